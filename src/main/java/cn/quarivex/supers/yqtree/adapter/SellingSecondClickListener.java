/*
 * Calls onCancelSaleClick with the item's id and position when a listener is set.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.view.View;

class SellingSecondClickListener implements View.OnClickListener {

	final SellingPoolAdapter adapter;

	SellingSecondClickListener(SellingPoolAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener == null)
			return;
		try {
			int position = (Integer) v.getTag();
			int id = (int) adapter.getItemId(position);
			adapter.listener.onCancelSaleClick(id, position);
		} catch (Exception e) {
			return;
		}
	}

}
