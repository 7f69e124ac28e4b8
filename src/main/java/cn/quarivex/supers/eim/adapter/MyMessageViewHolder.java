/*
 * Caches the five row views of item_my_message so MyMessageListAdapter looks them up once per
 * inflated row and gets them back from the view tag.
 */
package cn.quarivex.supers.eim.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class MyMessageViewHolder {
	public TextView titleText;
	public ImageView icon;
	public TextView contentText;
	public TextView dateText;
	public TextView bubbleText;
	final MyMessageListAdapter outer;
	
	public MyMessageViewHolder(MyMessageListAdapter outer){
		this.outer = outer;
	}
	
	
}
