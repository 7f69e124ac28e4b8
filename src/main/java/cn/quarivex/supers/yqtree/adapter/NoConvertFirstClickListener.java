/*
 * Passes a click on a row's first choice text to onSellClick with the item's id and position, and
 * does nothing when no listener is set.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.view.View;
import android.widget.Toast;

class NoConvertFirstClickListener implements View.OnClickListener {

	final NoConvertPoolAdapter adapter;

	NoConvertFirstClickListener(NoConvertPoolAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener == null)
			return;
		try {
			int position = (Integer) v.getTag();
			// getItemId yields the order state as a long; the cast narrows it to int.
			int id = (int) adapter.getItemId(position);
			adapter.listener.onSellClick(id, position);
		} catch (Exception e) {
			Toast.makeText(v.getContext(), "数据转型失败", Toast.LENGTH_SHORT).show();
			return;
		}
	}

}
