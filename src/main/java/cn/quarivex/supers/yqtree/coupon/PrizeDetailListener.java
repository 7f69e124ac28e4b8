/*
 * Receives item actions from the prize list and turns each into a request or a screen change for
 * PrizeFragment. Every request goes through the fragment's responseCallback with the app's user id
 * and token. Trade and signed actions show the top-bar loading, while buying shows a cancelable
 * progress dialog that PrizeResultCallback dismisses when a 206/191 result arrives.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.app.ProgressDialog;

import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.listener.DetailClickListener;
import cn.quarivex.supers.yqtree.model.UserProfile;

class PrizeDetailListener implements DetailClickListener {

		final PrizeFragment fragment;

		PrizeDetailListener(PrizeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onOpenUnused(int position) {
			IntentNavigator.openMynoUse(fragment.context, position, 1);
		}

		@Override
		public void onTradeAction(int tradeId, int position) {
			fragment.showTopBarLoading();
			// Only the trade id is sent; position is not used.
			fragment.dispatchRequest(RequestFactory.buildUidTidRequest(fragment.app.getUid(), tradeId
					+ "", fragment.app.getToken()), fragment.responseCallback);
		}

		// 需要处理生成订单交互请求的地方
		@Override
		public void onBuy(UserProfile prize) {
			// Kept on the fragment so the result callback can close it; being cancelable, the user
			// may close it first.
			fragment.progressDialog = ProgressDialog.show(fragment.context, null, "正在购买...");
			fragment.progressDialog.setCancelable(true);
			// The prize's rank value is passed in the trade id slot of the request.
			fragment.dispatchRequest(RequestFactory.buildUidTidRequest(fragment.app.getUid(),
					prize.getRank(), fragment.app.getToken()), fragment.responseCallback);
		}

		@Override
		public void onSignedAction(int tradeId, int position) {
			fragment.showTopBarLoading();
			// tradeId is sent as the iaid text of the signed request.
			fragment.dispatchRequest(RequestFactory.buildSignedIaidRequest(fragment.app.getUid(), tradeId
					+ "", fragment.app.getToken()), fragment.responseCallback);
		}
	}
