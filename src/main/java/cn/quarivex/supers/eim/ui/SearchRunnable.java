/*
 * Looks up a user by account or nickname on the server off the main thread and reports back
 * through the activity's handler: message 1 carries the user, flagged by whether its stripped jid
 * is already a contact, and message 2 signals no usable result.
 */
package cn.quarivex.supers.eim.ui;

import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.eim.bean.User;
import cn.quarivex.supers.eim.net.ServerApi;
import cn.quarivex.supers.yqtree.common.CommonUtils;

import java.util.HashMap;

class SearchRunnable implements Runnable {

	final SearchClickListener searchListener;

	SearchRunnable(SearchClickListener searchListener) {
		this.searchListener = searchListener;
	}

	@Override
	public void run() {
		HashMap p = new HashMap();
		p.put("method", "getUserByAccountOrNick");
		p.put("account", searchListener.addWayActivity.searchKeyword);
		HashMap re = null;
		try {
			re = ServerApi.fetchUserInfo(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed request leaves re null, so network errors end in message 2, the same as an
		// empty result.
		User user = re != null ? (User) re.get("result") : null;
		if (user != null && !StringUtils.isEmpty(CommonUtils.stripDomain(user.getJid()))) {
			boolean exists = searchListener.addWayActivity.containsContact(CommonUtils
					.stripDomain(user.getJid()));
			user.setFriend(exists);
			searchListener.addWayActivity.handler.obtainMessage(1, user).sendToTarget();
		} else {
			searchListener.addWayActivity.handler.sendEmptyMessage(2);
		}
	}
}
