/*
 * Handles a dialog button by dismissing the award dialog, clearing activity.awardDialog so no
 * stale reference remains, and opening the contact screen keyed by activityId.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.DialogInterface;
import cn.quarivex.supers.yqtree.common.IntentNavigator;

class ActionDetailDismissListener2 implements DialogInterface.OnClickListener {
	
	final ActionDetailActivity activity;
	
	ActionDetailDismissListener2(ActionDetailActivity _activity){
		activity = _activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.awardDialog = null;
		IntentNavigator.openContactByFid(activity, activity.activityId);
	}

}
