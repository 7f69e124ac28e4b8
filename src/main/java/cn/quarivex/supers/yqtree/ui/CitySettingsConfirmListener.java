/*
 * Positive-button handler for the city prompt. It opens the location picker from the main
 * activity, reached through the stored listener, and then dismisses the dialog.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.DialogInterface;

import cn.quarivex.supers.yqtree.common.IntentNavigator;

/**
 * 选择城市，跳转到位置选择
 *
 */
class CitySettingsConfirmListener implements DialogInterface.OnClickListener {
	final CityLocationListener listener;

	CitySettingsConfirmListener(CityLocationListener listener) {
		this.listener=listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		IntentNavigator.openLocation(listener.activity);
		dialog.dismiss();
	}

}
