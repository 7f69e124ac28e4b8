/*
 * Routes network results for AwardListFragment2 by the pair of customCode and requestCode: 203/203
 * is a list page, 203/207 a redemption and 206/170 a sale. Every result and failure hides the
 * top-bar loading first, and pairs not listed are otherwise ignored. isActive reports whether the
 * owning activity is still usable.
 */
package cn.quarivex.supers.yqtree.coupon;

import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import com.a.a.a.b.model.EditableRecord;

class AwardListResultHandler extends NetworkResultHandler {

		final AwardListFragment2 owner;

		AwardListResultHandler(AwardListFragment2 owner) {
			this.owner = owner;
		}

		@Override
		protected void onDataset(EditableRecord record, int customCode,
				int requestCode) {
			owner.hideTopBarLoading();
			if (customCode == 203 && requestCode == 203) {
				owner.handleExchangeList(record);
			} else if (customCode == 203 && requestCode == 207) {
				int state = record.getInt("state");
				int iaid = record.getInt("iaid");
				owner.handleExchangeResult(state, iaid);
			} else if (customCode == 206 && requestCode == 170) {
				int state = record.getInt("state");
				int iaid = record.getInt("iaid");
				owner.handleSaleResult(state, iaid);
			}

		}

		@Override
		protected void onFailure(String message, int customCode, int requestCode) {
			// A failed load-more gives its page back, so the next load-more asks for that page again.
			if (!owner.refreshing && (customCode == 203 && requestCode == 203 || customCode == 0 && requestCode == 0))
				owner.page--;
			owner.hideTopBarLoading();
			// Ends the pull animation on every failure, not only on list failures.
			owner.listView.onRefreshComplete();
			if (customCode == 203 && requestCode == 203) {
				owner.showToast("网络原因，获取数据失败");
			} else if (customCode == 203 && requestCode == 207) {
				owner.showToast("兑换出错了");
			} else if (customCode == 206 && requestCode == 170) {
				owner.showToast("出售出错了");
			}
		}

		@Override
		protected boolean isActive() {
			// False once the fragment is detached from its activity or the activity is finishing.
			return owner.getActivity() != null && !owner.getActivity().isFinishing();
		}

	}
