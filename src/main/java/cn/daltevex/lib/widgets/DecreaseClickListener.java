/*
 * Decreases the quantity in the amount field by one on each click, but never below 1.
 */
package cn.daltevex.lib.widgets;

import android.view.View;
import android.widget.Toast;
import cn.daltevex.lib.util.StringUtils;

/**
 * 用来完成对商品数量削减的功能
 * 其中会监听点击事件，并对点击事件做出响应；
 * 实现数量删减并且不得小于1；
 *
 */
class DecreaseClickListener implements View.OnClickListener {
	final AutoIncreView autoIncreView;
	
	DecreaseClickListener(final AutoIncreView autoIncreView) {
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
		// Example: "3" becomes "2", while "1" would drop to 0, so a toast is shown and the text
		// stays "1".
		if (--i <= 0)
			Toast.makeText(v.getContext(), "亲，至少需购买一件才能下订单哦！", Toast.LENGTH_SHORT).show();
		else
			autoIncreView.amountEdit.setText(String.valueOf(i));
	}

}
