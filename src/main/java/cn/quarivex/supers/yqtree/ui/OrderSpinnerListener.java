package cn.quarivex.supers.yqtree.ui;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

/**
 * 可选项选取事件
 */
class OrderSpinnerListener implements AdapterView.OnItemSelectedListener {

	final OrderInputActivity activity;

	OrderSpinnerListener(OrderInputActivity activity) {
		this.activity=activity;
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// A selection only matters while the award box is checked. The recomputed amount is both
		// shown and kept as the order's ratio (setRatio).
		if (activity.useAwardCheck.isChecked()) {
			double price = activity.goodsInfo.getScore();
			int amount = activity.amountView
					.getEditTextValue();
			double totalAmount = price * amount;
			double finalAmount = activity.applyAward(totalAmount);
			activity.payMoneyText.setText(Html
					.fromHtml("<font color='#cc0033'> ￥" + finalAmount
							+ "</font>" + "元"));
			activity.orderData.setRatio(finalAmount);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
