/*
 * Caches the child views of one card-library row, so getView does not look them up again on
 * recycled rows.
 */
package cn.quarivex.supers.card.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CardListHolder {
	ImageView holoImage;
	ImageView typeIcon;
	TextView hadCount;
	TextView amount;
	TextView cardName;
}
