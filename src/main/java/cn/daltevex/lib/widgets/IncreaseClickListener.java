/*
 * Increases the quantity in the amount field by one on each click, up to the view's maxAmount.
 */
package cn.daltevex.lib.widgets;

import android.view.View;
import android.widget.Toast;
import cn.daltevex.lib.util.StringUtils;

/**
 * 用来完成对商品数量增加的功能
 * 其中会监听点击事件，并对点击事件做出响应；
 * 实现数量增加并且不得超过最大数量；
 */
class IncreaseClickListener implements View.OnClickListener {
	final AutoIncreView autoIncreView;
	
	IncreaseClickListener(final AutoIncreView autoIncreView) {
		this.autoIncreView = autoIncreView;
	}
	@Override
	public void onClick(View v) {
		String amount = autoIncreView.amountEdit.getText().toString().trim();
		// An empty field is ignored; non-numeric text makes Integer.parseInt throw
		// NumberFormatException.
		if (StringUtils.isEmpty(amount))
			return;
		int i = Integer.parseInt(amount);
		// Example: with maxAmount 5, "4" becomes "5", while "5" shows a toast and stays unchanged.
		if (i < autoIncreView.maxAmount)
			autoIncreView.amountEdit.setText(String.valueOf(++i));
		else
			Toast.makeText(v.getContext(), "亲，订单数目不能超过库存余量哦！", Toast.LENGTH_SHORT).show();
	}

}
