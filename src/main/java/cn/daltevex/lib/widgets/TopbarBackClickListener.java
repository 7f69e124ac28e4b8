/*
 * Default click action of the title bar's left section: finishes the Activity that hosts the bar.
 */
package cn.daltevex.lib.widgets;

import android.app.Activity;
import android.view.View;

/**
 * 用于监听TOPBAR左侧是否点击的监听器
 */
class TopbarBackClickListener implements View.OnClickListener {
	
	final CommonTopbar topbar;
	
	TopbarBackClickListener(CommonTopbar topbar) {
		this.topbar = topbar;
	}

	/**
	 * The bar's context must be an Activity, or this cast throws ClassCastException.
	 */
	@Override
	public void onClick(View v) {
		((Activity)topbar.getContext()).finish();
	}

}
