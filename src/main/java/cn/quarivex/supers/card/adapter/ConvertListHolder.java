/*
 * Holds the views of one convert row, including the button whose tag the adapter sets to the bound
 * CardInfo, so recycled rows skip view lookups.
 */
package cn.quarivex.supers.card.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ConvertListHolder {
	ImageView prizeImage;
	TextView nameView;
	TextView companyView;
	TextView ownedView;
	TextView codeView;
	TextView marketPriceView;
	TextView convertPriceView;
	Button convertButton;
}
