/*
 * Paged pull-to-refresh list of award tickets, opened in one of two modes by the "loading" extra.
 * Mode 1 requests the user's own tickets with uid and signature; any other mode requests the
 * tickets of the "saiaid" id. Responses come through the handler field. handleMyAwardsResult and
 * handleAwardListResult turn result rows into UserProfile entries in dataList, which backs the
 * adapter. handleExchangeResult reports the outcome of an exchange request.
 */
package cn.quarivex.supers.yqtree.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.daltevex.lib.pullfresh.PullToRefreshListView;
import cn.daltevex.lib.widgets.CommonTopbar;
import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.adapter.ExchangeRequestAdapter;
import cn.quarivex.supers.yqtree.base.BaseActivity2;
import cn.quarivex.supers.yqtree.common.CommonUtils;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.listener.AwardClickListener;
import cn.quarivex.supers.yqtree.model.UserProfile;
import com.kv.client.sdk.api.data.model.reader.Record;

import java.util.ArrayList;
import java.util.List;

public class MynoUseActivity extends BaseActivity2 {
	PullToRefreshListView listView;
	int page = 1;// 搜索页码
	private CommonTopbar topBar;
	private List dataList;
	private ExchangeRequestAdapter adapter;
	private TextView emptyTips;
	int maxPage;
	int activityId;
	int mode;
	boolean isRefreshing = false;
	boolean loadedAll = false;

	/**
	 * State 1 reports success and closes the activity, while -5 opens the login screen with 4.
	 * Values not listed here show nothing.
	 */
	void handleExchangeResult(Record data) {
		int state = data.getInt("state");
		if (state == 1) {
			showToast("申请交换成功！！\n申请交换中的奖券，可以在交换中查看！");
			finish();
		} else if (state == -2) {
			showToast("你不能申请交换自己的奖券");
		} else if (state == -3) {
			showToast("未查询到卖家奖券！！");
		} else if (state == -4) {
			showToast("阁下似乎没有这张奖券\t！！");
		} else if (state == -1) {
			showToast("申请交换失败！！");
		} else if (state == -5) {
			showToast("你已下线");
			IntentNavigator.openTwoWayLogin(this, 4);
		}
	}

	void handleMyAwardsResult(Record data) {
		int state = data.getInt("state");
		// maxPage is taken from every response, before the state is checked.
		maxPage = data.getInt("maxPage");
		// On a refresh the old rows are dropped before new ones are added, so the list then holds
		// only rows from this response.
		if (isRefreshing) {
			dataList.clear();
			adapter.notifyDataSetChanged();
			loadedAll = false;
		}
		if (state == 1) {
			for (int i = 0; i < data.size(); i++) {
				// Rows are numbered from 1: for a result of size 3 the loop selects rows 1, 2 and
				// 3.
				data.selectRow(i + 1);
				UserProfile userProfile = new UserProfile();
				userProfile.setOrderState(data.getInt("iaid"));
				userProfile.setName(data.getString("aname"));
				userProfile.setEmail(CommonUtils.truncateToDay(data
						.getString("awardTime")));
				userProfile.setNickname(data.getString("picture"));
				userProfile.setCity(data.getString("faddress"));
				dataList.add(userProfile);
			}
			emptyTips.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		} else if (state == -3) {
			showToast("你已下线，请先登陆");
			IntentNavigator.openTwoWayLogin(this, 4);
		} else if (state == -2) {
			showToast("不能申请交换自己的奖券哟！！");
		} else if (state == -4) {
			showToast("未查询到买家奖券！！");
		} else if (state == 0) {
			showToast("暂无用户上传欲交换的奖券！！");
			emptyTips.setVisibility(View.VISIBLE);
		}
	}

	final void handleAwardListResult(Record data) {
		int state = data.getInt("state");
		maxPage = data.getInt("maxPage");
		if (isRefreshing) {
			dataList.clear();
			adapter.notifyDataSetChanged();
			loadedAll = false;
		}
		// With no usable ticket, the empty tip gets its text and becomes visible, and the method
		// returns early. The adapter is still notified so that a list cleared by a refresh shows
		// as empty.
		if (state == 0) {// 暂无数据，没有可用的券
			showToast("亲、你还没有可以用作交换的奖券，快去摇一张吧");
			emptyTips.setText("亲、你还没有可以用作交换的奖券，快去摇一张吧");
			emptyTips.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			return;
		}
		if (state == 1) {// success
			for (int i = 0; i < data.size(); i++) {
				data.selectRow(i + 1);
				UserProfile userProfile = new UserProfile();
				userProfile.setOrderState(data.getInt("iaid"));
				userProfile.setName(data.getString("aname"));
				userProfile.setEmail(CommonUtils.truncateToDay(data
						.getString("awardTime")));
				userProfile.setNickname(data.getString("picture"));
				userProfile.setCity(data.getString("faddress"));
				dataList.add(userProfile);
			}
			emptyTips.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		} else if (state == -1) {// 被挤下线,请重新登陆
			showToast("你已被迫下线，请重新登陆");
			IntentNavigator.openTwoWayLogin(this, 4);
		}
	}

	NetworkResultHandler handler = new ExchangeCallback(this);

	Dialog dialog;

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.showcontent);
		topBar = (CommonTopbar) findViewById(R.id.topbar);
		dataList = new ArrayList();
		emptyTips = (TextView) findViewById(R.id.nulltips);
		// mode must already be read from the Intent, since the adapter receives true for mode 1
		// and false for any other value when it is built.
		adapter = new ExchangeRequestAdapter(this, dataList,
				mode == 1 ? true : false);
		adapter.setExchangeListener(adapterListener);
		listView.setAdapter(adapter);
		listView.setOnBothFreshLoadListener(new PullRefreshListener(this));
	}

	/**
	 * Built at construction, so it exists before onCreate calls initViews, which hands it to the
	 * adapter.
	 */
	private AwardClickListener adapterListener = new ExchangeDialogListener2(
			this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_nouse);
		Intent intent = this.getIntent();
		activityId = intent.getIntExtra("saiaid", 0);
		mode = intent.getIntExtra("loading", 0);
		initViews();
		// page is still 1 here, so the first request asks for page 1. The uid is sent as its
		// decimal string.
		if (mode == 1) {
			sendRequest(
					RequestFactory.buildKeywordTypeRequest(
							page,
							"1",
							null,
							new StringBuilder(String.valueOf(appContext
									.getUid())).toString(), appContext
									.getSignature()), handler);
			topBar.setCenterText("我的奖券");
		} else {
			sendRequest(RequestFactory.buildIaidPageRequest(activityId, page),
					handler);
			topBar.setCenterText("申请交换的奖券");
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// Dropping all pending callbacks and messages keeps queued results from reaching this
		// activity after it is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

}
