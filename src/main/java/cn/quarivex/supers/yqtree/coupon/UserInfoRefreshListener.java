/*
 * Drives paging for ExchangedListFragment with keyword requests of type "2". Pull-down resets to
 * page 1 and clears keyword, so later load-more pages are also unfiltered.
 */
package cn.quarivex.supers.yqtree.coupon;

import cn.daltevex.lib.pullfresh.OnRefreshListener;
import cn.daltevex.lib.pullfresh.RefreshLayout;
import cn.quarivex.supers.yqtree.common.RequestFactory;

class UserInfoRefreshListener implements OnRefreshListener {

	final ExchangedListFragment owner;
	
	UserInfoRefreshListener(ExchangedListFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		owner.page=1;
		owner.refreshing=true;
		owner.loading=true;
		owner.showTopBarLoading();
		owner.keyword = null;
		owner.dispatchRequest(RequestFactory.buildKeywordTypeRequest(owner.page, "2", owner.keyword, owner.app.getUid()+"", owner.app.getSignature()), owner.handler);
	}

	@Override
	public void onLoadMore(RefreshLayout refreshLayout) {
		if (!owner.loading) {
			// page is incremented before the request, so page 1 with maxPage 2 requests page 2.
			// When no request is sent, the load-more indicator is ended here.
			if (owner.page < owner.maxPage) {
				owner.refreshing=false;
				owner.showTopBarLoading();
				owner.dispatchRequest(RequestFactory.buildKeywordTypeRequest(++owner.page, "2", owner.keyword, owner.app.getUid()+"", owner.app.getSignature()), owner.handler);
			} else
				{owner.showToast("当前已是最后一页");
				refreshLayout .onLoadMoreComplete();
				}
		} else refreshLayout .onLoadMoreComplete();
	}

}
