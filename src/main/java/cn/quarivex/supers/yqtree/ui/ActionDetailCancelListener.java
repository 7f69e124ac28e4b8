/*
 * Marks the detail activity as resumed when its dialog is cancelled, by setting the activity's
 * shared resumed flag to true.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.DialogInterface;

/**
 * 活动详情对话框取消回调
 *
 */
class ActionDetailCancelListener implements DialogInterface.OnCancelListener {
	final ActionDetailActivity activity;
	
	ActionDetailCancelListener(ActionDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.resumed=true;
	}

}
