/*
 * Routes network results for AwardListFragment. Only method 203 with result 222 is treated as the
 * award list, and every reply first hides the top-bar loading indicator.
 */
package cn.quarivex.supers.yqtree.coupon;

import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import com.kv.client.sdk.api.data.model.reader.Record;
import com.a.a.a.b.model.EditableRecord;

class AwardListResultCallback extends NetworkResultHandler {

	final AwardListFragment owner;
	AwardListResultCallback(AwardListFragment owner) {
		this.owner=owner;
	}

	@Override
	protected void onDataset(EditableRecord data, int method, int result) {
		owner.hideTopBarLoading();
		if(method==203&&result==222){
			owner.listView5.onRefreshComplete();
			if(owner.isRefresh) {
				owner.isLoading=false;
				// On a refresh the old rows are dropped before handleAwardList appends, so page 1
				// replaces the list rather than extending it. isLoading is reset only on this
				// path.
				owner.awardList.clear();
			}
			owner.handleAwardList(data);
		}
	}

	@Override
	protected void onFailure(String attachStr, int method, int result) {
		// A failed load-more gives its page back, so the next load-more asks for that page again.
		if (!owner.isRefresh && (method == 203 && result == 222 || method == 0 && result == 0))
			owner.currentPage--;
		owner.hideTopBarLoading();
		if(method==203&&result==222){
			owner.listView5.onRefreshComplete();
			owner.isLoading=false;
		}
		if(method==0&&result==0){
			owner.listView5.onRefreshComplete();
		}
	}

	@Override
	protected boolean isActive() {
		return owner.getActivity()!=null&&!owner.getActivity().isFinishing();
	}

}
