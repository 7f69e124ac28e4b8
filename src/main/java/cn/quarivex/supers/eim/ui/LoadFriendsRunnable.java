package cn.quarivex.supers.eim.ui;

import cn.quarivex.supers.eim.data.ChatStore;
import cn.quarivex.supers.eim.data.ConnectionHolder;

/**
 * Meant for a background thread; the connection must exist or getUser() throws.
 */
class LoadFriendsRunnable implements Runnable {

	final AddWayActivity addWayActivity;

	LoadFriendsRunnable(AddWayActivity addWayActivity) {
		this.addWayActivity = addWayActivity;
	}

	@Override
	public void run() {
		ChatStore store = ChatStore
				.getInstance(addWayActivity);
		String userId = ConnectionHolder
				.getInstance().getConnection().getUser();
		addWayActivity.contactJids = store.getFriendAccounts(userId);
	}
}
