/*
 * Turns each packet it receives into an unread type 1 friend-request notice. It saves the notice
 * through MessageCounter and broadcasts it only if the insert succeeded. The notice rides in the
 * Intent as the serializable extra "notice".
 */
package cn.quarivex.supers.eim.service;

import android.content.Intent;

import cn.quarivex.supers.eim.bean.MessageBean;
import cn.quarivex.supers.eim.data.MessageCounter;
import cn.quarivex.supers.yqtree.common.CommonUtils;

import java.util.Calendar;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

/**
 * 收到好友请求（subscribe）时保存为通知并广播
 */
class ContactRosterListenerHolder implements PacketListener {

	final IMContactService contactService;

	ContactRosterListenerHolder(IMContactService contactService) {
		this.contactService = contactService;
	}

	@Override
	public void processPacket(Packet packet) {
		MessageBean notice = new MessageBean();
		notice.setTitle("好友请求");
		notice.setType(1);
		notice.setContent("请求加你为好友");
		// Strips the resource, so "user@server/phone" becomes "user@server". A JID without a slash
		// stays unchanged.
		notice.setFrom(packet.getFrom().split("/")[0]);
		notice.setStatus(1);
		notice.setTime(CommonUtils.formatCalendar(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss"));
		// -1 means the insert failed, and in that case no broadcast is sent.
		if (MessageCounter.getInstance(contactService).saveNotice(notice) != -1) {
			Intent intent = new Intent("com.touchwaves.yqs.roster.subscribe");
			intent.putExtra("notice", notice);
			contactService.sendBroadcast(intent);
		}
	}
}
