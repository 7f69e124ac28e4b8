package cn.quarivex.supers.eim.ui;

import android.view.View;

import cn.quarivex.supers.yqtree.common.IntentNavigator;

/**
 * Opens the two-way login screen with argument 1.
 */
class AddWayPickListener implements View.OnClickListener {

	final AddWayActivity addWayActivity;

	AddWayPickListener(AddWayActivity addWayActivity) {
		this.addWayActivity = addWayActivity;
	}

	@Override
	public void onClick(View v) {
		IntentNavigator.openTwoWayLogin(addWayActivity, 1);
	}
}
