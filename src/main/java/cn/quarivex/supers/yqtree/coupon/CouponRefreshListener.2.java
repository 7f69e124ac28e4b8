package cn.quarivex.supers.yqtree.coupon;

import cn.daltevex.lib.pullfresh.OnRefreshListener;
import cn.daltevex.lib.pullfresh.RefreshLayout;
import cn.quarivex.supers.yqtree.common.RequestFactory;

/**
 * Pull-down restarts at page 1 with a replace; pull-up appends the next page while page is below
 * maxPage.
 */
class CouponRefreshListener implements OnRefreshListener {

		final PrizeFragment fragment;

		CouponRefreshListener(PrizeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRefresh(RefreshLayout manager) {
			//List 的刷新加载更多
			fragment.page = 1;
			fragment.refreshing = true;
			fragment.loading = true;
			fragment.showTopBarLoading();
			// lastMessage is cleared before the reload is sent.
			fragment.lastMessage = null;
			fragment.dispatchRequest(RequestFactory
					.buildTypeUidPageRequest(fragment.app.getUid(),
							"1", fragment.page), fragment.responseCallback);
		}

		@Override
		public void onLoadMore(RefreshLayout manager) {
			//List 的刷新加载更多
			if (!fragment.loading) {
				if(fragment.page < fragment.maxPage){
					fragment.refreshing = false;
					fragment.showTopBarLoading();
					long uId = fragment.app.getUid();
					// page is raised before the request so the request carries the new number, for
					// example 2 after page 1.
					fragment.page++;
					fragment.dispatchRequest(RequestFactory
							.buildTypeUidPageRequest(uId, "1", fragment.page),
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
