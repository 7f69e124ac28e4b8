/*
 * Caches one icon and four text views of a row so each is looked up only once.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {
	ImageView icon;
	TextView titleText;
	TextView subtitleText;
	TextView detailText;
	TextView actionText;
}
