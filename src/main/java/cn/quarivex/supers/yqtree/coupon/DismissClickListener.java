package cn.quarivex.supers.yqtree.coupon;

import android.content.DialogInterface;

/**
 * The cancel button for the input dialog; it only dismisses the dialog.
 */
class DismissClickListener implements DialogInterface.OnClickListener {

	final SelfInfoFragment owner;
	
	DismissClickListener(SelfInfoFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
