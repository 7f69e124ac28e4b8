/*
 * Routes replies for ExchangedListFragment. 203/203 is a list page for onListLoaded, and 203/211
 * is a delete reply passed on as its state and iaid.
 */
package cn.quarivex.supers.yqtree.coupon;

import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import com.kv.client.sdk.api.data.model.reader.Record;
import com.a.a.a.b.model.EditableRecord;

class UserInfoResultCallback extends NetworkResultHandler {

	final ExchangedListFragment owner;
	UserInfoResultCallback(ExchangedListFragment owner) {
		this.owner=owner;
	}

	@Override
	protected void onDataset(EditableRecord data, int method, int result) {
		owner.hideTopBarLoading();
		if(method==203&&result==203){
			owner.onListLoaded(data);
		}else if((method==203)&&result==211){
			owner.onDeleteResult(data.getInt("state"),data.getInt("iaid"));
		}
	}

	@Override
	protected void onFailure(String attachStr, int method, int result) {
		// A failed load-more gives its page back, so the next load-more asks for that page again.
		if (!owner.refreshing && (method == 203 && result == 203 || method == 0 && result == 0))
			owner.page--;
		owner.hideTopBarLoading();
		// Every failure, whatever the method, shows the network message, ends the pull indicator
		// and clears loading. The delete case adds its own message after it.
		owner.showToast("网络原因，获取数据失败");
		owner.listView2.onRefreshComplete();
		owner.loading=false;
		if(method==203&&result==203){
			owner.showToast("网络原因，获取数据失败");
		}else if(method==203&&result==211){
			owner.showToast("删除出错了");
		}
	}

	@Override
	protected boolean isActive() {
		return owner.getActivity()!=null&&!owner.getActivity().isFinishing();
	}

}
