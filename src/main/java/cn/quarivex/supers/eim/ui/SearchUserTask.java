/*
 * Fetches the nickname registered for a phone number without blocking the main thread.
 * onPreExecute shows a loading indicator, doInBackground asks the server for the nick, and
 * onPostExecute hides the indicator. With no nick it offers an SMS invite; otherwise it lists one
 * non-friend user built from the searched keyword.
 */
package cn.quarivex.supers.eim.ui;

import android.app.AlertDialog;
import android.os.AsyncTask;

import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.eim.bean.User;
import cn.quarivex.supers.eim.connect.ImHelper;
import cn.quarivex.supers.eim.net.ServerApi;

import java.util.ArrayList;
import java.util.HashMap;

class SearchUserTask extends AsyncTask {

	final AddWayActivity addWayActivity;

	SearchUserTask(AddWayActivity addWayActivity) {
		this.addWayActivity = addWayActivity;
	}

	protected String queryNick(String... params) {
		HashMap map = new HashMap();
		map.put("method", "getnick");
		map.put("account", params[0]);
		// Starts empty, so a failed request reads the same as an unregistered number and leads to
		// the invite prompt.
		String nick = "";
		try {
			nick = ServerApi.fetchUsername(map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nick;
	}

	protected void showSearchResult(String nick) {
		addWayActivity.hideProgress();
		if (StringUtils.isEmpty(nick)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(addWayActivity);
			builder.setMessage("该用户未注册摇钱树，是否邀请？");
			builder.setPositiveButton("确定", new InviteClickListener(this));
			builder.setNegativeButton("取消", new CancelClickListener(this));
			builder.create().show();
		} else {
			User user = new User();
			user.setFriend(false);
			// The jid comes from the activity's current keyword, not from the params given to
			// execute, so a keyword changed before the task finishes yields a jid that does not
			// match the nick.
			user.setJid(ImHelper
					.buildDefaultJid(addWayActivity.searchKeyword));
			user.setNick(nick);
			if (addWayActivity.searchResults != null) {
				addWayActivity.searchResults.clear();
			} else {
				addWayActivity.searchResults = new ArrayList();
			}
			addWayActivity.searchResults.add(user);
			addWayActivity.searchAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return queryNick((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showSearchResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		addWayActivity.showLoading("正在搜索此好友");
	}
}
