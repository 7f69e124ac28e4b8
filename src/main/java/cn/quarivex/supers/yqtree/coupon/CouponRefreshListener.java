/*
 * Drives paging for two lists from pull-to-refresh gestures by writing the owning fragment's
 * paging fields directly. A pull-down resets the page to 1, raises the refresh and loading flags,
 * clears the search text and requests page 1. A pull-up asks for the next page only when nothing
 * is loading and pages remain, and it lowers the refresh flag first. Both pass the fragment's own
 * response callback to dispatchRequest, and that callback reads the refresh flag to choose between
 * replacing and appending rows.
 */
package cn.quarivex.supers.yqtree.coupon;

import cn.daltevex.lib.pullfresh.OnRefreshListener;
import cn.daltevex.lib.pullfresh.RefreshLayout;
import cn.quarivex.supers.yqtree.common.RequestFactory;

class CouponRefreshListener implements OnRefreshListener {
	final AwardListFragment fragment;

	CouponRefreshListener(AwardListFragment f) {
		this.fragment = f;
	}

	@Override
	public void onRefresh(RefreshLayout refreshView) {
		fragment.currentPage = 1;
		fragment.isRefresh = true;
		fragment.isLoading = true;
		fragment.showTopBarLoading();
		fragment.keyword = null;
		fragment.dispatchRequest(
				RequestFactory.buildUidSignaturePageCountRequest(fragment.app.getUid(), fragment.app.getSignature(),
						fragment.currentPage), fragment.requestCallback);
	}

	@Override
	public void onLoadMore(RefreshLayout refreshView) {
		// A pull-up is turned away while isLoading is set, and only onRefresh sets it here, so a
		// pull-up cannot start during a refresh; the footer is still closed so it does not keep
		// spinning.
		if (!fragment.isLoading) {
			if (fragment.currentPage < fragment.maxPage) {
				fragment.isRefresh = false;
				fragment.showTopBarLoading();
				fragment.dispatchRequest(
						RequestFactory.buildUidSignaturePageCountRequest(fragment.app.getUid(), fragment.app.getSignature(),
								++fragment.currentPage), fragment.requestCallback);
			} else {
				fragment.showToast("\u5f53\u524d\u5df2\u662f\u6700\u540e\u4e00\u9875");
				refreshView.onLoadComplete();
			}
		}else{
			refreshView.onLoadComplete();
		}
	}

	/**
	 * The same for PrizeFragment: pull-down restarts at page 1 with a replace; pull-up appends the
	 * next page while page is below maxPage.
	 */
	static class Prize implements OnRefreshListener {

		final PrizeFragment fragment;

		Prize(PrizeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRefresh(RefreshLayout manager) {
			//List 的刷新加载更多
			fragment.page = 1;
			fragment.refreshing = true;
			fragment.loading = true;
			fragment.showTopBarLoading();
			fragment.lastMessage = null;
			fragment.dispatchRequest(RequestFactory
					.buildTypeUidPageRequest(fragment.app.getUid(),
							"1", fragment.page, fragment.lastMessage, fragment.province, fragment.city), fragment.responseCallback);
		}

		@Override
		public void onLoadMore(RefreshLayout manager) {
			//List 的刷新加载更多
			if (!fragment.loading) {
				if(fragment.page < fragment.maxPage){
					fragment.refreshing = false;
					fragment.showTopBarLoading();
					long uId = fragment.app.getUid();
					fragment.page++;
					fragment.dispatchRequest(RequestFactory
							.buildTypeUidPageRequest(uId, "1", fragment.page, fragment.lastMessage, fragment.province, fragment.city),
							fragment.responseCallback);
				}else{
					fragment.showToast("当前已是最后一页");
					manager.onLoadMoreComplete();
				}
			
			} else {
				manager.onLoadMoreComplete();
			}
		}
	}
}
