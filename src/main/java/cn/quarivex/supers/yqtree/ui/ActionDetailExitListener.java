/*
 * Handles a dialog button that leaves the action detail screen: it dismisses the dialog, sets
 * resumed, clears awardDialog, then finishes the activity.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.DialogInterface;

class ActionDetailExitListener implements DialogInterface.OnClickListener {
	
	final ActionDetailActivity activity;
	
	ActionDetailExitListener(ActionDetailActivity _activity){
		activity = _activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.resumed = true;
		activity.awardDialog = null;
		activity.finish();
	}

}
