package cn.quarivex.supers.yqtree.listener;

/**
 * Row button of ExchangeRequestAdapter: apply with one of my coupons, or accept an offer.
 */
public interface AwardClickListener {
	/**
	 * Both actions identify the row's coupon by its iaid only, with no row position.
	 */
	void showMessageDialog(int iaid);

	void exchange(int iaid);
}
