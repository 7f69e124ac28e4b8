/*
 * Runs on the main thread. Message 1 sorts the fragment's current friend list, gives it to the
 * adapter along with the side bar and hides the loading indicator; any message is ignored once the
 * fragment is detached.
 */
package cn.quarivex.supers.eim.friends;

import android.os.Handler;
import android.os.Message;

import java.util.Collections;

class FriendListHandler extends Handler {
	final FriendListFragment fragment;

	FriendListHandler(FriendListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (this.fragment.getActivity() == null)
			return;
		switch (msg.what) {
		case 1:
			Collections.sort(this.fragment.friends);
			this.fragment.adapter.updateUsers(this.fragment.friends, fragment.sideBar);
			this.fragment.hideTopBarLoading();
		}
	}
}
