/*
 * Recomputes the order total on every edit of the count field. It caps the count at
 * goodsInfo.getPageCount(), multiplies it by the unit score, applies applyAward when the award box
 * is checked, and writes the amount into payMoneyText.
 */
package cn.quarivex.supers.yqtree.ui;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

import cn.daltevex.lib.util.StringUtils;

/**
 * 输入数目校验
 */
class OrderCountWatcher implements TextWatcher {
	final OrderInputActivity activity;
	

	OrderCountWatcher(OrderInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		double totalAmount = 0.0, finalAmount = 0.0;
		String input = s.toString().trim();
		// An empty or blank field shows a total of 0 and skips the stock and award logic.
		if (StringUtils.isEmpty(input)) {
			activity.payMoneyText.setText(Html
					.fromHtml("<font color='#cc0033'> ￥" + 0 + "</font>"
							+ "元"));
		} else {// 非空
			int count2 = Integer.parseInt(input);
			// A count above stock is replaced in the field by the stock value, and that value is
			// used for this total. For example, 12 with 10 left becomes 10, along with a toast.
			if (count2 > activity.goodsInfo.getPageCount()) {
				activity.amountView.setEditTextContent(activity.goodsInfo
						.getPageCount() + "");
				count2 = activity.goodsInfo.getPageCount();
				activity.showToast("亲，订单数目不能超过库存余量哦！");
			}

			// For example, 3 items at a price of 12.5 give 37.5 before applyAward is applied.
			totalAmount = count2 * activity.goodsInfo.getScore();
			if (activity.useAwardCheck.isChecked()) {
				finalAmount = activity.applyAward(totalAmount);
			} else {
				finalAmount = totalAmount;
			}
			activity.payMoneyText.setText(Html.fromHtml("<font color='#cc0033'> ￥"
					+ finalAmount + "</font>" + "元"));
		}
	}
}
