/*
 * Drives OnSaleListFragment's paging by changing its shared fields and dispatching type "3"
 * requests to the fragment's handler, whose callback later clears loading and ends the pull.
 */
package cn.quarivex.supers.yqtree.coupon;

import cn.daltevex.lib.pullfresh.OnRefreshListener;
import cn.daltevex.lib.pullfresh.RefreshLayout;
import cn.quarivex.supers.yqtree.common.RequestFactory;

/**
 * Pull listener for OnSaleListFragment: onRefresh reloads page 1 without a keyword, onLoadMore
 * loads the next page.
 */
class OnSaleRefreshListener implements OnRefreshListener {
	final OnSaleListFragment fragment;
	OnSaleRefreshListener(OnSaleListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		fragment.page=1;
		fragment.refreshing=true;
		fragment.loading=true;
		fragment.showTopBarLoading();
		fragment.keyword = null;
		fragment.dispatchRequest(RequestFactory.buildKeywordTypeRequest(fragment.page, "3", fragment.keyword, String.valueOf(fragment.app.getUid()), fragment.app.getSignature()), fragment.handler);
	}
	
	@Override
	public void onLoadMore(RefreshLayout refreshLayout) {
		// While loading is set, a refresh or search is still in flight, so the gesture is only
		// ended.
		if(!fragment.loading)
		{
			if(fragment.page<fragment.maxPage){
			    // refreshing stays false so that onListLoaded appends this page; with page 2 and
			    // maxPage 3, the pre-increment asks for page 3, and a failure makes
			    // OnSaleRequestCallback step page back to 2.
			    fragment.refreshing=false;
			    fragment.showTopBarLoading();
			    fragment.dispatchRequest(RequestFactory.buildKeywordTypeRequest(++fragment.page, "3", fragment.keyword, String.valueOf(fragment.app.getUid()), fragment.app.getSignature()), fragment.handler);			 
			 }else{
			 	fragment.showToast("当前已是最后一页");
				refreshLayout.onRefreshComplete();
			}
		}else refreshLayout.onRefreshComplete();
	}
	
}
