package cn.quarivex.supers.yqtree.listener;

/**
 * Cancel button of an ExchangingAdapter row: the exchange id, my coupon's iaid and the row.
 */
public interface ExchangeCallback {
	/**
	 * Both ids are passed because cancelling concerns the exchange and my coupon together.
	 */
	void onCancelExchange(int eid, int iaid, int pos);
}
