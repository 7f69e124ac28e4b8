/*
 * Drives the business list's pull-to-refresh: a pull reloads page one, and a load-more fetches the
 * next page while pages remain. Both share pageNumber, loading and reloadFlag with the activity
 * and the response handler.
 */
package cn.quarivex.supers.yqtree.ui;

import cn.daltevex.lib.pullfresh.OnRefreshListener;
import cn.daltevex.lib.pullfresh.RefreshLayout;
import cn.quarivex.supers.yqtree.common.RequestFactory;

class BusinessListRefreshListener implements OnRefreshListener {
	
	final BusinessListActivity activity;
	
	BusinessListRefreshListener(BusinessListActivity _activity){
		activity = _activity;
	}

	@Override
	public void onRefresh(RefreshLayout view) {
		activity.pageNumber = 1;
		activity.loading = true;
		activity.reloadFlag = true;
		activity.topbar.showProgress();
		activity.sendRequest(RequestFactory.buildSearchLocationPageRequest("0",String.valueOf(activity.typeId), String.valueOf(activity.pageNumber), activity.keyword,activity.province,activity.city), activity.requestCallback);
	}

	@Override
	public void onLoadMore(RefreshLayout view) {
		// While a reload is pending, reloadFlag stays true, so load-more only ends the spinner and
		// sends nothing.
		if(!activity.reloadFlag) {
			if(activity.pageNumber < activity.pageCount) {
				activity.loading = false;
				activity.topbar.showProgress();
				// pageNumber is incremented before the request is built; for example, at page 2 of
				// 5 this asks for page 3, and a failure gives the page back.
				activity.sendRequest(RequestFactory.buildSearchLocationPageRequest("0",String.valueOf(activity.typeId), String.valueOf(++activity.pageNumber), activity.keyword,activity.province,activity.city), activity.requestCallback);
			} else {
				activity.showToast("当前已是最后一页");
				view.onRefreshComplete();
			}
		} else view.onRefreshComplete();
	}

}
