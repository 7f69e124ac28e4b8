/*
 * Holds the four row text views so BoughtLotteryAdapter avoids repeated findViewById lookups.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.widget.TextView;

/**
 * view holder
 */
class BoughtViewHolder {
	TextView awardName;
	TextView priceText;
	TextView addressText;
	TextView dateText;
}
