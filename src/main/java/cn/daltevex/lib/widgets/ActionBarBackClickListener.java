/*
 * Closes the hosting Activity when the action bar's back control is clicked, unless the bar holds
 * its own listener, which then receives the click instead.
 */
package cn.daltevex.lib.widgets;

import android.app.Activity;
import android.view.View;

/**
 * 标题行返回键点击监听器
 * 未设置返回监听时直接关闭当前Activity
 */
class ActionBarBackClickListener implements View.OnClickListener {
	final ActionBar actionBar;
	ActionBarBackClickListener(ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	@Override
	public void onClick(View v) {
		// A listener on the bar takes the place of finishing. Without one, the context must be an
		// Activity, or the cast throws ClassCastException.
		if (actionBar.logClickListener_ != null)
			actionBar.logClickListener_.onClick(v);
		else
			((Activity)actionBar.getContext()).finish();
	}

}
