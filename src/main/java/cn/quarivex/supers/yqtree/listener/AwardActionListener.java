package cn.quarivex.supers.yqtree.listener;

/**
 * Row actions of NoConvertPoolAdapter: redeem, sell and give to a contact.
 */
public interface AwardActionListener {
	/**
	 * All three actions pass the row's id and its position pos in the adapter.
	 */
	void onExchangeClick(int id, String fcid, String awardCode, int pos);

	void onSellClick(int id, int pos);

	void onContactClick(int id, int pos);
}
