/*
 * Hosts the friend list and message tabs in one container, switching them by hiding whatever is
 * shown and adding or showing the chosen fragment while retitling the top bar and recolouring the
 * bottom buttons. The on-user and on-message methods refresh the matching fragment only if it has
 * been created. onCreate opens the tab named by the "what" extra, registers a receiver for seven
 * roster and message actions that onDestroy unregisters, and may prompt for a nickname. Each
 * onResume starts an asynchronous query of the phone contacts.
 */
package cn.quarivex.supers.eim.ui;

import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.daltevex.lib.util.LogUtils;
import cn.daltevex.lib.util.StringUtils;
import cn.daltevex.lib.widgets.CommonTopbar;
import cn.quarivex.supers.R;
import cn.quarivex.supers.eim.bean.MessageBean;
import cn.quarivex.supers.eim.bean.User;
import cn.quarivex.supers.eim.common.MainBottomButton;
import cn.quarivex.supers.eim.friends.FriendListFragment;
import cn.quarivex.supers.eim.friends.MyMessageFragment;
import cn.quarivex.supers.yqtree.base.BaseActivity2;
import cn.quarivex.supers.yqtree.base.PreferenceStore;
import cn.quarivex.supers.yqtree.common.CommonUtils;
import cn.quarivex.supers.yqtree.common.NetworkMessageHandler;
import cn.quarivex.supers.yqtree.widgets.InputDialog;

import java.util.ArrayList;
import java.util.List;

public class EimTotalActivity extends BaseActivity2 {

	private FragmentManager fragmentManager;
	private MainBottomButton friendButton, messageButton;
	private CommonTopbar topbar;
	private AsyncQueryHandler queryHandler;
	String phone, keyword;
	int selectedTab = 0;
	List<String> friends = new ArrayList<String>();
	FriendListFragment friendFragment;
	MyMessageFragment messageFragment;
	/**
	 * Starts at -1 so the first showTab call, for tab 0 or 1, is never skipped as already showing.
	 */
	private int currentPage = -1;
	private BroadcastReceiver updateReceiver = new ContactEventReceiver(this);
	NetworkMessageHandler uiHandler = new NickNameCallback(this);

