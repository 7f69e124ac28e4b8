package cn.quarivex.supers.yqtree.coupon;

import cn.daltevex.lib.pullfresh.h;
import cn.daltevex.lib.pullfresh.n;
import cn.quarivex.supers.yqtree.common.RequestFactory;

/**
 * Pull listener for OnSaleListFragment: a refreshes page 1 without a keyword, b loads the next
 * page.
 */
class OnSaleRefreshListener implements n {
	final OnSaleListFragment fragment;
	OnSaleRefreshListener(OnSaleListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void a(h refreshLayout) {
		fragment.page=1;
		fragment.refreshing=true;
		fragment.loading=true;
		fragment.showTopBarLoading();
		fragment.keyword = null;
		fragment.dispatchRequest(RequestFactory.buildKeywordTypeRequest(fragment.page, "3", fragment.keyword, String.valueOf(fragment.app.getUid()), fragment.app.getSignature()), fragment.handler);
	}
	
	@Override
	public void b(h refreshLayout) {
		if(!fragment.loading)
		{
			// The page is incremented only when it is below maxPage. With page 2 and maxPage 2, it
			// stays 2 and the last-page toast is shown.
			if(fragment.page<fragment.maxPage){
			    fragment.refreshing=false;
			    fragment.showTopBarLoading();
			    fragment.dispatchRequest(RequestFactory.buildKeywordTypeRequest(++fragment.page, "3", fragment.keyword, String.valueOf(fragment.app.getUid()), fragment.app.getSignature()), fragment.handler);			 
			 }else{
			 	fragment.showToast("当前已是最后一页");
				refreshLayout.m();
			}
		}else refreshLayout.l();
	}
	
}
