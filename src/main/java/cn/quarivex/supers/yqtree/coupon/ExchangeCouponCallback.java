/*
 * Handles ExchangeCouponFragment's network results, told apart by request and status codes: the
 * 206/183 pair carries a page of coupons and the 206/184 pair the answer to a cancel. A page ends
 * the pull animation and goes to loadCoupons. A cancel with state 1 removes the row at
 * selectedPosition, -1 opens the login screen and 0 shows a toast. isActive reports whether the
 * host activity still exists and is not finishing.
 */
package cn.quarivex.supers.yqtree.coupon;

import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import com.a.a.a.b.model.EditableRecord;

class ExchangeCouponCallback extends NetworkResultHandler {
	final ExchangeCouponFragment fragment;

	ExchangeCouponCallback(ExchangeCouponFragment f) {
		super();
		this.fragment = f;
	}

	@Override
	protected void onDataset(EditableRecord record, int rq, int statusCode) {
		fragment.hideTopBarLoading();
		if (rq == 206 && statusCode == 183) {
			fragment.listView6.onRefreshComplete();
			// A refresh replaces the list and lowers the loading guard; a load-more keeps the rows
			// already shown, so the new page is appended below them.
			if (fragment.refreshing) {
				fragment.loading = false;
				fragment.coupons.clear();
			}
			fragment.loadCoupons(record);
		} else if (rq == 206 && statusCode == 184) {// 取消有效交换
			int code = record.getInt("state");
			if (code == -1) {// 你已下线
				fragment.showToast("\u4f60\u5df2\u4e0b\u7ebf\uff0c\u8bf7\u5148\u767b\u9646\t");
				IntentNavigator.openTwoWayLogin(fragment.context, 4);
			} else if (code == 0) {
				fragment.showToast("\u53d6\u6d88\u4ea4\u6362\u5931\u8d25");
			} else if (code == 1) {
				fragment.coupons.remove(fragment.selectedPosition);
				fragment.adapter.notifyDataSetChanged();
				fragment.showToast("\u53d6\u6d88\u4ea4\u6362\u6210\u529f");
			}
		}
	}

	@Override
	protected void onFailure(String fail, int dialogTag, int messageId) {
		// A failed load-more gives its page back, so the next load-more asks for that page again.
		if (!fragment.refreshing && (dialogTag == 206 && messageId == 183 || dialogTag == 0 && messageId == 0))
			fragment.page--;
		fragment.hideTopBarLoading();
		// Cleared on every failure, so a failed refresh does not leave load-more blocked.
		fragment.loading = false;
		if (dialogTag == 206 && messageId == 183) fragment.listView6.onRefreshComplete();
		if (dialogTag == 0 && messageId == 0) fragment.listView6.onRefreshComplete();
	}

	@Override
	protected boolean isActive() {
		return fragment.getActivity() != null && !fragment.getActivity().isFinishing();
	}
}
