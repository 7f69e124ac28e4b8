/*
 * Routes the choice from the friend action list. Item 0 opens the remark dialog and any other
 * index opens the delete confirmation, both for the same user and list index.
 */
package cn.quarivex.supers.eim.friends;

import android.content.DialogInterface;

import cn.quarivex.supers.eim.bean.User;

class FriendActionClickListener implements DialogInterface.OnClickListener {
	final FriendListFragment fragment;
	private final User user;
	private final int position;

	FriendActionClickListener(FriendListFragment fragment, User user, int position) {
		this.fragment = fragment;
		this.user = user;
		this.position = position;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == 0)
			this.fragment.showRemarkDialog(this.user, this.position);
		else
			this.fragment.showDeleteFriendDialog(this.user, this.position);
	}
}
