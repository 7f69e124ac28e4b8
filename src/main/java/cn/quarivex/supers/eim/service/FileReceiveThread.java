/*
 * Runs one accepted incoming file transfer on its own thread. It writes the data to the given path
 * and polls every 100 ms until Smack reports the transfer done. Only a complete transfer is
 * recorded: as a chat message with content type 1 whose content is the local file path, saved
 * through ChatDao, plus a notice saved through MessageCounter. Both are then broadcast, and
 * IMChatService's currentChatUser and notifyEnabled decide whether a status-bar notification
 * appears. Errors, cancellations and refusals leave no record.
 */
package cn.quarivex.supers.eim.service;

import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import cn.quarivex.supers.R;
import cn.quarivex.supers.eim.bean.IMMessage;
import cn.quarivex.supers.eim.bean.MessageBean;
import cn.quarivex.supers.eim.data.ChatDao;
import cn.quarivex.supers.eim.data.MessageCounter;
import cn.quarivex.supers.eim.ui.EimChatActivity;

import java.io.File;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;

/**
 * 用于接受文件是执行的线程
 * 
 */
class FileReceiveThread extends Thread {

	/**
	 * Supplies the context, log tag, broadcast and notification calls.
	 */
	final IMChatService service;

	private final IncomingFileTransfer transfer;

	private final String filename;

	/**
	 * Used as the timestamp of both the saved message and the notice.
	 */
	private final String lastAskTime;

	private final String imgFrom;

	FileReceiveThread(IMChatService service, IncomingFileTransfer transfer, String filename, String lastAskTime, String imgFrom) {
		this.service = service;
		this.transfer = transfer;
		this.filename = filename;
		this.lastAskTime = lastAskTime;
		this.imgFrom = imgFrom;
	}

	@Override
	public void run() {
		try {
			transfer.recieveFile(new File(filename));
			// Busy-waits with a 100 ms sleep; isDone is also true for error, cancelled and refused
			// states, which is why the status is checked next.
			while (!transfer.isDone()) {
				SystemClock.sleep(100);
			}
			if (transfer.getStatus() == FileTransfer.Status.complete) {
					IMMessage immessage = new IMMessage();
					immessage.setTime(lastAskTime);
					immessage.setStatus(0);
					immessage.setContent(filename);
					immessage.setFrom(imgFrom);
					immessage.setContentType(1);
					ChatDao.getInstance(service.context).saveMessage(immessage);
					MessageCounter cliCounter = MessageCounter.getInstance(service.context);
					MessageBean notice = new MessageBean();
					notice.setTitle("会话信息");
					notice.setType(3);
					notice.setContent("收到一张图片");
					notice.setFrom(imgFrom);
					notice.setStatus(1);
					notice.setTime(lastAskTime);
					// 写入成功后发送广播
					long noticeID = cliCounter.saveNotice(notice);
					// Broadcast and notification happen only when saveNotice returns something
					// other than -1. The chat message above is saved either way.
					if (noticeID != -1) {
						Intent newMessageIntent = new Intent("com.touchwaves.yqs.roster.newmessage");
						// 为广播添加传递的内容
						newMessageIntent.putExtra("immessage.key", immessage);
						newMessageIntent.putExtra("notice", notice);
						// After the broadcast, a notification is skipped only when the sender
						// equals currentChatUser and notifyEnabled is false; any other sender
						// always triggers one.
						service.sendBroadcast(newMessageIntent);
						// 判断是否需要进行弹出通知
						if (IMChatService.currentChatUser.equals(imgFrom)) {
							// 表明当前正在接受消息的正是消息的通知来源
							if (IMChatService.notifyEnabled) {
								Log.i(service.logTag, "接受到图片消息在通知栏通知");
								service.showNotification(R.drawable.logo, "收到了一张图片", notice.getContent(), EimChatActivity.class, imgFrom);
							} else {
								Log.e(service.logTag, "接受到图片消息不在通知栏通知");
							}
						} else {
							// 接受到的消息不是正在聊天的人发来的
							service.showNotification(R.drawable.logo, "收到了一张图片", notice.getContent(), EimChatActivity.class, imgFrom);
						}
					}
			}
		} catch (XMPPException e) {
			// A failure to start receiving is only printed, and the thread ends without saving
			// anything.
			e.printStackTrace();
		}
	}
}
