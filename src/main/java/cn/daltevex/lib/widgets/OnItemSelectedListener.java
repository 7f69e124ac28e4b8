package cn.daltevex.lib.widgets;

/**
 * 底部按钮点击事件监听器接口
 */
public interface OnItemSelectedListener {
	/**
	 * Called whenever an item in your bottom bar becomes selected.
	 * 
	 * @param position
	 *            The position of the item that was selected.
	 * 			  唯一性标记
	 */
	void onItemSelected(int position);
}
