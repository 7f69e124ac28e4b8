/*
 * Routes network answers for OnSaleListFragment to the list or cancel handler by their response
 * and request codes, and on failure rolls back paging and ends the loading UI.
 */
package cn.quarivex.supers.yqtree.coupon;

import com.a.a.a.b.model.EditableRecord;

import cn.quarivex.supers.yqtree.common.NetworkResultHandler;

class OnSaleRequestCallback extends NetworkResultHandler {
	final OnSaleListFragment fragment;
	OnSaleRequestCallback(OnSaleListFragment fragment) {
		this.fragment = fragment;
	}

	// 203/203 answers the list request, 206/171 the cancel-sale request
	@Override
	protected void onDataset(EditableRecord record,int response,int request) {
		// The spinner is hidden for every answer, including code pairs that neither branch
		// handles.
		fragment.hideTopBarLoading();
		if(request==203&&response==203)
		fragment.onListLoaded(record);
		else if(response==206&&request==171)
		fragment.onCancelSaleResult(record.getInt("state"),record.getInt("iaid"));
	}

	@Override
	protected void onFailure(String result,int response,int request) {
		// A failed load-more gives its page back, so the next load-more asks for that page again.
		if (!fragment.refreshing && (response == 203 && request == 203 || response == 0 && request == 0))
			fragment.page--;
		fragment.hideTopBarLoading();
		fragment.listView3.onRefreshComplete();
		if(request==203&&response==203){
		fragment.showToast("网络原因，获取数据失败");
		// Clearing loading lets the next load-more through after a failed list request.
		fragment.loading=false;
		}else if(response==206&&request==171)
		fragment.showToast("取消出售出错了");
	}

	@Override
	protected boolean isActive() {
		// Active only while the fragment is attached to an activity that is not finishing.
		return fragment.getActivity()!=null&&!fragment.getActivity().isFinishing();
	}
}
