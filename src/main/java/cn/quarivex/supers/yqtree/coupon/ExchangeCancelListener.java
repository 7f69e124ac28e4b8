/*
 * Negative-button handler for the cancel-exchange confirmation: it only dismisses the dialog and
 * leaves the list and fragment untouched.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.content.DialogInterface;

class ExchangeCancelListener implements DialogInterface.OnClickListener {
	final ExchangeCouponFragment fragment;

	ExchangeCancelListener(ExchangeCouponFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
