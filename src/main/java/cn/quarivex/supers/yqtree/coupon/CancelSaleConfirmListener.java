/*
 * Confirms a cancel-sale choice for OnSaleListFragment: it closes the dialog, shows the top-bar
 * spinner and sends a request keyed by the user id and the stored id, and the answer comes back
 * through the fragment's handler.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.content.DialogInterface;

import cn.quarivex.supers.yqtree.common.RequestFactory;

class CancelSaleConfirmListener implements DialogInterface.OnClickListener {
	private final int position;
	final OnSaleItemCallback parent;
	
	CancelSaleConfirmListener(OnSaleItemCallback parent,int position) {
		this.parent = parent;
		this.position=position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.fragment.showTopBarLoading();
		// The value given to this listener as "position" is the coupon's iaid (see OnSaleItemCallback).
		parent.fragment.dispatchRequest(RequestFactory.buildUidIaidRequest(parent.fragment.app.getUid(), String.valueOf(position)), parent.fragment.handler);
	}
}
