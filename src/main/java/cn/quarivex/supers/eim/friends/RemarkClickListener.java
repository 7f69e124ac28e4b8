/*
 * Saves a remark typed into the InputDialog for one friend. It writes the remark to ChatStore,
 * updates the adapter's copy of the user and posts message 1 to redraw.
 */
package cn.quarivex.supers.eim.friends;

import android.content.DialogInterface;

import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.eim.bean.User;
import cn.quarivex.supers.eim.connect.ImHelper;
import cn.quarivex.supers.eim.data.ChatStore;
import cn.quarivex.supers.yqtree.widgets.InputDialog;

class RemarkClickListener implements DialogInterface.OnClickListener {
	final FriendListFragment fragment;
	private final User user;
	private final int position;

	RemarkClickListener(FriendListFragment fragment, User user, int position) {
		this.fragment = fragment;
		this.user = user;
		this.position = position;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The cast holds because showRemarkDialog attaches this listener only to an InputDialog.
		String remark = ((InputDialog) dialog).getInput();
		// Returning here skips dismiss(), so an empty remark leaves the dialog open.
		if (StringUtils.isEmpty(remark)) {
			this.fragment.showToast("备注不能为空");
			return;
		}
		String pinyinStr = "#";
		
		boolean saved ;
		ChatStore chatStore = ChatStore.getInstance(fragment.context);
		
		// A friend with no stored row is added with the remark and keeps pinyin "#"; an existing
		// row gets the remark's pinyin initial instead.
		if (!chatStore.exists("jid", this.user.getJid()))
			saved = chatStore.addUser(this.user.getJid(), this.user.getName(), remark) > 0;
		else {
			pinyinStr = ImHelper.getPinyinInitial(remark);
			saved = ChatStore.getInstance(this.fragment.context).updateRemark(this.user.getJid(), remark, pinyinStr);
		}
		
		// position is the adapter list index sent from the long press (row minus one), so the user
		// edited is the one pressed.
		if (saved) {
			this.fragment.showToast("修改好友备注成功");
			((User) this.fragment.adapter.getUsers().get(this.position)).setRemark(remark);
			((User) this.fragment.adapter.getUsers().get(this.position)).setPinyin(pinyinStr);
			fragment.handler.sendEmptyMessage(1);
		} else {
			this.fragment.showToast("修改好友备注失败！");
		}
		
		dialog.dismiss();
	}
}
