/*
 * Dialog button handler that dismisses the award dialog, sets the activity's resumed flag and
 * drops the activity's reference to the dialog.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.DialogInterface;

class ActionDetailDismissListener implements DialogInterface.OnClickListener {
	final ActionDetailActivity activity;

	ActionDetailDismissListener(ActionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.resumed = true;
		activity.awardDialog = null;
	}
}
