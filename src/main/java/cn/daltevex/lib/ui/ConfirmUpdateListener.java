/*
 * Positive button of the update dialog: it notifies the callback if one is set, then starts the
 * in-app download when the version code is 1, otherwise opens getDeviceModel's value as a URL, and
 * dismisses last.
 */
package cn.daltevex.lib.ui;

import android.content.DialogInterface;

import cn.daltevex.lib.util.AndroidUtils;

class ConfirmUpdateListener implements DialogInterface.OnClickListener {

	private final UpdateManager manager;

	ConfirmUpdateListener(UpdateManager manager) {
		this.manager = manager;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (manager.callback != null)
			manager.callback.onConfirm();
		if (manager.updateInfo.getVersionCode() == 1)
			manager.showDownloadDialog(); // 显示下载 dialog
		else
			AndroidUtils.openUrl(manager.updateInfo.getDeviceModel());
		dialog.dismiss();
	}
}
