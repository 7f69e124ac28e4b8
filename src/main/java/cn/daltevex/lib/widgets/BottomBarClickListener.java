/*
 * Marks a clicked bottom-bar button as selected and passes its integer tag on to the bar's item
 * listener.
 */
package cn.daltevex.lib.widgets;

import android.view.View;

/**
 * 底部按钮点击事件监听器
 * 选中被点击的按钮，并以按钮的tag通知OnItemSelectedListener
 */
class BottomBarClickListener implements View.OnClickListener {
	final BottomBar bottomBar;
	
	BottomBarClickListener(BottomBar bottomBar) {
		this.bottomBar = bottomBar;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer; a null or non-Integer tag makes this unboxing cast throw.
		int tag = (int) v.getTag();
		// Selection is updated before the listener is called, so the listener already sees the new
		// selected item.
		bottomBar.selectItem(v, tag);
		if (bottomBar.itemClickListener != null)
			bottomBar.itemClickListener.onItemSelected(tag);
	}

}
