package cn.quarivex.supers.eim.ui;

import android.os.Handler;
import android.os.Message;

/**
 * what 1 means a user was found; 2 means none. Both dismiss the progress and refresh the list.
 */
class AddWayHandler extends Handler {

	final AddWayActivity addWayActivity;

	AddWayHandler(AddWayActivity addWayActivity) {
		this.addWayActivity = addWayActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		addWayActivity.hideProgress();
		if (msg.what == 1) {
			addWayActivity.searchAdapter.notifyDataSetChanged();
		} else if (msg.what == 2) {
			addWayActivity.showToast("未搜索到该用户");
			addWayActivity.searchAdapter.notifyDataSetChanged();
		}
	}
}
