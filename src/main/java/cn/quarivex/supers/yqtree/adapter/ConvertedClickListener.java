/*
 * Passes a tap on a row button to the ConvertedLotteryAdapter's listener. It sends the position
 * read from the view's tag and that row's item id, which is the order state narrowed to int.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.view.View;

class ConvertedClickListener implements View.OnClickListener {
	final ConvertedLotteryAdapter adapter;
	ConvertedClickListener(ConvertedLotteryAdapter adapter) {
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
