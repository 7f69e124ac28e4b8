package cn.quarivex.supers.yqtree.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached child views of a selling_pool_item row.
 */
class SellingPoolHolder {
	TextView companyName;
	TextView titleText;
	TextView priceText;
	ImageView image;
	View detailLayout;
	TextView detailText;
	TextView dateText;
	TextView firstButton;
	TextView secondButton;
}
