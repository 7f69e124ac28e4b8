/*
 * Drives paging for SoldListFragment. Pull-down reloads page 1 with refreshing and loading set,
 * and load-more fetches the next page while no load is running.
 */
package cn.quarivex.supers.yqtree.coupon;

import cn.daltevex.lib.pullfresh.OnRefreshListener;
import cn.daltevex.lib.pullfresh.RefreshLayout;
import cn.quarivex.supers.yqtree.common.RequestFactory;

class SoldListRefreshListener implements OnRefreshListener {

	final SoldListFragment owner;
	
	SoldListRefreshListener(SoldListFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onRefresh(RefreshLayout refreshView) {
		owner.page=1;
		owner.refreshing=true;
		owner.loading=true;
		owner.showTopBarLoading();
		owner.keyword = null;
		owner.dispatchRequest(RequestFactory.buildUidSignaturePageRequest(owner.page,owner.app.getUid(),owner.app.getSignature()), owner.handler);
	}

	@Override
	public void onLoadMore(RefreshLayout refreshView) {
		if (!owner.loading) {
			// page is incremented before the request: with page 2 and maxPage 3, page 3 is
			// requested, while with page 3 the last-page toast shows. Each branch that sends
			// nothing ends the load-more indicator itself.
			if (owner.page < owner.maxPage) {
				owner.refreshing=false;
				owner.showTopBarLoading();
				owner.dispatchRequest(RequestFactory.buildUidSignaturePageRequest(++owner.page, owner.app.getUid(),owner.app.getSignature()), owner.handler);
			} else
				{owner.showToast("当前已是最后一页");
				refreshView.onLoadMoreComplete();
				}
		} else refreshView.onLoadMoreComplete();
	}

}
