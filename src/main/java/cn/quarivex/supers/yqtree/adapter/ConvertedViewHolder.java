/*
 * Caches the row's child views, found once at inflation, so ConvertedLotteryAdapter.getView can
 * rebind recycled rows without new lookups.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * view holder
 */
class ConvertedViewHolder {
	TextView companyName;
	TextView awardName;
	TextView countText;
	ImageView image;
	TextView detailText;
	View detailLayout;
	TextView dateText;
	TextView actionButton;
}
