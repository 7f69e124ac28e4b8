/*
 * Negative-button handler for the city prompt dialog built by the location listener; clicking it
 * just dismisses the dialog.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.DialogInterface;

/**
 * 取消对话框
 *
 */
class CityDialogDismissListener implements DialogInterface.OnClickListener {
	final CityLocationListener listener;

	CityDialogDismissListener(CityLocationListener listener) {
		this.listener=listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
