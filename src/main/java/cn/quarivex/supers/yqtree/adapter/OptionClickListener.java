/*
 * Handles a row click for ExchangeRequestAdapter, using the order state of the item at the tagged
 * position. With applyMode set it asks the exchange listener for a message dialog; otherwise it
 * calls exchange.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.view.View;

import cn.quarivex.supers.yqtree.model.UserProfile;

class OptionClickListener implements View.OnClickListener {

	final ExchangeRequestAdapter adapter;

	OptionClickListener(ExchangeRequestAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (adapter.exchangeListener == null)
			return;
		// The view must carry an Integer position tag; nothing here catches a failed cast or
		// unboxing.
		int position = (Integer) view.getTag();
		if (adapter.applyMode)
			adapter.exchangeListener.showMessageDialog(((UserProfile) adapter.items.get(position)).getOrderState());
		else
			adapter.exchangeListener.exchange(((UserProfile) adapter.items.get(position)).getOrderState());
	}

}
