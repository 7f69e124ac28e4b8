/*
 * Pages the exchange list. A pull-down restarts at page 1 with the refresh flag up, so the
 * callback clears the list. A pull-up requests the next page only when nothing is loading and page
 * is below maxPage.
 */
package cn.quarivex.supers.yqtree.coupon;

import cn.daltevex.lib.pullfresh.OnRefreshListener;
import cn.daltevex.lib.pullfresh.RefreshLayout;
import cn.quarivex.supers.yqtree.common.RequestFactory;

class ExchangeRefreshListener implements OnRefreshListener {
	final ExchangeCouponFragment fragment;

	ExchangeRefreshListener(ExchangeCouponFragment f) {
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
				RequestFactory.buildUidPageSignatureRequest(fragment.app.getUid(), fragment.page, fragment.app.getSignature()),
				fragment.responseCallback);
	}

	@Override
	public void onLoadMore(RefreshLayout refreshView) {
		if (!fragment.loading) {
			if (fragment.page < fragment.maxPage) {
				fragment.refreshing = false;
				fragment.showTopBarLoading();
				// ++page is sent, and if the request fails ExchangeCouponCallback steps it back;
				// with page 1 and maxPage 2 this asks for page 2.
				fragment.dispatchRequest(RequestFactory.buildUidPageSignatureRequest(fragment.app.getUid(), ++fragment.page,
						fragment.app.getSignature()), fragment.responseCallback);
			} else {
				fragment.showToast("\u5f53\u524d\u5df2\u662f\u6700\u540e\u4e00\u9875");
				refreshView.onLoadComplete();
			}
		}else{
			refreshView.onLoadComplete();
		}
	}
}
