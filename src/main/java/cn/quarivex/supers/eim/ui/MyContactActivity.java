/*
 * Shows the device's phone contacts grouped by registration and friendship. onCreate loads friend
 * accounts from the chat store, shows progress and starts an asynchronous query of phone numbers
 * ordered by sort key. onContactsResponse takes the server's contact list, fills in each entry's
 * name, sort key and uuid from nickCache by phone, sorts the entries into groups and builds the
 * list and search adapters plus the alphabet side bar over one merged list. finish reports the
 * pending invite count to the caller.
 */
package cn.quarivex.supers.eim.ui;

import android.content.AsyncQueryHandler;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.daltevex.lib.util.LogUtils;
import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.R;
import cn.quarivex.supers.eim.adapter.MyContactListAdapter;
import cn.quarivex.supers.eim.adapter.SearchContactAdapter;
import cn.quarivex.supers.eim.bean.Contact;
import cn.quarivex.supers.eim.net.ServerApi;
import cn.quarivex.supers.eim.data.ChatStore;
import cn.quarivex.supers.yqtree.base.BaseActivity2;
import cn.quarivex.supers.yqtree.widgets.RightBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MyContactActivity extends BaseActivity2 {
	ListView contactListView;
	ListView searchListView;
	private MyContactListAdapter contactAdapter;
	SearchContactAdapter searchAdapter;
	RightBar rightBar;
	private AsyncQueryHandler contactQueryHandler;
	EditText searchInput;
	String TAG = "MyContactActivity";
	List<Contact> contacts = new ArrayList<Contact>();
	List<String> pendingContacts = new ArrayList<String>();
	String account = "";
	HashMap nickCache = new HashMap();
	private List friendAccounts = new ArrayList();
	/**
	 * Set only after onContactsResponse has built the adapters; finish uses it to tell a loaded
	 * list from an unfinished one.
	 */
	private boolean loaded = false;
	Handler handler = new MyContactHandler(this);

	/**
	 * Linear scan comparing the phone with each stored friend account, so its cost grows with the
	 * number of friends.
	 */
	private boolean isFriend(String friendAccount) {
		int count = friendAccounts.size();
		for (int i = 0; i < count; i++) {
			String account = (String) friendAccounts.get(i);
			if (friendAccount.equals(account)) {
				return true;
			}
		}
		return false;
	}

	private void loadFriendAccounts() {
		ChatStore store = ChatStore.getInstance(this);
		friendAccounts = store.getFriendAccounts();
	}

	private void initViews() {
		contactListView = (ListView) findViewById(R.id.contact_ListV);
		searchListView = (ListView) findViewById(R.id.search_ListV);
		rightBar = (RightBar) findViewById(R.id.right_bar);
		searchInput = (EditText) findViewById(R.id.input_EditT);
		searchListView.setTextFilterEnabled(true);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
	}

	private void queryPhoneContacts() {
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = new String[] {
				ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER, "sort_key" };

		contactQueryHandler = new ContactQueryHandler(this, getContentResolver());
		// COLLATE LOCALIZED orders by the device locale's collation, so the list follows that
		// locale's alphabetical order.
		String sortOrder = "sort_key COLLATE LOCALIZED asc";
		contactQueryHandler.startQuery(0, null, uri, projection, null, null, sortOrder);
	}

	/**
	 * Must run after the adapter is set on contactListView, because the side bar is bound to that
	 * list and builds its index from the adapter.
	 */
	private void refreshList() {
		contactAdapter.notifyDataSetChanged();
		rightBar.bindActivity(this);
		rightBar.setListView(contactListView);
		rightBar.setHight(rightBar.getHeight());
		rightBar.setVisibility(View.VISIBLE);
		contactAdapter.buildAlphaIndex(rightBar);
	}

	/**
	 * Writes the getnick method and the activity's current account into the caller's map in place,
	 * then returns the server's reply.
	 */
	HashMap fetchNick(int taskType, HashMap params) throws IOException, JSONException {
		params.put("method", "getnick");
		params.put("account", account);
		return ServerApi.fetchUsers(params);
	}

	/**
	 * Status values: 2 for a contact with a nickname who is already a friend, 0 for one with a
	 * nickname who is not, 1 for one without a nickname. Each contact's initial status matches its
	 * status, and its name, sort key and uuid come from nickCache by phone.
	 */
	void onContactsResponse(Object result, int taskType) {
		ArrayList data = ((ArrayList) result);
		ArrayList contacts1 = new ArrayList();
		ArrayList nickEmptyContacts = new ArrayList();
		ArrayList nickNotEmptyContacts = new ArrayList();
		ArrayList nickCommonFriendContacts = new ArrayList();
		int size = data.size();
		Log.i(TAG, "responseSuccessWork=" + size);
		boolean isCommonFriend;
		Contact contact;
		String nick;
		String phone;
		String name;
		for (int i = 0; i < size; ++i) {
			contact = (Contact) data.get(i);
			nick = contact.getNick();
			phone = contact.getPhone();
			name = ((Contact) nickCache.get(phone)).getName();
			contact.setName(name);
			contact.setSortKey(((Contact) nickCache.get(phone)).getSortKey());
			if (!StringUtils.isEmpty(nick)) {
				isCommonFriend = isFriend(phone);
				if (isCommonFriend) {
					Log.e(TAG, "已经是好友=" + phone);
					String uuid = ((Contact) nickCache.get(phone)).getUuid();
					contact.setUuid(uuid);
					contact.setStatus("2");
					contact.setInitialStatus("2");
					nickCommonFriendContacts.add(contact);
				} else {
					String uuid = ((Contact) nickCache.get(phone)).getUuid();
					contact.setUuid(uuid);
					contact.setStatus("0");
					contact.setInitialStatus("0");
					nickNotEmptyContacts.add(contact);
				}

			} else {
				String uuid = ((Contact) nickCache.get(phone)).getUuid();
				contact.setUuid(uuid);
				contact.setStatus("1");
				contact.setInitialStatus("1");
				nickEmptyContacts.add(contact);
			}
		}

		LogUtils.debug(TAG, "已注册的用户=" + nickNotEmptyContacts.size());
		LogUtils.debug(TAG, "wei注册的用户=" + nickEmptyContacts.size());
		LogUtils.debug(TAG, "已添加的用户=" + nickCommonFriendContacts.size());
		// Final order: contacts with a nickname who are not friends, then those without a nickname
		// sorted by Contact's natural ordering, then existing friends; only the middle group is
		// sorted, the other two keep the server's order.
		contacts1.addAll(nickNotEmptyContacts); // 已注册的用户
		Collections.sort(nickEmptyContacts);
		contacts1.addAll(nickEmptyContacts); // 待邀请用户
		contacts1.addAll(nickCommonFriendContacts);// 已添加用户
		int lastSize = contacts1.size();
		Log.i(TAG, "lastSize=" + lastSize);

		// Fresh adapters are built on every response, replacing any from an earlier call.
		searchAdapter = new SearchContactAdapter(contacts1, this);
		contactAdapter = new MyContactListAdapter(this, contacts1);
		contactListView.setAdapter(contactAdapter);
		searchListView.setAdapter(searchAdapter);
		refreshList();
		loaded = true;
	}

	@Override
	public void finish() {
		Intent result = new Intent();
		// The count stays -1 until a response has been processed, so the caller can tell an
		// unloaded list from zero pending invites.
		if (contactAdapter != null && loaded) {
			result.putExtra("count", contactAdapter.countPendingInvites());
		} else {
			result.putExtra("count", -1);
		}
		setResult(RESULT_OK, result);
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycontact);
		initViews();
		loadFriendAccounts();
		showProgress();
		queryPhoneContacts();
	}
}
