/*
 * Closes the dialog, restores the main activity's resumed and visible flags, and clears its
 * resultDialog reference.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.DialogInterface;

/**
 * 关闭弹出框
 */
class DismissClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	DismissClickListener(MainActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		dialog.dismiss();
		activity.resumed=true;
		activity.visible=true;
		activity.resultDialog=null;
	}

}
