/*
 * Dispatches roster broadcasts to the total activity by action. Add, delete, update and presence
 * events pass the user extra to the matching callback, a new-message event passes the notice
 * extra, and a subscribe event asks the message fragment to resync its requests.
 */
package cn.quarivex.supers.eim.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.quarivex.supers.eim.bean.MessageBean;
import cn.quarivex.supers.eim.bean.User;

/**
 * 联系人广播
 */
class ContactEventReceiver extends BroadcastReceiver {
	final EimTotalActivity activity;

	ContactEventReceiver(EimTotalActivity activity_) {
	    activity = activity_;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		User user = null;

		String action = intent.getAction();
		// Both extras are read before the action is checked, so each branch gets whatever the
		// intent carries, which is null when that extra is absent.
		user = intent.getParcelableExtra("lovesong_user");

		MessageBean notice = (MessageBean) intent.getSerializableExtra("notice");

		if ("com.touchwaves.yqs.roster.added".equals(action)) {
			activity.onUserAdded(user);
		} else if ("com.touchwaves.yqs.roster.deleted".equals(action)) {
			activity.onUserRemoved(user);
		} else if ("com.touchwaves.yqs.roster.updated".equals(action)) {
			activity.onUserUpdated(user);
		} else if ("com.touchwaves.yqs.roster.presence.changed".equals(action)) {
			activity.onUserPresenceChanged(user);
		} else if ("com.touchwaves.yqs.roster.newmessage".equals(action)) {
			activity.onMessageReceived(notice);
		} else if ("com.touchwaves.yqs.roster.subscribe".equals(action)) {
			// The message fragment may not exist yet, so a subscribe event is dropped while it is
			// null.
			if (activity.messageFragment != null) {
				activity.messageFragment.syncRequests();
			}
		}
	}

}
