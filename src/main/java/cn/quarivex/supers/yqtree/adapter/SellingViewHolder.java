/*
 * Caches the row's child views once at inflation so SellingLotteryAdapter.getView can rebind
 * reused rows cheaply.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * view holder
 */
class SellingViewHolder {
	TextView companyName;
	TextView awardName;
	TextView countText;
	ImageView image;
	TextView detailText;
	View detailLayout;
	TextView dateText;
	TextView actionButton;
}
