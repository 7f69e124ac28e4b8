/*
 * Negative-button handler for the delete-friend dialog; cancel() is used instead of dismiss(), so
 * any cancel listener on the dialog also fires.
 */
package cn.quarivex.supers.eim.friends;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

	final FriendListFragment fragment;

	CancelListener(FriendListFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
