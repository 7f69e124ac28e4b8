package cn.quarivex.supers.eim.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * what 1 means a user was found, the one in obj; 2 means none. Both dismiss the progress and set
 * the results here, on the main thread that the list reads them on, then refresh the list.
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
			if (addWayActivity.searchResults != null) {
				addWayActivity.searchResults.clear();
			} else {
				addWayActivity.searchResults = new ArrayList();
			}
			addWayActivity.searchResults.add(msg.obj);
			addWayActivity.searchAdapter.notifyDataSetChanged();
		} else if (msg.what == 2) {
			// Unlike the branch above, this assumes searchResults is already non-null.
			addWayActivity.searchResults.clear();
			addWayActivity.showToast("未搜索到该用户");
			addWayActivity.searchAdapter.notifyDataSetChanged();
		}
	}
}
