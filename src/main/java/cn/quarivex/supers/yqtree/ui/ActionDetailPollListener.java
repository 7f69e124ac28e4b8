/*
 * Turns a shake on the action detail screen into one ernie request, with optional sound and
 * vibration feedback.
 */
package cn.quarivex.supers.yqtree.ui;

import cn.daltevex.lib.ui.ShakeListener;
import cn.quarivex.supers.yqtree.common.RequestFactory;

class ActionDetailPollListener implements ShakeListener {
	
	final ActionDetailActivity activity;
	
	ActionDetailPollListener(ActionDetailActivity _activity){
		activity = _activity;
	}

	@Override
	public void onShake() {
		if(activity.resumed) {
			// resumed works as a gate: clearing it before sending drops further shakes until a
			// dialog listener sets it back to true.
			activity.resumed = false;
			activity.topbar.showProgress();
			activity.sendRequest(RequestFactory.buildErnieRequest(String.valueOf(activity.shopId),String.valueOf(activity.activityId), String.valueOf(activity.appContext.getUid()), activity.sessionKey, String.valueOf(activity.ernieType)), activity.resultHandler);
			if(activity.appContext.isSoundEnabled()) activity.soundPlayer.playSound(1, 0);
			if(activity.appContext.isVibrateEnabled()){
				// In this pattern the first value is a 100 ms delay and the second a 400 ms
				// vibration; a repeat index of -1 plays it once.
				long[] pattern = { 100, 400 };
				activity.vibrator.vibrate(pattern, -1);
			}
		}
	}

}
