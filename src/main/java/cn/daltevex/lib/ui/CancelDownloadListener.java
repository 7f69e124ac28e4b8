/*
 * Runs when the download dialog is cancelled, for example with the back key: it dismisses the
 * dialog and marks the manager cancelled.
 */
package cn.daltevex.lib.ui;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnCancelListener {

	private final UpdateManager manager;
	
	CancelDownloadListener(UpdateManager manager){
		this.manager = manager;
	}
	
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		manager.cancelled = true;
	}

}
