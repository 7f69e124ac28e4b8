/*
 * On a worker thread, builds a comma list of friend phones that are not already in the chat
 * store's history and stores it in the activity's phone field. If anything is left, it asks the
 * server how many of them are valid users. The count goes into selectedTab and what=1 is posted to
 * the UI handler. A failing request is only printed.
 */
package cn.quarivex.supers.eim.ui;

import java.util.HashMap;
import java.util.List;

import cn.daltevex.lib.util.LogUtils;
import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.eim.data.ChatStore;
import cn.quarivex.supers.eim.net.ServerApi;

class NickFetchRunnable implements Runnable {
	final PhoneQueryHandler queryHandler;

	NickFetchRunnable(PhoneQueryHandler queryHandler_) {
		queryHandler = queryHandler_;
	}

	@Override
	public void run() {
		List<String> history = ChatStore.getInstance(queryHandler.activity).getHistory();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < queryHandler.activity.friends.size(); i++) {
			String account = queryHandler.activity.friends.get(i);
			// 如果history中已经存在,则不重复请求了
			if (queryHandler.activity.inHistory(account, history)) {
				continue;
			}
			// Each kept account is prefixed with a comma, so the leading one is cut off next:
			// ",a,b" becomes "a,b".
			sb.append("," + account);
		}
		queryHandler.activity.phone = sb.toString();
		if (!StringUtils.isEmpty(queryHandler.activity.phone) && queryHandler.activity.phone.length() > 1) {
			queryHandler.activity.phone = queryHandler.activity.phone.substring(1);
		}
		if (!StringUtils.isEmpty(queryHandler.activity.phone)) {
			HashMap<String, String> urlParams = new HashMap<String, String>();
			urlParams.put("method", "getnick");
			urlParams.put("account", queryHandler.activity.phone);
			try {
				queryHandler.activity.selectedTab = ServerApi.countValidUsers(urlParams);
				queryHandler.activity.uiHandler.sendEmptyMessage(1);
				LogUtils.debug("INDEX", "SSSSSSSSSSS个数为\t" + queryHandler.activity.selectedTab);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}
}
