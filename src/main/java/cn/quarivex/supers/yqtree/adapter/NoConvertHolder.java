/*
 * Caches the nine views of one noconvert_pool_item row so NoConvertPoolAdapter looks each up only
 * once per inflated row.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class NoConvertHolder {
	TextView companyName;
	TextView titleText;
	TextView exchangeText;
	ImageView image;
	TextView detailText;
	TextView dateText;
	TextView firstChooseText;
	TextView secondChooseText;
	View detailLayout;
}
