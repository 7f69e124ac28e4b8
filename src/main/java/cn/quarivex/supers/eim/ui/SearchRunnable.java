package cn.quarivex.supers.eim.ui;

import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.eim.bean.User;
import cn.quarivex.supers.eim.net.ServerApi;
import cn.quarivex.supers.yqtree.common.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs off the main thread and reports back only through the handler (messages 1 and 2).
 */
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
			// A network or parse failure is printed and treated the same as no user found.
			e.printStackTrace();
		}
		User user = re != null ? (User) re.get("result") : null;
		if (user != null && !StringUtils.isEmpty(CommonUtils.stripDomain(user.getJid()))) {
			boolean exists = searchListener.addWayActivity.containsContact(CommonUtils
					.stripDomain(user.getJid()));
			user.setFriend(exists);
			final User found = user;
			searchListener.addWayActivity.handler.post(new Runnable() {
				@Override
				public void run() {
					if (searchListener.addWayActivity.searchResults != null) {
						searchListener.addWayActivity.searchResults.clear();
					} else {
						searchListener.addWayActivity.searchResults = new ArrayList();
					}
					searchListener.addWayActivity.searchResults.add(found);
					searchListener.addWayActivity.handler.sendEmptyMessage(1);
				}
			});
		} else {
			searchListener.addWayActivity.handler.post(new Runnable() {
				@Override
				public void run() {
					// Unlike the branch above, this assumes searchResults is already non-null.
					searchListener.addWayActivity.searchResults.clear();
					searchListener.addWayActivity.handler.sendEmptyMessage(2);
				}
			});
		}
	}
}
