/*
 * Confirms a cancel-exchange: it stores the row position, sends the cancel request with the two
 * ids as strings, and closes the dialog.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.content.DialogInterface;

import cn.quarivex.supers.yqtree.common.RequestFactory;

class ExchangeConfirmListener2 implements DialogInterface.OnClickListener {
	final ExchangeItemClickListener itemListener;
	private final int position;
	private final int firstId;
	private final int secondId;

	ExchangeConfirmListener2(ExchangeItemClickListener l, int position, int firstId, int secondId) {
		this.itemListener = l;
		this.position = position;
		this.firstId = firstId;
		this.secondId = secondId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Set before the request goes out so ExchangeCouponCallback can remove this row when the
		// answer comes back with state 1.
		itemListener.fragment.selectedPosition = position;
		itemListener.fragment.dispatchRequest(RequestFactory.buildEidIaidRequest(itemListener.fragment.app.getUid(),
				itemListener.fragment.app.getSignature(), firstId + "", secondId + ""), itemListener.fragment.responseCallback);
		itemListener.fragment.showTopBarLoading();
		dialog.dismiss();
	}
}
