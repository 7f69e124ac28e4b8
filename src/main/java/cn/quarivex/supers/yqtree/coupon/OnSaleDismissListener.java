/*
 * Negative-button handler shared by OnSaleListFragment's dialogs: it only closes the dialog and
 * sends no request.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.content.DialogInterface;

class OnSaleDismissListener implements DialogInterface.OnClickListener {
	final OnSaleListFragment fragment;
	OnSaleDismissListener(OnSaleListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
