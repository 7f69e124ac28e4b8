/*
 * Reads the activity's shared fields: appContext for login state, user id and session key, awardId
 * and activityId for the request, and resultHandler for the reply.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.DialogInterface;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.common.RequestFactory;

/**
 * Confirms the award dialog; a logged-in user saves the award (204/405), others go to login without
 * closing the dialog.
 */
class ActionDetailConfirmListener implements DialogInterface.OnClickListener {
	
	final ActionDetailActivity activity;
	
	ActionDetailConfirmListener(ActionDetailActivity _activity){
		activity = _activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(activity.appContext.isLogin()) {
			activity.topbar.showProgress();
			activity.sendRequest(RequestFactory.buildUidFidAidRequest(activity.awardId, String.valueOf(activity.appContext.getUid()), activity.appContext.getSessionKey(), String.valueOf(activity.activityId)), activity.resultHandler);
			dialog.dismiss();
			// Clearing awardDialog and setting resumed back to true lets the shake listener send
			// its next request once the dialog is gone.
			activity.awardDialog = null;
			activity.resumed = true;
		}else{
			// The dialog is not dismissed on this path, so it remains open; 4 is the request code
			// handed to the login navigator.
			IntentNavigator.openTwoWayLogin(activity, 4);
		}
	}

}
