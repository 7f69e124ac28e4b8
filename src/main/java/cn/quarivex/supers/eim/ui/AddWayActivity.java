/*
 * Screen for adding contacts, made of a badge showing a count, a button whose listener handles
 * picking by contact, and a search box whose results fill a list through UserListAdapter. The
 * count comes first from the launching intent and is refreshed from the result of request code 1.
 * Each resume starts a LoadFriendsRunnable on a new thread. containsContact checks a JID against
 * contactJids, which this class never assigns itself.
 */
package cn.quarivex.supers.eim.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.quarivex.supers.R;
import cn.quarivex.supers.eim.adapter.UserListAdapter;
import cn.quarivex.supers.yqtree.base.BaseActivity2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddWayActivity extends BaseActivity2 {
		
	private Button addByContactButton;
	private TextView countBadge;
	
	private TextView searchButton;
	EditText searchInput;
	private ListView searchList;
	UserListAdapter searchAdapter;
	/**
	 * The adapter is built on this same list object in initViews.
	 */
	List searchResults = new ArrayList();
	String searchKeyword;
	List contactJids;
	
	 Handler handler = new AddWayHandler(this);

	

	/**
	 * Linear scan for an exact, case-sensitive match that returns false when contactJids is null
	 * or empty. For example, with ["a@x","b@x"], "b@x" matches on the second step and returns
	 * true, while "c@x" runs out of elements and returns false.
	 */
	final boolean containsContact(String s) {
		if (contactJids != null) {
			Iterator iterator = contactJids.iterator();
			do {
				if (!iterator.hasNext())
					return false;
			} while (!((String) iterator.next()).equals(s));
			return true;
		}
		return false;
	}

	private void initViews() {
		addByContactButton = (Button) findViewById(R.id.addbycontact);
		countBadge = (TextView) findViewById(R.id.paopao);
		addByContactButton
				.setOnClickListener(new AddWayPickListener(this));
		// A missing extra gives 0, which hides the badge, and a negative count hides it too.
		int j = getIntent().getIntExtra("count", 0);
		if (j > 0) {
			countBadge.setText((new StringBuilder()).append(j).toString());
			countBadge.setVisibility(View.VISIBLE);
		} else {
			countBadge.setVisibility(View.GONE);
		}

		searchButton = (TextView) findViewById(R.id.search_btn);
		searchInput = (EditText) findViewById(R.id.input_EditT);
		searchList = (ListView) findViewById(R.id.searchList);
		searchAdapter = new UserListAdapter(this, searchResults
				);
		searchList.setAdapter(searchAdapter);
		searchButton.setOnClickListener(new SearchClickListener(this));
	}
	
	@Override
	public void initTitleBar() {
		super.initTitleBar();
        titleBar.setLogo(R.drawable.back);
        titleBar.setTitleLayoutBackground(R.drawable.project_top_bg);
		titleBar.setTitleText(R.string.add_way);
		// 17 = Gravity.CENTER
		titleBar.setTitleGravity(17, 17);
	}

	protected void onActivityResult(int requestCode, int j, Intent intent) {
		super.onActivityResult(requestCode, j, intent);
		// Only RESULT_OK (-1) is handled; cancelled results leave the badge as it is.
		if (j != -1)
			return;
		// For request 1 the returned count updates the badge. A negative count leaves the badge
		// unchanged, unlike in initViews.
		if (requestCode == 1) {
			j = intent.getIntExtra("count", 0);
			if (j > 0) {
				countBadge.setText((new StringBuilder()).append(j).toString());
				countBadge.setVisibility(View.VISIBLE);
			} else if (j == 0)
				countBadge.setVisibility(View.GONE);
		}
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

			// The layout must be set before initViews looks up its views.
			setContentLayout(R.layout.addway);
			initViews();
			return;
		
	}

	protected void onResume() {
		(new Thread(new LoadFriendsRunnable(this))).start();
		super.onResume();
	}
}
