/*
 * Drives the shopping list's pull-to-refresh: a pull reloads page one, and a load-more fetches the
 * next page while page is below loadedCount. loading and refreshing are shared with the response
 * handler, which clears the list on a fresh load and resets refreshing.
 */
package cn.quarivex.supers.yqtree.ui;

import cn.daltevex.lib.pullfresh.OnRefreshListener;
import cn.daltevex.lib.pullfresh.RefreshLayout;
import cn.quarivex.supers.yqtree.common.RequestFactory;

class ShoppingRefreshListener implements OnRefreshListener {
	
	final ShoppingActivity activity;
	
	ShoppingRefreshListener(ShoppingActivity _activity){
		activity = _activity;
	}

	@Override
	public void onRefresh(RefreshLayout view) {
		activity.loading = true;
		activity.refreshing = true;
		activity.page = 1;
		activity.topbar.showProgress();
		activity.sendRequest(RequestFactory.buildSidPageRequest(activity.shopId,String.valueOf(activity.page)), activity.callback);
		
	}

	@Override
	public void onLoadMore(RefreshLayout view) {
		// While a refresh is pending, load-more only ends the spinner.
		if(!activity.refreshing){
			activity.loading = false;
			if(activity.page < activity.loadedCount){
				activity.topbar.showProgress();
				// page is incremented before the call; for example, page 1 with loadedCount 3
				// requests page 2.
				activity.sendRequest(RequestFactory.buildSidPageRequest(activity.shopId,String.valueOf(++activity.page)), activity.callback);
			}else{
				activity.showToast("亲，当前已经是最后一页了...");
				view.onRefreshComplete();
			}
		}else{
			view.onRefreshComplete();
		}
		
	}

}
