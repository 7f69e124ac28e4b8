/*
 * Passes the whole current text of the filter box to the fragment's filterFriends on every change.
 * The before and after callbacks do nothing.
 */
package cn.quarivex.supers.eim.friends;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 过滤框的内容变化时过滤好友列表
 */
class Watcher implements TextWatcher {

	final FriendListFragment fragment;

	Watcher(FriendListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// s is the full new text, not just the changed part, so each keystroke filters again from
		// scratch.
		fragment.filterFriends(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
