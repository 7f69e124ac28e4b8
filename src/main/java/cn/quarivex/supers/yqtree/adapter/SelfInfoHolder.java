/*
 * Caches the head image and two text views of one profile row.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SelfInfoHolder {
	ImageView headImage;
	TextView leftText;
	TextView rightText;
}
