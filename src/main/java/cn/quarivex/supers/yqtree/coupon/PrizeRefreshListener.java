/*
 * Pages PrizeCollectFragment's list with type "2" requests. A pull-down restarts at page 1, raises
 * the refresh and loading flags and drops the keyword, but keeps province and city. A pull-up asks
 * for the next page only when nothing is loading and page is below maxPage.
 */
package cn.quarivex.supers.yqtree.coupon;

import cn.daltevex.lib.pullfresh.OnRefreshListener;
import cn.daltevex.lib.pullfresh.RefreshLayout;
import cn.quarivex.supers.yqtree.common.RequestFactory;

class PrizeRefreshListener implements OnRefreshListener {
	final PrizeCollectFragment fragment;

	PrizeRefreshListener(PrizeCollectFragment f) {
		this.fragment = f;
	}

	@Override
	public void onRefresh(RefreshLayout refreshView) {
		fragment.page = 1;
		fragment.refreshing = true;
		fragment.loading = true;
		fragment.showTopBarLoading();
		fragment.lastMessage = null;
		fragment.dispatchRequest(
				RequestFactory.buildTypeUidPageRequest(fragment.app.getUid(), "2", fragment.page, fragment.lastMessage, fragment.province, fragment.city), fragment.responseCallback);
	}

	@Override
	public void onLoadMore(RefreshLayout refreshView) {
		if (!fragment.loading) {
			if (fragment.page < fragment.maxPage) {
				fragment.refreshing = false;
				fragment.showTopBarLoading();
				// Pre-increment: page 1 with maxPage 3 asks for page 2, and if that request fails
				// PrizeCollectCallback steps page back.
				fragment.dispatchRequest(
						RequestFactory.buildTypeUidPageRequest(fragment.app.getUid(), "2", ++fragment.page, fragment.lastMessage, fragment.province, fragment.city),
						fragment.responseCallback);
			} else {
				fragment.showToast("\u5f53\u524d\u5df2\u662f\u6700\u540e\u4e00\u9875");
				refreshView.onLoadComplete();
			}
		}else{
			refreshView.onLoadComplete();
		}
	}
}
