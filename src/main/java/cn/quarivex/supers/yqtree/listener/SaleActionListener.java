package cn.quarivex.supers.yqtree.listener;

/**
 * Row actions of SellingPoolAdapter: the offers for a coupon on sale, and cancelling the sale.
 */
public interface SaleActionListener {
	/**
	 * Both actions name the coupon on sale by id and its row by pos.
	 */
	void onDetailClick(int id, int pos);

	void onCancelSaleClick(int id, int pos);
}
