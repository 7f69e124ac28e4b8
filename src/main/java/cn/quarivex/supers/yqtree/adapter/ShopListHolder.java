/*
 * Caches the image and three text views of one cart row.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShopListHolder{
	ImageView image;
	TextView  nameText;
	TextView codeText;
	TextView priceText;
}
