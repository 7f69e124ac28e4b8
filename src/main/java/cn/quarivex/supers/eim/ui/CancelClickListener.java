/*
 * Negative-button handler for the invite prompt: it dismisses the dialog and does nothing further.
 */
package cn.quarivex.supers.eim.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final SearchUserTask searchTask;

	CancelClickListener(SearchUserTask searchTask) {
		this.searchTask = searchTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
