/*
 * Lets the user pick an activity type or search by keyword. onCreate requests the type list, which
 * loadActivities shows in the plain list. Business and keyword results go into the pull-to-refresh
 * list, and the two lists swap visibility. The page number, page count and newSearch flag are kept
 * in fields, so a result that starts a search replaces the list while other results append.
 */
package cn.quarivex.supers.yqtree.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.daltevex.lib.pullfresh.PullToRefreshListView;
import cn.daltevex.lib.util.StringUtils;
import cn.daltevex.lib.widgets.CommonTopbar;
import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.adapter.SearchAdapter;
import cn.quarivex.supers.yqtree.adapter.TextListAdapter;
import cn.quarivex.supers.yqtree.base.BaseActivity2;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.model.Notice;
import cn.quarivex.supers.yqtree.model.PageInfo;
import com.a.a.a.b.model.EditableRecord;

import java.util.ArrayList;
import java.util.List;

public class SearchAllActivity extends BaseActivity2 {
	
	PullToRefreshListView searchList;
	ListView contentList;
	private EditText keywordInput;
	CommonTopbar searchTopBar;
	
	private TextListAdapter typeAdapter;
	private SearchAdapter activityAdapter;
	
	private List typeItems = new ArrayList<>();
	private List activityItems = new ArrayList<>();
	
	/**
	 * Pages are counted from 1; totalPages is taken from each result.
	 */
	int pageIndex = 1;
	boolean newSearch = false;
	boolean searchActive = false;
	boolean canLoadMore = true;

	int totalPages;
	int lastState;
	String keyword;

	NetworkResultHandler requestHandler = new SearchCallback(this);

	/**
	 * Only a state of 1 replaces the type list; any other state leaves it as it was.
	 */
	void loadActivities(EditableRecord record) {
		int state = record.getInt("state");
		if (state == 1) {
			typeItems.clear();
			for (int i = 0; i < record.size(); i++) {
				// Rows are selected from 1, so index i reads row i + 1.
				record.selectRow(i + 1);
				Notice info = new Notice();
				info.setCode(record.getInt("stid"));
				info.setDetail(record.getString("stname"));
				typeItems.add(info);
			}
			typeAdapter.notifyDataSetChanged();
		}
	}

	void showBusinessResults(EditableRecord record) {
		searchList.onRefreshComplete();
		int state = record.getInt("state");
		totalPages = record.getInt("maxPage");
		// With newSearch set, the list is cleared before rows are added and searchActive is reset;
		// a state other than 1 only shows a toast.
		if (newSearch) {
			activityItems.clear();
			searchActive = false;
		}

		if (state == 1) {

			for (int i = 0; i < record.size(); i++) {
				record.selectRow(i + 1);
				PageInfo info = new PageInfo();
				String name = "";
				try {
					// Keeps the part before the first & and then the text after the first colon,
					// so "k:v&x" gives "v". Without a colon the whole first part is kept, and any
					// exception yields an empty name.
					name = record.getString("aname").split("&")[0];
					name = name.substring(name.indexOf(":") + 1);
				} catch (Exception e) {
					name = "";
				}
				info.setUrl(record.getString("sname") + "\n" + name);
				info.setLevel(0);
				info.setCount(record.getInt("sid"));
				info.setTotal(record.getInt("fid"));
				activityItems.add(info);
			}

		} else
			showToast("该类活动为空");

		activityAdapter.notifyDataSetChanged();
	}

	final void showSearchResults(EditableRecord record) {

		int state = record.getInt("state");
		// Keyword results use other key spellings than business results, such as Maxpage, Fid and
		// SId, so each parser reads its own keys.
		totalPages = record.getInt("Maxpage");
		searchList.onRefreshComplete();

		if (newSearch) {
			searchActive = false;
			activityItems.clear();
		}
		if (state == 1) {
			for (int i = 0; i < record.size(); i++) {
				record.selectRow(i + 1);
				PageInfo info = new PageInfo();
				info.setTotal(record.getInt("Fid"));
				info.setCount(record.getInt("SId"));
				info.setLevel(record.getInt("WSid"));
				info.setUrl(record.getString("sname") + "\n" + record.getString("aname"));
				activityItems.add(info);
			}

		} else if (state == 0) {
			// An empty result returns the view to the type list.
			showToast("未查询到符合条件的数据");
			contentList.setVisibility(View.VISIBLE);
			searchList.setVisibility(View.GONE);
		}
		activityAdapter.notifyDataSetChanged();
	}

	private void initViews() {
		contentList = (ListView) findViewById(R.id.listcontext_ListV);
		searchList = (PullToRefreshListView) findViewById(R.id.search_list);
		keywordInput = (EditText) findViewById(R.id.searchinput_EditT);
		searchTopBar = (CommonTopbar) findViewById(R.id.topbar);

		searchTopBar.setLeftOnClickListener(new SearchCloseListener(this));

		typeAdapter = new TextListAdapter(this, typeItems);
		contentList.setAdapter(typeAdapter);
		contentList.setOnItemClickListener(new SearchItemClickListener(this));

		activityAdapter = new SearchAdapter(this, activityItems);
		
		searchList.setAdapter(activityAdapter);
		searchList.setOnItemClickListener(new SearchResultClickListener(this));
		searchList.setOnBothFreshLoadListener(new SearchRefreshListener(this));
		// The result list stays hidden until a search is started.
		searchList.setVisibility(View.GONE);
	}

	public void onAction(View v) {
		switch (v.getId()) {
		case R.id.qrcodescan_Btn:
			IntentNavigator.openQRcode(this);
			break;
		case R.id.searchBtn:
			keyword = keywordInput.getText().toString().trim();
			if (StringUtils.isEmpty(keyword))
				Toast.makeText(this, "请输入你要搜索的内容！！", Toast.LENGTH_SHORT).show();
			else {
				// A new search resets to page 1 and marks the next result to replace the current
				// list.
				newSearch = true;
				searchActive = true;
				canLoadMore = true;
				contentList.setVisibility(View.GONE);
				searchList.setVisibility(View.VISIBLE);
				pageIndex = 1;
				sendRequest(RequestFactory.buildSearchRequest(pageIndex, keyword), requestHandler);
				searchTopBar.showProgress();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_all);
		initViews();
		searchTopBar.showProgress();
		sendRequest(RequestFactory.buildAiidRequest("0"), requestHandler);
	}
	
	@Override
	protected void onDestroy() {
		requestHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
