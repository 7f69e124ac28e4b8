/*
 * Pull-to-refresh and load-more handler for search results. canLoadMore picks the request: true
 * sends a keyword search with activity.keyword, false a location search with lastState. Refresh
 * stamps the current time on the label, returns to page 1 and sets newSearch and searchActive;
 * load-more clears newSearch and advances pageIndex.
 */
package cn.quarivex.supers.yqtree.ui;

import android.text.format.DateUtils;

import cn.daltevex.lib.pullfresh.OnRefreshListener;
import cn.daltevex.lib.pullfresh.RefreshLayout;
import cn.quarivex.supers.yqtree.common.RequestFactory;

class SearchRefreshListener implements OnRefreshListener {
	final SearchAllActivity activity;

	SearchRefreshListener(SearchAllActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		String label = DateUtils.formatDateTime(
				activity.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshLayout.getLoadingLayout(true, false).setUpdatedLabel(label);
		activity.pageIndex = 1;
		activity.newSearch = true;
		activity.searchActive = true;
		activity.searchTopBar.showProgress();
		if (activity.canLoadMore) {
			activity.sendRequest(
					RequestFactory.buildSearchRequest(activity.pageIndex,
							activity.keyword), activity.requestHandler);
		} else {
			activity.sendRequest(
					RequestFactory.buildSearchLocationRequest(activity.lastState
							+ "", "0", null, activity.pageIndex + "", null,
							null), activity.requestHandler);
		}
	}

	@Override
	public void onLoadMore(RefreshLayout refreshLayout) {
		// Load-more is ignored while a search is still active, and stops at totalPages: with
		// pageIndex 3 and totalPages 3 it only toasts and finishes the refresh.
		if (!activity.searchActive) {
			if (activity.pageIndex < activity.totalPages) {
				activity.newSearch = false;
				activity.searchTopBar.showProgress();
				if (activity.canLoadMore) {
					// pageIndex is pre-incremented inside the call, so the request asks for the
					// next page and the field already holds that page number.
					activity.sendRequest(RequestFactory.buildSearchRequest(
							++activity.pageIndex, activity.keyword),
							activity.requestHandler);
				} else {
					activity.sendRequest(
							RequestFactory
									.buildSearchLocationRequest(
											activity.lastState + "",
											"0",
											null,
											++activity.pageIndex + "",
											null, null), activity.requestHandler);
				}
			} else {
				activity.showToast("当前已是最后一页");
				refreshLayout.finishRefresh();
			}
		} else {
			refreshLayout.finishRefresh();
		}
	}
}
