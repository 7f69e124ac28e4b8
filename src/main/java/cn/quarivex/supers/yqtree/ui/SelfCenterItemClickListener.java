/*
 * Maps the six rows of the personal center list, positions 0 to 5, to screens opened through
 * IntentNavigator. Rows 2 and 3 need a logged-in user; without one they open the login screen with
 * argument 4, and row 3 shows a toast first. Any other position does nothing.
 */
package cn.quarivex.supers.yqtree.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.quarivex.supers.yqtree.common.IntentNavigator;

class SelfCenterItemClickListener implements AdapterView.OnItemClickListener {
	final SelfCenterActivity activity;

	SelfCenterItemClickListener(SelfCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		switch (position) {
		case 0:
			IntentNavigator.openBusinessList(activity);
			break;
		case 1:
			IntentNavigator.openAwardsBusiness(activity);
			break;
		case 2:
		    // 没有登陆就进入登陆
            if(!activity.appContext.isLoggedIn()){
                IntentNavigator.openTwoWayLogin(activity, 4);
            }else{
                IntentNavigator.openMyPool(activity);
            }
			break;
		case 3:
			if (!activity.appContext.isLoggedIn()) {
				activity.showToast("请先登陆");
				IntentNavigator.openTwoWayLogin(activity, 4);
			} else {
				IntentNavigator.openEimTotal(activity, 0);
			}
			break;
		case 4:
			IntentNavigator.openMyAccount(activity);
			break;
		case 5:
			IntentNavigator.openMore(activity);
			break;
		}
	}
}
