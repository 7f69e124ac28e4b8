/*
 * Loads the phone's contacts asynchronously into a main list and a search list, in one of two
 * modes fixed in onCreate. With an iaid extra resultMode is 1: tapping a row acts on that single
 * contact, and the select-all box and send button are hidden. Without it resultMode is 0: contacts
 * are checked and the send button passes their numbers to doSendGift. Nothing is read until the
 * app context reports the contacts permission; until then a dialog asks for it.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.quarivex.supers.R;
import cn.quarivex.supers.eim.bean.Contact;
import cn.quarivex.supers.yqtree.adapter.ContactSearchAdapter;
import cn.quarivex.supers.yqtree.adapter.PhoneContactAdapter;
import cn.quarivex.supers.yqtree.base.BaseActivity2;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.widgets.RightBar;
import cn.quarivex.supers.yqtree.widgets.TipsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts: with the "iaid" extra a tap gives that coupon to the contact (203/214) and
 * the state goes back to the caller; with the "fid" extra the checked contacts are invited to the
 * activity by SMS. The contacts are read only once the user has allowed it.
 */
public class ContactActivity extends BaseActivity2 {

	ListView contactListView, searchListView;
	EditText searchEditText;
	CheckBox checkAll;
	View searchResultView, emptyView, listLayout;
	PhoneContactAdapter contactAdapter;
	ContactSearchAdapter searchAdapter;
	/**
	 * Filled by the contact query; both adapters are built over this same list.
	 */
	List<Contact> contacts = new ArrayList<Contact>();
	String phone;
	String iaid;
	int fid;
	/**
	 * 1 when acting on one tapped contact for the coupon, 0 for SMS invitations; passed to both
	 * adapters.
	 */
	int resultMode;
	int giftState;
	NetworkResultHandler giftCallback = new ContactGiftResponseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
		iaid = getIntent().getStringExtra("iaid");
		// 0 when the extra is missing.
		fid = getIntent().getIntExtra("fid", 0);
		resultMode = iaid != null ? 1 : 0;
		contactListView = (ListView) findViewById(R.id.contact_ListV);
		searchListView = (ListView) findViewById(R.id.search_ListV);
		searchEditText = (EditText) findViewById(R.id.input_EditT);
		checkAll = (CheckBox) findViewById(R.id.checkAll);
		// the search shows one of the two lists, which the select-all box and the send button follow
		searchResultView = searchListView;
		emptyView = findViewById(R.id.empty_TextV);
		listLayout = contactListView;
		searchEditText.addTextChangedListener(new PhoneTextWatcher(this));
		if (resultMode == 1) {
			checkAll.setVisibility(View.GONE);
			findViewById(R.id.send_Btn).setVisibility(View.GONE);
			contactListView.setOnItemClickListener(new ContactItemClickListener(this));
			searchListView.setOnItemClickListener(new ContactItemClickListener(this));
		} else {
			checkAll.setOnCheckedChangeListener(new ContactCheckedChangeListener(this));
			findViewById(R.id.send_Btn).setOnClickListener(new ContactSendClickListener(this));
		}
		// With the permission flag set, the query starts at once. Without it, the dialog's allow
		// button handles the next step and the exit button handles leaving.
		if (appContext.isContactsPermitted()) {
			refreshContacts();
		} else {
			TipsDialog dialog = new TipsDialog(this);
			dialog.setTipsText("需要读取你的通讯录联系人，是否允许？");
			dialog.setPositiveButton("允许", new ConfirmClickListener(this));
			dialog.setNegativeButton("退出", new ExitClickListener(this));
			dialog.show();
		}
	}

	void refreshContacts() {
		String[] projection = { ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER, "sort_key" };
		// Token 0, no cookie and no selection, so every phone entry is returned, one row per
		// number. Rows are ordered by the localized sort key so names group under their index
		// letters.
		new ContactQueryHandler(this, getContentResolver()).startQuery(0, null, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				projection, null, null, "sort_key COLLATE LOCALIZED asc");
	}

	void showContacts() {
		// Both adapters share contacts, so the list must already be filled when this runs.
		contactAdapter = new PhoneContactAdapter(this, contacts, resultMode);
		searchAdapter = new ContactSearchAdapter(contacts, this, resultMode);
		contactListView.setAdapter(contactAdapter);
		searchListView.setAdapter(searchAdapter);
		RightBar bar = (RightBar) findViewById(R.id.right_bar);
		bar.bindActivity(this);
		bar.setListView(contactListView);
		bar.setHight(bar.getHeight());
		contactAdapter.setupIndexBar(bar);
	}

	/**
	 * Writes the message into the empty-state view and makes it visible; the lists are left as
	 * they are.
	 */
	void showMessage(String message) {
		((TextView) emptyView).setText(message);
		emptyView.setVisibility(View.VISIBLE);
	}

	/** Invites the checked numbers to the activity with one SMS. */
	void doSendGift(List<String> numbers) {
		// Null or empty means nothing is checked, so only a prompt is shown.
		if (numbers == null || numbers.isEmpty()) {
			showToast("请选择联系人");
			return;
		}
		// All numbers go into one smsto URI separated by semicolons, e.g. two numbers give
		// smsto:a;b. The SMS app then opens a single message to every recipient with the body
		// filled in.
		Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + TextUtils.join(";", numbers)));
		sms.putExtra("sms_body", "我在玩“摇钱树”，这个活动可以免费摇奖，快来和我一起摇http://download.example");
		startActivity(sms);
	}
}
