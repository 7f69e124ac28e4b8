package cn.quarivex.supers.eim.friends;

import android.content.DialogInterface;

import cn.daltevex.lib.util.LogUtils;
import cn.quarivex.supers.eim.bean.User;
import cn.quarivex.supers.eim.connect.ImHelper;
import cn.quarivex.supers.eim.data.ChatStore;

import org.jivesoftware.smack.XMPPException;

/**
 * Unsubscribes the presence, removes the friend from the roster, locally and from the adapter, then
 * redraws.
 */
class DeleteFriendClickListener implements DialogInterface.OnClickListener {
	final FriendListFragment fragment;
	private final User user;
	private final int position;

	DeleteFriendClickListener(FriendListFragment fragment, User user, int position) {
		this.fragment = fragment;
		this.user = user;
		this.position = position;
	}

	public void onClick(DialogInterface dialog, int which) {
		try {
			// If the roster entry can't be removed, nothing is deleted and the dialog only closes.
			ImHelper.sendPresence(org.jivesoftware.smack.packet.Presence.Type.unsubscribe, this.user.getJid());
			ChatStore.getInstance(this.fragment.context).removeFriend(this.user.getJid());

			ChatStore.getInstance(this.fragment.context).deleteUser(this.user.getJid());
			
			LogUtils.debug("TTT", "---------------------->" + this.user.getJid());
			// Position is the adapter index the menu was opened for.
			this.fragment.adapter.getUsers().remove(this.position);
			
			this.fragment.handler.sendEmptyMessage(1);
			
		} catch (XMPPException e) {

		}

		dialog.dismiss();
	}
}
