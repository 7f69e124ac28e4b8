/*
 * Turns numeric codes from the chat send path into toasts on the handler's thread; code 5 instead
 * passes the message's string payload to the chat activity as a received message, and unknown
 * codes are ignored.
 */
package cn.quarivex.supers.eim.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class ChatSendHandler extends Handler {

	final EimChatActivity chatActivity;

	ChatSendHandler(EimChatActivity chatActivity) {
		this.chatActivity = chatActivity;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			chatActivity.showToast("正在发送");
			break;
		case 2:
			chatActivity.showToast("发送成功");
			break;
		case 3:
			chatActivity.showToast("不可发送");
			break;
		case 4:
			chatActivity.showToast("发送失败");
			break;
		case 5:
			String whatMessage = (String) msg.obj;
			chatActivity.addReceivedMessage(whatMessage);
			break;

		default:
			break;
		}
	}
}
