/*
 * Caches the row views of item_mycontact so MyContactListAdapter looks them up once per inflated
 * row and gets them back through the view tag.
 */
package cn.quarivex.supers.eim.adapter;

import android.widget.Button;
import android.widget.TextView;

class ContactViewHolder{
	TextView nameText;
	TextView numberText;
	TextView alphaText;
	Button inviteButton;
}
