/*
 * Passes a tap on a row button to the SellingLotteryAdapter's listener. It sends the tagged
 * position and that row's order-state id cast to int, and does nothing when the listener or tag is
 * null.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.view.View;

class SellingClickListener implements View.OnClickListener {
	final SellingLotteryAdapter adapter;
	SellingClickListener(SellingLotteryAdapter adapter) {
		this.adapter=adapter;
	}

	@Override
	public void onClick(View v) {
		if(adapter.listener!=null && v.getTag()!=null){
			final int position=(Integer) v.getTag();
			final int id=(int) adapter.getItemId(position);
			adapter.listener.onSelect(id,position);
		}
	}
	
}
