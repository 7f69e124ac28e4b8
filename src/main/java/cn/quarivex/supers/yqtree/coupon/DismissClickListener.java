package cn.quarivex.supers.yqtree.coupon;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

/**
 * The cancel button of a fragment's input or result dialog; it only dismisses the dialog.
 */
class DismissClickListener implements DialogInterface.OnClickListener {

	final Fragment owner;
	
	DismissClickListener(Fragment owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
