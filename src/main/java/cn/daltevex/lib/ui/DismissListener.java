/*
 * Negative button of the update dialog: it only dismisses, leaving the held manager untouched.
 */
package cn.daltevex.lib.ui;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

	private final UpdateManager manager;
	DismissListener(UpdateManager manager){
		this.manager = manager;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
