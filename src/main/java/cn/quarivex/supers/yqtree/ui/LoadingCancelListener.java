/*
 * When its dialog is cancelled, restores the main activity's resumed and visible flags and drops
 * the activity's resultDialog reference.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.DialogInterface;

/**
 * 请求加载取消回调
 *
 */
class LoadingCancelListener implements DialogInterface.OnCancelListener {
	final MainActivity activity;
	
	LoadingCancelListener(MainActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.resumed=true;
		activity.visible=true;
		activity.resultDialog=null;
	}

}
