/*
 * Renders AccountItem rows for a list, with each row view built by the host page and bound to an
 * item's label, icon and selection mark. Row clicks go back through the adapter, which looks up
 * the row's position from the view tag and forwards the item to the listener set on
 * ItemListAdapter. The first row is always the one marked as chosen.
 */
package com.dorrafen.micropay.payplugin.adapter;

import android.graphics.drawable.Drawable;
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
 * 账户列表的adapter
 */
public final class AccountListAdapter extends ItemListAdapter implements View.OnClickListener {
	/**
	 * Supplies the row layout through createAccountRow and the Context for the base adapter.
	 */
	private BasePage hostView;

	/**
	 * 创建银行卡列表adapter
	 * 
	 * @param hostView
	 *            加载此adapter的basePage
	 * @param data
	 *            数据源
	 */
	public AccountListAdapter(BasePage hostView, ArrayList data) {
		super(hostView.getContext(), data);

		this.hostView = hostView;
		// Prepares the bank list that loadBankIcon looks titles up in.
		BankIconCache.initBankList();
	}

	@Override
	public final View getView(int position, View rowConvertView, ViewGroup parent) {
		AccountItem _item = (AccountItem) getItem(position);

		int size = getCount();
		// Only new rows get layout params, height and the click listener; recycled rows keep what
		// they were given.
		if (null == rowConvertView) {
			if (size == position)
				rowConvertView = hostView.createAccountRow();
			else
				rowConvertView = hostView.createAccountRow();

			rowConvertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Dimens.iconSize));
			rowConvertView.setClickable(true);
			rowConvertView.setOnClickListener(this);
		}
		// The tag is set on every call, so a recycled row reports the position it now shows.
		rowConvertView.setTag(position);

		ImageView imageChosedFlag = (ImageView) rowConvertView.findViewById(R.id.account_icon_selectedFlag);
		TextView textAccountRight = (TextView) rowConvertView.findViewById(R.id.bank_name);

		if (_item.payload instanceof BankCard) {
			// Card rows show the bank name with the last four digits, e.g. "Bank(5678)".
			String cardnum = _item.title + "(" + AccountItem.tail(_item.number, 4) + ")";
			textAccountRight.setText(cardnum);
		}
		else if (_item.payload instanceof BankEntry)
			textAccountRight.setText(_item.title);
		else
			textAccountRight.setText(_item.title);

		ImageView bankImage = (ImageView) rowConvertView.findViewById(R.id.bank_icon); // 银行图标
		// The icon is looked up by the row title; with no match the add-card asset is used.
		Drawable icon = BankIconCache.loadBankIcon(_item.title);
		if (null != icon)
			bankImage.setImageDrawable(icon);
		else
			bankImage.setImageDrawable(DrawableLoader.loadAssetDrawable("yjf_addcaed.png"));
		// The icon stays visible only on the row titled "添加账号" and is hidden on all others.
		if (!_item.title.equals("添加账号")) {
			bankImage.setVisibility(View.GONE);
		}

		// The first position is always drawn as the chosen account, with dark text and the
		// selection mark.
		if (0 == position) {
			textAccountRight.setTextColor(ColorPalette.colorTextDark);
			imageChosedFlag.setVisibility(View.VISIBLE);
		}
		else {
			imageChosedFlag.setVisibility(View.GONE);
		}

		return rowConvertView;
	}

	@Override
	public final void onClick(View v) {
		if (null != listener) {
			// The tag is the position set in getView, so the click reports the item the row
			// currently shows.
			int pos = (Integer) v.getTag();
			listener.onItemClick(this, pos, (AccountItem) getItem(pos), v);
		}
	}
}
