package cn.quarivex.supers.yqtree.listener;

/**
 * The one row action of ConvertedLotteryAdapter and SellingLotteryAdapter (delete), by iaid and row.
 */
public interface OnItemActionListener {
	/**
	 * Despite its name, both adapters use onSelect for their delete action.
	 */
	void onSelect(int iaid, int pos);
}
