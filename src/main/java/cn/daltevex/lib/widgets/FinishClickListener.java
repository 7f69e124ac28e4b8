/*
 * Finishes the Activity held by the holder when the attached view is clicked.
 */
package cn.daltevex.lib.widgets;

import android.view.View;

/*************************
 * @describe Activity返回键点击监听
 *************************/
class FinishClickListener implements View.OnClickListener {
	final ActivityHolder holder;

	FinishClickListener(ActivityHolder holder) {
		this.holder = holder;
	}
	@Override
	public void onClick(View v) {
		holder.activity.finish();
	}

}
