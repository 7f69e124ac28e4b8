package cn.quarivex.supers.yqtree.ui;

import android.text.Html;
import android.widget.CompoundButton;

/**
 * 奖品使用
 */
class OrderCheckedListener implements CompoundButton.OnCheckedChangeListener{
	final OrderInputActivity activity;

	OrderCheckedListener(OrderInputActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean checked) {
		// Recomputes from the current count, so toggling switches at once between applyAward's
		// result and the plain total.
		double price = activity.goodsInfo.getScore();
		int amount = activity.amountView
				.getEditTextValue();
		double totalAmount = price * amount;
		double finalAmount = 0;
		if (checked) {
			finalAmount = activity.applyAward(totalAmount);
		} else {
			finalAmount = totalAmount;
		}
		activity.payMoneyText.setText(Html
				.fromHtml("<font color='#cc0033'> ￥" + finalAmount
						+ "</font>" + "元"));
	}

}
