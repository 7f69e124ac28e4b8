/*
 * Renders AccountItem rows like the account list, but marks whichever position was last given to
 * setSelectedPosition, starting at 0, with dark text and the selection mark, and draws all other
 * rows with light text. Row views come from the host page, and clicks forward the tagged position
 * and its item to the listener. The add-card icon is a fallback used only for the last row.
 */
package com.dorrafen.micropay.payplugin.adapter;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.micropay.payplugin.R;
import com.dorrafen.micropay.payplugin.model.BankCard;
import com.dorrafen.micropay.payplugin.model.BankEntry;
import com.dorrafen.micropay.payplugin.resource.ColorPalette;
import com.dorrafen.micropay.payplugin.resource.Dimens;
import com.dorrafen.micropay.payplugin.resource.DrawableLoader;
import com.dorrafen.micropay.payplugin.main.BasePage;
import com.dorrafen.micropay.payplugin.network.BankIconCache;

import java.util.ArrayList;

/**
 * 可选择的账户列表的adapter
 */
public final class SelectAccountAdapter extends ItemListAdapter implements View.OnClickListener {
	/**
	 * Defaults to the first row; callers change it and then refresh the list so getView redraws
	 * the mark.
	 */
	private int selectedPosition = 0;
	private BasePage hostView;

	/**
	 * 创建银行卡列表adapter
	 *
	 * @param hostView
	 *            加载此adapter的basePage
	 * @param data
	 *            数据源
	 */
	public SelectAccountAdapter(BasePage hostView, ArrayList data) {
		super(hostView.getContext(), data);

		this.hostView = hostView;
		// Prepares the bank list that loadBankIcon looks titles up in.
		BankIconCache.initBankList();
	}

	public final void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public final View getView(int position, View rowConvertView, ViewGroup parent) {
		AccountItem _item = (AccountItem) getItem(position);

		int size = getCount();
		// Logs the item count and position on each bind, which helps trace row recycling.
		Log.e("YijixPayerTag", "count: " + size + "position " + position);

		// Only new rows get the click listener and the fixed height from Dimens.iconSize; recycled
		// rows keep them.
		if (null == rowConvertView) {
			Log.e("YijixPayerTag", "null == convertView");
			rowConvertView = hostView.createAccountRow();
			rowConvertView.setClickable(true);
			rowConvertView.setOnClickListener(this);
			rowConvertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Dimens.iconSize));
		}
		// Set on every call, so a recycled row reports the position it now shows on click.
		rowConvertView.setTag(position);

		ImageView imageChosedFlag = (ImageView) rowConvertView.findViewById(R.id.account_icon_selectedFlag);
		TextView textAccountRight = (TextView) rowConvertView.findViewById(R.id.bank_name);

		if (_item.payload instanceof BankCard) {
			// Card rows show the bank name with the last four digits of the card number.
			String cardnum = _item.title + "(" + AccountItem.tail(_item.number, 4) + ")";
			textAccountRight.setText(cardnum);
		}
		else if (_item.payload instanceof BankEntry)
			textAccountRight.setText(_item.title);
		else
			textAccountRight.setText(_item.title);

		ImageView bankImage = (ImageView) rowConvertView.findViewById(R.id.bank_icon); // 银行图标
		// The icon is looked up by the row title; with no match and on the last row, the add-card
		// asset is used, e.g. with 3 items that is position 2.
		Drawable icon = BankIconCache.loadBankIcon(_item.title);
		if (null != icon)
			bankImage.setImageDrawable(icon);
		else if ((size - 1) == position) { // if position is the last item
			bankImage.setImageDrawable(DrawableLoader.loadAssetDrawable("yjf_addcaed.png"));
		}

		// Both branches set the text colour, so a recycled row never keeps the highlight of the
		// row it showed before.
		if (position == selectedPosition) {
			textAccountRight.setTextColor(ColorPalette.colorTextDark);
			imageChosedFlag.setVisibility(View.VISIBLE);
		}
		else {
			textAccountRight.setTextColor(ColorPalette.colorTextLight);
			imageChosedFlag.setVisibility(View.GONE);
		}

		return rowConvertView;
	}

	@Override
	public final void onClick(View v) {
		if (null != listener) {
			// The tag is the position set during the latest getView, so the listener gets the item
			// this row currently shows.
			int pos = (Integer) v.getTag();
			listener.onItemClick(this, pos, (AccountItem) getItem(pos), v);
		}
	}
}
