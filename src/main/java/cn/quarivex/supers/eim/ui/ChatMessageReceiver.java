/*
 * Listens for new-message broadcasts and feeds them into the open chat screen, using that
 * activity's message list, chat JID and refresh methods directly.
 */
package cn.quarivex.supers.eim.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.daltevex.lib.util.LogUtils;
import cn.quarivex.supers.eim.bean.IMMessage;

/**
 * 管理消息的广播接收器
 */
class ChatMessageReceiver extends BroadcastReceiver {
	final EimChatActivity activity;
    
	ChatMessageReceiver(EimChatActivity activity_) {
		activity = activity_;
	}


	@Override
	public void onReceive(Context context, Intent intent) {

		if ("com.touchwaves.yqs.roster.newmessage".equals(intent.getAction())) {
			IMMessage message = intent.getParcelableExtra("immessage.key");
			LogUtils.info(activity.TAG,"to="+activity.chatJid);
			LogUtils.info(activity.TAG,"getFromSubJid="+message.getFromSubJid());
			// Only messages whose sender sub-JID equals the open chat's JID are kept. The list is
			// appended before the hook and the refresh, so both see the new entry.
			if ((message.getFromSubJid()).equals(activity.chatJid)) {
				activity.messages.add(message);
				activity.onIMMessage(message);
				activity.refreshMessages(activity.messages);
			}
		}
	}
}
