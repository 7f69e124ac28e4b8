/*
 * Forwards a click on a row's exchange text to the NoConvertPoolAdapter's AwardActionListener,
 * finding the item from the Integer position tag.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.view.View;
import android.widget.Toast;

import cn.quarivex.supers.yqtree.model.UserProfile;

class NoConvertDetailClickListener implements View.OnClickListener {

	final NoConvertPoolAdapter adapter;

	NoConvertDetailClickListener(NoConvertPoolAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener == null)
			return;
		// Any exception is caught and shown only as a toast, including a null tag failing to
		// unbox, a non-UserProfile item, or an exception thrown by onExchangeClick itself.
		try {
			int position = (Integer) v.getTag();
			UserProfile item = (UserProfile) adapter.getItem(position);
			// The sort index goes out as text, e.g. 7 becomes "7".
			adapter.listener.onExchangeClick(item.getOrderState(), item.getSortIndex() + "", item.getPhoneNumber(), position);
		} catch (Exception e) {
			Toast.makeText(v.getContext(), "数据转型失败", Toast.LENGTH_SHORT).show();
			return;
		}
	}

}
