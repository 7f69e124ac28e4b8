/*
 * Routes PrizeCollectFragment's network results by request and status codes: 172 and 173 go to the
 * collect and uncollect handlers, 121 carries a page of prizes, and 191 answers a purchase. A page
 * result ends the pull animation and, after a refresh, clears the list before handlePrizePage
 * appends. A purchase result first closes the progress dialog opened by onBuy. On state 1 it hands
 * the order fields to CommonUtils.startMacroPay; other known states show a toast.
 */
package cn.quarivex.supers.yqtree.coupon;

import cn.quarivex.supers.yqtree.common.CommonUtils;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import com.a.a.a.b.model.EditableRecord;

class PrizeCollectCallback extends NetworkResultHandler {
	final PrizeCollectFragment fragment;

	PrizeCollectCallback(PrizeCollectFragment f) {
		super();
		this.fragment = f;
	}

	@Override
	protected void onDataset(EditableRecord record, int rq, int statusCode) {
		fragment.hideTopBarLoading();
		if (rq == 206 && statusCode == 172) {
			fragment.handleCollectResult(record);
		} else if (rq == 206 && statusCode == 173) {
			fragment.handleUncollectResult(record);
		} else if (rq == 206 && statusCode == 121) {
			fragment.listView7.onRefreshComplete();
			// loading is lowered only for a refreshed page; the load-more path does not raise it.
			if (fragment.refreshing) {
				fragment.loading = false;
				fragment.prizes.clear();
			}
			fragment.handlePrizePage(record);
		} else if (rq == 206 && statusCode == 191) {
			// Checked because the user may already have cancelled the dialog, which onBuy made
			// cancelable.
			if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
				fragment.progressDialog.dismiss();
			}

			int code = record.getInt("state");
			if (code == -1) {
				fragment.showToast("\u9601\u4e0b\u4e0b\u7ebf\u4e86");
				IntentNavigator.openTwoWayLogin(fragment.context, 4);
			} else if (code == 0) {
				fragment.showToast("\u8d2d\u4e70\u5931\u8d25   \u9519\u8bef\u78010x0");
			} else if (code == 1) {
				String orderid = record.getString("yjforderId");
				String yjuserid = record.getString("UserId");
				String accessid = record.getString("accessid");
				CommonUtils.startMacroPay(fragment.context, orderid, accessid, yjuserid, 2);
			} else if (code == 2) {
				fragment.showToast("\u8be5\u4ea4\u6613\u4e0d\u5b58\u5728");
			} else if (code == 3) {
				fragment.showToast("\u8be5\u5956\u5238\u5df2\u7ecf\u8fc7\u671f");
			} else if (code == 4) {
				fragment.showToast("\u542f\u52a8\u652f\u4ed8\u63d2\u4ef6\u5931\u8d25");
			}
		}
	}

	@Override
	protected void onFailure(String fail, int dialogTag, int messageId) {
		// A failed load-more gives its page back, so the next load-more asks for that page again.
		if (!fragment.refreshing && (dialogTag == 206 && messageId == 121 || dialogTag == 0 && messageId == 0))
			fragment.page--;
		fragment.hideTopBarLoading();
		// Only a failed page load lowers loading, so a failed refresh does not keep load-more
		// blocked.
		if (dialogTag == 206 && messageId == 121) {
			fragment.listView7.onRefreshComplete();
			fragment.loading = false;
		}
		if (dialogTag == 0 && messageId == 0) fragment.listView7.onRefreshComplete();
	}

	@Override
	protected boolean isActive() {
		return fragment.getActivity() != null && !fragment.getActivity().isFinishing();
	}
}
