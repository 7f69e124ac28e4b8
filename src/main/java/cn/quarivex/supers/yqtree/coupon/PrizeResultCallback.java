/*
 * Routes PrizeFragment network results by code pair: 206/172 collect, 206/173 uncollect, 206/121 a
 * prize page and 206/191 a purchase. The page path ends the pull animation and, when refreshing,
 * clears prizes before handlePrizePage adds the new page. A purchase result closes the progress
 * dialog opened by PrizeDetailListener.onBuy and, on state 1, starts payment with ids read from
 * the result.
 */
package cn.quarivex.supers.yqtree.coupon;

import cn.quarivex.supers.yqtree.common.CommonUtils;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import com.a.a.a.b.model.EditableRecord;

class PrizeResultCallback extends NetworkResultHandler {

		final PrizeFragment owner;

		PrizeResultCallback(PrizeFragment owner) {
			this.owner = owner;
		}

		@Override
		protected void onDataset(EditableRecord record, int customCode,
				int requestCode) {
			owner.hideTopBarLoading();
			if (customCode == 206 && requestCode == 172) {
				// handleCollectResult is static and takes the fragment as an argument.
				PrizeFragment.handleCollectResult(owner, record);
			} else if (customCode == 206 && requestCode == 173) {
				owner.handleUncollectResult(record);
			}

			else if (customCode == 206 && requestCode == 121) {
				owner.listView8 .onRefreshComplete();
				// Clearing before handlePrizePage makes a refresh replace the list; loading is
				// reset only on this refreshing path.
				if(owner.refreshing){
					owner.loading = false;
					owner.prizes.clear();
				}
				owner.handlePrizePage(record);
			}
			else if ((customCode == 206 && requestCode == 191)) {
				// The dialog may be null or already closed by the user, since it is cancelable.
				if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
				}
				// States outside -1 to 4 show nothing; only the dialog is closed.
				int state = record.getInt("state");
				if (state == -1) {
					owner.showToast("阁下下线了");
					// 调起登录界面
					IntentNavigator.openTwoWayLogin(owner.context, 4);
				} else if (state == 0) {
					owner.showToast("购买失败   错误码0x0");
				} else if (state == 1) {
					String yjfOrderId = record.getString("yjforderId");
					String uid = record.getString("UserId");
					String accessid = record.getString("accessid");
					// The access id is passed before the user id, the reverse of the order they
					// are read in.
					CommonUtils.startMacroPay(owner.context,
							yjfOrderId, accessid, uid, 2);
				} else if (state == 2) {
					owner.showToast("该交易不存在");
				} else if (state == 3) {
					owner.showToast("该奖券已经过期");
				} else if (state == 4) {
					owner.showToast("启动支付插件失败");
				}
			}
			
		}

		@Override
		protected void onFailure(String message, int customCode, int requestCode) {
			owner.hideTopBarLoading();
			// A page failure ends the pull animation and clears loading but keeps refreshing and
			// the current prizes.
			if (customCode == 206 && requestCode == 121) {
				owner.listView8.onRefreshComplete();
				owner.loading = false;
			}
			// Pair 0/0 only ends the pull animation.
			if(customCode == 0 && requestCode == 0){
				owner.listView8.onRefreshComplete();
			}
		}

		@Override
		protected boolean isActive() {
			// False once the fragment is detached from its activity or the activity is finishing.
			return owner.getActivity() != null && !owner.getActivity().isFinishing();
		}

	}
