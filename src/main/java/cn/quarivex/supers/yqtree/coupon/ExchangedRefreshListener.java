package cn.quarivex.supers.yqtree.coupon;

import cn.daltevex.lib.pullfresh.h;
import cn.daltevex.lib.pullfresh.n;
import cn.quarivex.supers.yqtree.common.RequestFactory;

/**
 * Pull listener for AwardListFragment2: a refreshes from page 1, b loads the next page.
 */
class ExchangedRefreshListener implements n {
	final AwardListFragment2 fragment;
	ExchangedRefreshListener(AwardListFragment2 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void a(h refreshLayout) {
		fragment.page=1;
		fragment.refreshing=true;
		fragment.loading=true;
		// A pull-down refresh clears any search keyword before requesting page 1.
		fragment.keyword=null;
		fragment.showTopBarLoading();
		fragment.dispatchRequest(RequestFactory.buildKeywordTypeRequest(fragment.page,"1", fragment.keyword, String.valueOf(fragment.app.getUid()), fragment.app.getSignature()), fragment.handler);
	}
	
	@Override
	public void b(h refreshLayout) {
		// Load-more is ignored while a refresh or search is still loading, and m() ends the pull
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
				refreshLayout.m();
			}
		}else refreshLayout.m();
	}
	
}
