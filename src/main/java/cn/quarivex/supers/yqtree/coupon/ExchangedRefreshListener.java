package cn.quarivex.supers.yqtree.coupon;

import cn.daltevex.lib.pullfresh.OnRefreshListener;
import cn.daltevex.lib.pullfresh.RefreshLayout;
import cn.quarivex.supers.yqtree.common.RequestFactory;

/**
 * Pull listener for AwardListFragment2: onRefresh reloads from page 1, onLoadMore loads the next page.
 */
class ExchangedRefreshListener implements OnRefreshListener {
	final AwardListFragment2 fragment;
	ExchangedRefreshListener(AwardListFragment2 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		fragment.page=1;
		fragment.refreshing=true;
		fragment.loading=true;
		// A pull-down refresh clears any search keyword before requesting page 1.
		fragment.keyword=null;
		fragment.showTopBarLoading();
		fragment.dispatchRequest(RequestFactory.buildKeywordTypeRequest(fragment.page,"1", fragment.keyword, String.valueOf(fragment.app.getUid()), fragment.app.getSignature()), fragment.handler);
	}
	
	@Override
	public void onLoadMore(RefreshLayout refreshLayout) {
		// Load-more is ignored while a refresh or search is still loading, and onRefreshComplete() ends the pull
		// gesture.
		if(!fragment.loading)
		{
			if(fragment.page<fragment.maxPage){
			    fragment.refreshing=false;
			    fragment.showTopBarLoading();
			    // The page counter is incremented before the request is built. With page 1 and
			    // maxPage 3, this requests page 2.
			    fragment.dispatchRequest(RequestFactory.buildKeywordTypeRequest(++fragment.page,"1", fragment.keyword, String.valueOf(fragment.app.getUid()), fragment.app.getSignature()), fragment.handler);			 
			 }else{
			 	fragment.showToast("当前已是最后一页");
				refreshLayout.onRefreshComplete();
			}
		}else refreshLayout.onRefreshComplete();
	}
	
}
