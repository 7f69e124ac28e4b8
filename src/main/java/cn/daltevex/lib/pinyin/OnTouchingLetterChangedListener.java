package cn.daltevex.lib.pinyin;

/**
 * Told which index letter of a SideBar the finger is on.
 */
public interface OnTouchingLetterChangedListener {

	/**
	 * Called from the SideBar's touch handling with one of A to Z or #, only when the letter
	 * changes.
	 */
	void onTouchingLetterChanged(String letter);
}
