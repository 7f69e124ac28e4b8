/*
 * Checks the search box and picks one of three lookups. An empty keyword only shows a toast. A
 * mobile number equal to the user's own phone is refused; one already among the contacts is
 * answered at once from the local store, and any other goes to SearchUserTask. A non-phone keyword
 * is searched by account or nickname on a background thread whose result comes back through the
 * activity's handler.
 */
package cn.quarivex.supers.eim.ui;

import android.view.View;

import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.eim.bean.User;
import cn.quarivex.supers.eim.connect.ImHelper;
import cn.quarivex.supers.eim.data.ChatStore;

import java.util.ArrayList;

class SearchClickListener implements View.OnClickListener {

	final AddWayActivity addWayActivity;

	SearchClickListener(AddWayActivity addWayActivity) {
		this.addWayActivity = addWayActivity;
	}

	@Override
	public void onClick(View v) {

		addWayActivity.searchKeyword = addWayActivity.searchInput
				.getText().toString().trim();
		if (StringUtils.isEmpty(addWayActivity.searchKeyword)) {
			addWayActivity.showToast("输入内容不能为空");
		} else {
			boolean isPhone = StringUtils
					.isMobile(addWayActivity.searchKeyword);
			if (isPhone) {
				if (addWayActivity.searchKeyword
						.equals(addWayActivity.appContext
								.getUserAccount().getPhone())) {
					addWayActivity.showToast("不能添加自己为好友");
				} else {
					boolean exists = addWayActivity
							.containsContact(addWayActivity.searchKeyword);
					if (exists) {
						// The results list is created on first use, so it is cleared or created
						// here before holding the single matching user, who is marked as a friend.
						if (addWayActivity.searchResults != null) {
							addWayActivity.searchResults.clear();
						} else {
							addWayActivity.searchResults = new ArrayList();
						}
						User u = new User();
						u.setFriend(true);
						u.setJid(ImHelper
								.buildDefaultJid(addWayActivity.searchKeyword));
						u.setNick(ChatStore
								.getInstance(addWayActivity)
								.getNick(ImHelper
										.buildDefaultJid(addWayActivity.searchKeyword)));
						addWayActivity.searchResults.add(u);
						addWayActivity.searchAdapter.notifyDataSetChanged();
					} else {
						new SearchUserTask(addWayActivity).execute(new String[] { addWayActivity.searchKeyword });
					}
				}
			} else {
				addWayActivity.showLoading("正在搜索");
				new Thread(new SearchRunnable(this)).start();
			}
		}
	}
}
