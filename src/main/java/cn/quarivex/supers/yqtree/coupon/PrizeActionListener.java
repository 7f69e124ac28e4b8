/*
 * Row actions for PrizeCollectFragment's list: detail opens a screen, collect and uncollect send
 * signed requests, and buy shows a progress dialog and sends a purchase request. All of them are
 * answered through the fragment's shared PrizeCollectCallback.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.app.ProgressDialog;

import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.listener.DetailClickListener;
import cn.quarivex.supers.yqtree.model.UserProfile;

class PrizeActionListener implements DetailClickListener {
	final PrizeCollectFragment fragment;

	PrizeActionListener(PrizeCollectFragment f) {
		this.fragment = f;
	}

	@Override
	public void onDetailClick(int id) {
		IntentNavigator.openMynoUse(fragment.context, id, 1);
	}

	@Override
	public void onCollect(int id, int pos) {
		fragment.showTopBarLoading();
		fragment.dispatchRequest(RequestFactory.buildBindIaidRequest(fragment.app.getUid(), id + "", fragment.app.getSignature()),
				fragment.responseCallback);
	}

	@Override
	public void onUncollect(int id, int pos) {
		fragment.showTopBarLoading();
		// Only uncollect records the position, because only its success removes a row; collect
		// leaves the list as it is.
		fragment.pendingPosition = pos;
		fragment.dispatchRequest(RequestFactory.buildSignedIaidRequest(fragment.app.getUid(), id + "", fragment.app.getSignature()),
				fragment.responseCallback);
	}

	@Override
	public void onBuy(UserProfile userProfile) {
		fragment.progressDialog = ProgressDialog.show(fragment.context, null, "\u6b63\u5728\u8d2d\u4e70...");
		fragment.progressDialog.setCancelable(true);
		// getRank holds the tid that handlePrizePage stored with setRank.
		fragment.dispatchRequest(RequestFactory.buildUidTidRequest(fragment.app.getUid(), userProfile.getRank(),
				fragment.app.getSignature()), fragment.responseCallback);
	}
}
