/*
 * Handles the on-sale list's row buttons: the detail button navigates away, and cancel-sale asks
 * for confirmation before CancelSaleConfirmListener sends the request.
 */
package cn.quarivex.supers.yqtree.coupon;

import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.listener.SaleActionListener;
import cn.quarivex.supers.yqtree.model.BusinessItemTag;
import cn.quarivex.supers.yqtree.widgets.TipsDialog;

class OnSaleItemCallback implements SaleActionListener {
	final OnSaleListFragment fragment;
	
	OnSaleItemCallback(OnSaleListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onDetailClick(int sid,int position) {
		IntentNavigator.openMynoUse(fragment.context,sid,2);
	}
	@Override
	public void onCancelSaleClick(final int position,final int id) {
		// Recorded before the dialog opens so that onCancelSaleResult can compare it with the
		// returned iaid and drop the right row.
		fragment.selected=new BusinessItemTag(id,position);
		TipsDialog tip=new TipsDialog(fragment.context);
		tip.setTipsText("你确定要取消出售该奖券？");
		tip.setPositiveButton("确定",new CancelSaleConfirmListener(OnSaleItemCallback.this, position));
		tip.setNegativeButton("取消", fragment.dismissListener);
		tip.show();
	}
}
