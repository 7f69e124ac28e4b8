/*
 * Shows the contact list with an alphabet side bar, a filter box and a pending-request badge. On
 * creation it loads stored contacts and the server roster on two background threads. Each task
 * replaces friends and posts message 1 to FriendListHandler, which sorts the list and hands it to
 * the adapter on the main thread. Listener classes in this package read the shared package-private
 * fields and call back into the dialog methods here, which then chain into the remark and delete
 * listeners.
 */
package cn.quarivex.supers.eim.friends;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.daltevex.lib.pinyin.PinyinConverter;
import cn.daltevex.lib.pinyin.SideBar;
import cn.daltevex.lib.util.StringUtils;
import cn.daltevex.lib.widgets.ClearEditText;
import cn.quarivex.supers.R;
import cn.quarivex.supers.eim.adapter.FriendListAdapter;
import cn.quarivex.supers.eim.bean.User;
import cn.quarivex.supers.yqtree.base.TopbarFragment;
import cn.quarivex.supers.yqtree.common.CommonUtils;
import cn.quarivex.supers.yqtree.widgets.InputDialog;
import cn.quarivex.supers.yqtree.widgets.TipsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendListFragment extends TopbarFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter starts on the initial empty list; later loads reach it through updateUsers
		// rather than through this reference.
		this.adapter = new FriendListAdapter(this.context, this.friends);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(new FriendItemClickListener(this));
		this.listView.setOnItemLongClickListener(new FriendItemLongClickListener(this));
		this.listView.setOnScrollListener(new FriendScrollListener(this));
		this.sideBar.setOnTouchingLetterChangedListener(new LetterChangedListener(this));
		this.filterEdit.addTextChangedListener(new Watcher(this));
		loadFriends();
		// The handler hides this indicator on message 1, which the server sync posts once it has
		// finished.
		showTopBarLoading();
		syncFriendsFromServer();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.eimmyfriends, null);

		this.listView = ((ListView) v.findViewById(R.id.country_lvcountry));
		this.sideBar = ((SideBar) v.findViewById(R.id.sidrbar));
		this.filterEdit = ((ClearEditText) v.findViewById(R.id.filter_edit));
		this.dialogText = ((TextView) v.findViewById(R.id.dialog));
		this.sideBar.setTextView(dialogText);
		this.popupText = ((TextView) v.findViewById(R.id.paopao));

		return v;
	}

	/** 加载本地资源 */
	private void loadFriends() {
		new Thread(new LoadFriendsTask(this)).start();
	}

	/** 展示好友更多操作对话框 */
	final void showFriendActionDialog(User user, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("请选择对该好友的操作：");
		// Indexes from friend_action go to FriendActionClickListener, where 0 means edit the
		// remark and anything else means delete.
		builder.setItems(R.array.friend_action, new FriendActionClickListener(this, user, position));
		builder.create().show();
	}

	final void showDeleteFriendDialog(User user, int position) {
		TipsDialog tipsDialog = new TipsDialog(this.context);
		tipsDialog.setTipsText("确定删除此用户？");
		// The dialog can't be cancelled, so only its two buttons close it.
		tipsDialog.setCancelable(false);
		tipsDialog.setPositiveButton("确定", new DeleteFriendClickListener(this, user, position));
		tipsDialog.setNegativeButton("取消", new CancelListener(this));
		tipsDialog.show();
	}

	/**
	 * 从服务器更新联系人列表
	 */
	public void syncFriendsFromServer() {
		new Thread(new SyncFriendsTask(this)).start();
	}

	@Override
	public void onDestroy() {
		// Dropping queued messages stops a pending message 1 from redrawing after destroy;
		// messages posted later still meet the handler's detached check.
		this.handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 更新申请与通知数
	 */
	public void updateNewFriendCount(int count) {
		// The count is stored before the attached check, so the tap, scroll and letter listeners
		// see it even when there is no view to update.
		this.newFriendCount = count;
		if (getActivity() == null) return;
		// The badge shows only with the list at its top; for example, a count of 3 with row 0
		// visible displays "3" (visibility 0, VISIBLE), while 0 or a scrolled list sets 8 (GONE).
		if ((this.newFriendCount > 0) && (this.listView.getFirstVisiblePosition() == 0)) {
			this.popupText.setText(this.newFriendCount + "");
			this.popupText.setVisibility(0);
		} else {
			this.popupText.setVisibility(8);
		}
	}

	/** 根据匹配条件过滤显示结果 */
	final void filterFriends(String keyword) {
		List result = new ArrayList();
		if (!TextUtils.isEmpty(keyword)) {
			result.clear();
			PinyinConverter pinyinHelper = PinyinConverter.getInstance();
			for (User user : this.friends) {
				String displayName;
				// The shown name is "nick(name)" when both exist, otherwise whichever one exists,
				// otherwise an empty string; nick "Ann" with name "Li" gives "Ann(Li)".
				if ((StringUtils.isEmpty(user.getNickName()))||( StringUtils.isEmpty(user.getName()))) {
					if (StringUtils.isEmpty(user.getNickName())) {
						displayName = user.getName() == null ? "" : user.getName();
					} else {
						displayName = user.getNickName();
					}
					
				} else {
					displayName = user.getNickName() + "(" + user.getName() + ")";
				}
				
				// A friend is kept when the keyword occurs in that name, in its pinyin or in the
				// jid without its domain; keyword "Li" keeps the example above.
				if ((displayName.indexOf(keyword) <= -1) && (pinyinHelper.toPinyin(displayName).indexOf(keyword) <= -1)
						&& (CommonUtils.stripDomain(user.getJid()).indexOf(keyword) <= -1))
					continue;
				result.add(user);
			}
		} else {
			// With no keyword the friends list itself is used, so the sort below reorders friends
			// in place.
			result = this.friends;
		}
		Collections.sort(result);
		this.adapter.updateUsers(result, this.sideBar);
	}

	/** 显示修改备注对话框 */
	final void showRemarkDialog(User user, int position) {
		InputDialog inputDialog = new InputDialog(this.context);
		inputDialog.setMessage(user.getName());
		inputDialog.setFirstTips("请输入备注名称");
		inputDialog.setPositiveButton("确定", new RemarkClickListener(this, user, position));
		inputDialog.setNegativeButton("取消", new DismissClickListener(this));
		inputDialog.show();
	}

	Handler handler = new FriendListHandler(this);
	ListView listView;
	FriendListAdapter adapter;
	List<User> friends = new ArrayList<User>();
    /**
     * Set by the first server sync, so the roster is written to the local store only once per
     * fragment instance.
     */
    boolean friendsSaved = false;
	private ClearEditText filterEdit;
	SideBar sideBar;
	private TextView dialogText;
	TextView popupText;
	/**
	 * Pending request count, read by the tap, scroll and letter listeners to set the badge and
	 * passed to the add-friend screen.
	 */
	int newFriendCount = 0;
}
