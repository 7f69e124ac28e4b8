/*
 * Reads the friend accounts from the chat store and assigns them to the activity's contactJids
 * field, replacing whatever list it held.
 */
package cn.quarivex.supers.eim.ui;

import cn.quarivex.supers.eim.data.ChatStore;

/**
 * Meant for a background thread.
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
		addWayActivity.contactJids = store.getFriendAccounts();
	}
}
