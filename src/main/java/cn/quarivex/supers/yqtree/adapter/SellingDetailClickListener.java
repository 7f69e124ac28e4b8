/*
 * Passes a click to onDetailClick of the SellingPoolAdapter's listener with the item's id and
 * position.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.view.View;

class SellingDetailClickListener implements View.OnClickListener {

	final SellingPoolAdapter adapter;

	SellingDetailClickListener(SellingPoolAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener == null)
			return;
		Object tag = v.getTag();
		// A view with no tag is ignored rather than failing.
		if (tag != null) {
			int position = (Integer) tag;
			int id = (int) adapter.getItemId(position);
			adapter.listener.onDetailClick(id, position);
		}
	}

}
