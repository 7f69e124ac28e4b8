/*
 * Lists coupon exchange records page by page and lets the user cancel one. onActivityCreated
 * attaches ExchangeRefreshListener for paging and ExchangeItemClickListener for row actions, then
 * requests page 1. ExchangeCouponCallback turns each answer into SearchQuery rows through
 * loadCoupons. The package-private fields are the state those classes share.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.content.DialogInterface;
import android.os.Bundle;

import cn.daltevex.lib.pullfresh.PullToRefreshListView;
import cn.daltevex.lib.util.LogUtils;
import cn.quarivex.supers.yqtree.adapter.ExchangingAdapter;
import cn.quarivex.supers.yqtree.base.PullRefreshFragment;
import cn.quarivex.supers.yqtree.common.CommonUtils;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.model.SearchQuery;
import com.a.a.a.b.model.EditableRecord;

import java.util.ArrayList;
import java.util.List;

public class ExchangeCouponFragment extends PullRefreshFragment {
	PullToRefreshListView listView6;

	/**
	 * Holds SearchQuery rows; the adapter is built on this same list, so it is changed in place
	 * and never reassigned.
	 */
	List coupons = new ArrayList();
	ExchangingAdapter adapter;
	int page = 1;
	int maxPage = 1;
	boolean refreshing = false;// true 刷新 false 载入更多
	boolean loading = false;
	String lastMessage = null;
	int selectedPosition;
	NetworkResultHandler responseCallback = new ExchangeCouponCallback(this);

	void loadCoupons(EditableRecord record) {
		int code = record.getInt("state");
		// maxPage is taken before state is checked, so even an empty or logged-out answer updates
		// the paging limit.
		maxPage = record.getInt("maxPage");
		if (code == 1) {
			for (int i = 0; i < record.size(); i++) {
				// Rows are selected as i + 1: for size() 3 the loop reads rows 1, 2 and 3.
				record.selectRow(i + 1);
				SearchQuery query = new SearchQuery();
				query.setSortField(record.getString("bAname"));
				query.setSortOrder(record.getString("sAname"));
				query.setKeyword(CommonUtils.truncateToDay(record.getString("esubmitTim")));
				// The two ids go into page size and result count and eid into page; any code
				// reading these rows must use the same mapping.
				query.setPageSize(record.getInt("bIaid"));
				query.setResultCount(record.getInt("sIaid"));
				query.setPage(record.getInt("eid"));
				coupons.add(query);
			}
			adapter.notifyDataSetChanged();
		} else if (code == 0) {// 空值
			LogUtils.debug("\u4f60\u6ca1\u6709\u4efb\u4f55\u5904\u4e8e\u4ea4\u6362\u4e2d\u7684\u5956\u5238");
		} else if (code == -1) {// 你已下线
			showToast("\u4f60\u5df2\u7ecf\u4e0b\u7ebf\uff0c\u8bf7\u91cd\u65b0\u767b\u9646");
			IntentNavigator.openTwoWayLogin(context, 4);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView6 = getPullListView();
		listView6.setOnBothFreshLoadListener(new ExchangeRefreshListener(this));

		adapter = new ExchangingAdapter(coupons, context);
		adapter.setCallback(new ExchangeItemClickListener(this));
		setListAdapter(adapter);
		setListShown(true);
		showTopBarLoading();
		dispatchRequest(RequestFactory.buildUidPageSignatureRequest(app.getUid(), page, app.getSignature()), responseCallback);
	}

	@Override
	public void onDestroy() {
		responseCallback.removeCallbacksAndMessages(null);
		super.onDestroy();

	}

	DialogInterface.OnClickListener cancelListener = new ExchangeCancelListener(this);
}
