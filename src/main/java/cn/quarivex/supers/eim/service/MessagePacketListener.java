/*
 * Handles each chat packet from IMChatService's listener and drops messages that have no body.
 * Every other message becomes an IMMessage stamped with the local receive time and saved through
 * ChatDao, plus a MessageBean notice saved through MessageCounter. When the notice save succeeds,
 * both are broadcast. A status-bar notification titled with the sender's remark name follows,
 * unless the sender is the open chat and notifications are off.
 */
package cn.quarivex.supers.eim.service;

import android.content.Intent;
import android.util.Log;

import cn.quarivex.supers.R;
import cn.quarivex.supers.eim.bean.IMMessage;
import cn.quarivex.supers.eim.bean.MessageBean;
import cn.quarivex.supers.eim.data.ChatDao;
import cn.quarivex.supers.eim.data.ChatStore;
import cn.quarivex.supers.eim.data.MessageCounter;
import cn.quarivex.supers.eim.ui.EimChatActivity;
import cn.quarivex.supers.yqtree.common.CommonUtils;

import java.util.Calendar;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * 接收消息
 * 
 */
class MessagePacketListener implements PacketListener {

	final IMChatService service;

	MessagePacketListener(IMChatService service) {
		this.service = service;
	}

	@Override
	public void processPacket(Packet packet) {
		Log.e(service.logTag, "收到了信息");
		// Registration uses a MessageTypeFilter, which only passes Message packets to this
		// listener.
		final Message chatMessage = (Message) packet;
		// 没有正文的消息不做处理
		if (chatMessage == null || chatMessage.getBody() == null || chatMessage.getBody().equals("null")) {
			// A body that is the literal text "null" counts as missing.
			return;
		}
		IMMessage immessage = new IMMessage();
		Calendar calendar = Calendar.getInstance();
		// The time is the device's clock when the packet arrives, in yyyy-MM-dd HH:mm:ss form, not
		// a time carried by the message.
		String nowTimeStr = CommonUtils.formatCalendar(calendar, "yyyy-MM-dd HH:mm:ss");
		immessage.setTime(nowTimeStr);
		immessage.setContent(chatMessage.getBody());
		if (Message.Type.error == chatMessage.getType()) {
			immessage.setErrorFlag(1);
		} else {
			immessage.setErrorFlag(0);
		}
		immessage.setContentType(0);
		// Strips the resource part, e.g. "user@host/res" becomes "user@host", so the value can
		// match currentChatUser.
		String from = chatMessage.getFrom().split("/")[0];
		immessage.setFrom(from);

		MessageCounter cliCounter = MessageCounter.getInstance(service.context);
		MessageBean notice = new MessageBean();
		notice.setTitle("会话信息");
		notice.setType(3);
		notice.setContent(chatMessage.getBody());
		notice.setFrom(from);
		notice.setStatus(1);
		notice.setTime(nowTimeStr);
		// 保存到本地消息数据库
		ChatDao.getInstance(service.context).saveMessage(immessage);
		// 写入成功后发送广播
		long noticeID = cliCounter.saveNotice(notice);
		// Nothing is broadcast or shown when saveNotice returns -1, even though the message itself
		// was already saved.
		if (noticeID != -1) {
			Intent newMessageIntent = new Intent("com.touchwaves.yqs.roster.newmessage");
			// 为广播添加传递的内容
			newMessageIntent.putExtra("immessage.key", immessage);
			newMessageIntent.putExtra("notice", notice);
			service.sendBroadcast(newMessageIntent);
			// Looked up once and used as the notification title on both notifying paths.
			String remarkedName = ChatStore.getInstance(service.context).getRemarkName(from);
			if (IMChatService.currentChatUser.equals(from)) {
				// 表明当前正在接受消息的正是消息的通知来源
				Log.e(service.logTag, "当前聊天人=消息来源人");
				if (IMChatService.notifyEnabled) {
					Log.i(service.logTag, "接受到文字消息在通知栏通知");
					service.showNotification(R.drawable.logo, remarkedName, notice.getContent(), EimChatActivity.class, from);
				} else {
					Log.e(service.logTag, "接受到文字消息不在通知栏通知");
				}
			} else {
				// 接受到的消息不是正在聊天的人发来的
				service.showNotification(R.drawable.logo, remarkedName, notice.getContent(), EimChatActivity.class, from);
			}
		}
	}

}
