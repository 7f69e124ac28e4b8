/*
 * Serves as the download dialog's negative button: it dismisses the dialog and sets the shared
 * manager's cancelled flag.
 */
package cn.daltevex.lib.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	private final UpdateManager manager;
	
	CancelClickListener(UpdateManager manager){
		this.manager = manager;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		manager.cancelled = true;
	}

}
