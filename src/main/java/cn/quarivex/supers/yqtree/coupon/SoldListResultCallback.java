/*
 * Routes replies for SoldListFragment. 203/220 is a list page handed to onListLoaded, and 203/211
 * is a delete reply passed on as its state and iaid.
 */
package cn.quarivex.supers.yqtree.coupon;

import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import com.kv.client.sdk.api.data.model.reader.Record;
import com.a.a.a.b.model.EditableRecord;

class SoldListResultCallback extends NetworkResultHandler {

	final SoldListFragment onSuccess;
	SoldListResultCallback(SoldListFragment onSuccess) {
		this.onSuccess=onSuccess;
	}

	@Override
	protected void onDataset(EditableRecord data, int method, int result) {
		onSuccess.hideTopBarLoading();
		if((method==203)&&result==220){
			onSuccess.onListLoaded(data);
		}else if((method==203)&&result==211){
			onSuccess.onDeleteResult(data.getInt("state"),data.getInt("iaid"));
		}
	}

	@Override
	protected void onFailure(String attachStr, int method, int result) {
		// A failed load-more gives its page back, so the next load-more asks for that page again.
		if (!onSuccess.refreshing && (method == 203 && result == 220 || method == 0 && result == 0))
			onSuccess.page--;
		onSuccess.hideTopBarLoading();
		// Every failure ends the pull indicator, but loading is cleared only for a failed list
		// load, so a later load-more is not blocked.
		onSuccess.listView4.onRefreshComplete();
		if((result==220)&&method==203){
			onSuccess.showToast("网络原因，获取数据失败");
			onSuccess.loading=false;
		}else if((method==203)&&result==211){
			onSuccess.showToast("删除出错了");
		}
	}

	@Override
	protected boolean isActive() {
		return onSuccess.getActivity()!=null&&!onSuccess.getActivity().isFinishing();
	}

}
