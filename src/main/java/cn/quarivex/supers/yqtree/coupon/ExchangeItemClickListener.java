/*
 * Opens a confirmation dialog when a row asks to cancel its exchange; nothing is sent until the
 * positive button runs ExchangeConfirmListener2.
 */
package cn.quarivex.supers.yqtree.coupon;

import cn.quarivex.supers.yqtree.listener.ExchangeCallback;
import cn.quarivex.supers.yqtree.widgets.TipsDialog;

class ExchangeItemClickListener implements ExchangeCallback {
	final ExchangeCouponFragment fragment;

	ExchangeItemClickListener(ExchangeCouponFragment f) {
		this.fragment = f;
	}

	@Override
	public void onCancelExchange(int id, int id2, int pos) {
		TipsDialog tipsDialog = new TipsDialog(fragment.context);
		tipsDialog.setTipsText("\u4f60\u786e\u5b9a\u8981\u53d6\u6d88\u4f7f\u7528\u8fd9\u5f20\u5956\u5238\u4ea4\u6362\u4e48\uff1f");
		// Note the order: pos is passed before the two ids, as that constructor expects.
		tipsDialog.setPositiveButton("\u786e\u5b9a", new ExchangeConfirmListener2(this, pos, id, id2));
		tipsDialog.setNegativeButton("\u53d6\u6d88", fragment.cancelListener);
		tipsDialog.show();
	}
}
