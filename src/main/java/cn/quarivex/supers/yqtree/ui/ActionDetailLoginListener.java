/*
 * Handles the dialog's login button: it dismisses the dialog, sets resumed so that shaking works
 * again, clears awardDialog, and opens the login screen with request code 4.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.DialogInterface;
import cn.quarivex.supers.yqtree.common.IntentNavigator;

class ActionDetailLoginListener implements DialogInterface.OnClickListener {
	
	final ActionDetailActivity activity;
	
	ActionDetailLoginListener(ActionDetailActivity _activity){
		activity = _activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.resumed = true;
		activity.awardDialog = null;
		IntentNavigator.openTwoWayLogin(activity, 4);
	}

}
