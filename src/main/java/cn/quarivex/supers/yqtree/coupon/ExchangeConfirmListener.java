/*
 * Sends the redeem request once the user confirms, building it from the awardId and awardNo that
 * AwardActionCallback.onExchangeClick stored on the fragment, so those fields must be set before
 * this dialog appears.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.content.DialogInterface;

import cn.quarivex.supers.yqtree.common.RequestFactory;

class ExchangeConfirmListener implements DialogInterface.OnClickListener {
	final AwardListFragment2 fragment;
	ExchangeConfirmListener(AwardListFragment2 fragment) {
		this.fragment=fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.showTopBarLoading();
		fragment.dispatchRequest(RequestFactory.buildIaidFcidRequest(String.valueOf(fragment.awardId),fragment.awardNo,fragment.app.getUid(),fragment.app.getSignature()), fragment.handler);
		dialog.dismiss();
	}
}