	/**
	 * Hides every fragment that exists, so after this the transaction shows only the one showTab
	 * then adds or reveals.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (friendFragment != null) {
			transaction.hide(friendFragment);
		}
		if (messageFragment != null) {
			transaction.hide(messageFragment);
		}
	}

	/**
	 * Compares account with each user's jid as returned by CommonUtils.stripDomain and returns on
	 * the first match; the list is cast to User elements, so any other element type throws
	 * ClassCastException.
	 */
	private boolean containsAccount(String account, List users) {
		for (User user : (List<User>) users) {
			String bare = CommonUtils.stripDomain(user.getJid());
			if (bare.equals(account)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns early for the current tab, so repeated taps neither build a transaction nor re-add
	 * fragments; each fragment is created and added on first use and only shown afterwards, so it
	 * is kept across switches.
	 */
	private void showTab(int tab) {
		if (currentPage == tab)
			return;
		currentPage = tab;
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (tab) {
		case 0:
			if (friendFragment == null) {
				friendFragment = new FriendListFragment();
				transaction.add(R.id.viewpager, friendFragment);
			} else {
				transaction.show(friendFragment);
			}
			topbar.setCenterText("我的摇友");
			messageButton.setBackgroundColor(Color.GRAY);
			friendButton.setBackgroundColor(Color.TRANSPARENT);
			if (friendFragment != null) {
				friendFragment.updateNewFriendCount(selectedTab);
			}
			topbar.setRightVisibility(View.VISIBLE);
			break;
		case 1:
			if (messageFragment == null) {
				messageFragment = new MyMessageFragment();
				transaction.add(R.id.viewpager, messageFragment);
			} else {
				transaction.show(messageFragment);
			}
			topbar.setCenterText("我的消息");
			friendButton.setBackgroundColor(Color.GRAY);
			messageButton.setBackgroundColor(Color.TRANSPARENT);
			topbar.setRightVisibility(View.GONE);
			break;
		default:
			break;
		}
		transaction.commit();
	}

	private void queryContacts() {
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = new String[] {
				ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER, "sort_key" };

		// A new query handler replaces the previous one on every call, and PhoneQueryHandler
		// receives the rows.
		queryHandler = new PhoneQueryHandler(this, getContentResolver());
		String sortOrder = "sort_key COLLATE LOCALIZED asc";
		// Token 0 and a null cookie with no selection, so every phone row is read, ordered by the
		// locale-aware sort key.
		queryHandler.startQuery(0, null, uri, projection, null, null, sortOrder);
	}

	private void initViews() {
		fragmentManager = getSupportFragmentManager();
		friendButton = (MainBottomButton) findViewById(R.id.friend);
		messageButton = (MainBottomButton) findViewById(R.id.mesage);
		topbar = (CommonTopbar) findViewById(R.id.topbar);
		topbar.setRightOnClickListener(new InviteClickListener2(this));
	}

	/**
	 * These callbacks refresh only a fragment that already exists; a tab never opened has nothing
	 * to refresh yet.
	 */
	protected void onUserAdded(User user) {
		if (friendFragment != null) {
			friendFragment.syncFriendsFromServer();
		}
	}

	protected void onMessageReceived(MessageBean message) {
		if (messageFragment != null) {
			messageFragment.syncRequests();
		}
	}

	protected void onUserRemoved(User user) {
		if (friendFragment != null) {
			friendFragment.syncFriendsFromServer();
		}
	}

	protected void onUserPresenceChanged(User user) {

		if (friendFragment != null) {
			friendFragment.syncFriendsFromServer();
		}
	}

	/**
	 * Unlike the other callbacks, a null user is ignored here.
	 */
	protected void onUserUpdated(User user) {
		if (user == null) {
			return;
		}
		if (friendFragment != null) {
			friendFragment.syncFriendsFromServer();			
		}

	}

	/**
	 * Leaves the bundle empty and skips super, so neither the activity nor its fragment manager
	 * saves state for recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * Maps the friend and message views to tabs 0 and 1; other ids are ignored.
	 */
	public void onAction(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.friend:
			showTab(0);
			break;
		case R.id.mesage:
			showTab(1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eim_total);
		initViews();

		// Defaults to tab 0; a value other than 0 or 1 still sets currentPage but shows no
		// fragment.
		int what = getIntent().getIntExtra("what", 0);
		showTab(what);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.touchwaves.yqs.roster.added");
		intentFilter.addAction("com.touchwaves.yqs.roster.deleted");
		intentFilter.addAction("com.touchwaves.yqs.roster.presence.changed");
		intentFilter.addAction("com.touchwaves.yqs.roster.updated");
		intentFilter.addAction("com.touchwaves.yqs.roster.newmessage");
		intentFilter.addAction("com.touchwaves.yqs.action_sys_msg");
		intentFilter.addAction("com.touchwaves.yqs.roster.subscribe");
		registerReceiver(updateReceiver, intentFilter);

		String nick = PreferenceStore.getInstance(getApplicationContext())
				.readString("nick_name");
		// The check below compares the nick with the phone's last six characters, e.g. a phone of
		// 13800001234 gives 001234.
		String userPhone = PreferenceStore.getInstance(getApplicationContext())
				.readString("user.phone");

		// ask for a nickname when none is set or it is still the last six digits of the phone number
		if (StringUtils.isEmpty(nick) || nick.equals(userPhone.substring(userPhone.length()-6))) {
			LogUtils.debug("EimTotal",userPhone.substring(userPhone.length()-6));
			InputDialog dlg = new InputDialog(this);
			dlg.setFirstTips("聊天功能上线，亲需要为自己设置一个昵称哦！");
			dlg.setPositiveButton("确定",new NickNameDialogListener(this));
			dlg.show();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver and drops pending uiHandler messages and callbacks before
		// super, so none of them reach a destroyed activity.
		unregisterReceiver(updateReceiver);
		uiHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Queried again on every resume, so contact changes made while the activity was paused are
		// picked up.
		queryContacts();
		super.onResume();
	}

	final boolean inHistory(String account, List<String> history) {
		return history.contains(account);
	}
}
