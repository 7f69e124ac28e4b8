/*
 * Caches the name, number and button views of item_mycontact so SearchContactAdapter finds them
 * once per inflated row.
 */
package cn.quarivex.supers.eim.adapter;

import android.widget.Button;
import android.widget.TextView;

class SearchViewHolder{
	TextView nameText;
	TextView numberText;
	Button inviteButton;
}
