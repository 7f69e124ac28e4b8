package cn.quarivex.supers.eim.ui;

import android.view.View;

import cn.quarivex.supers.yqtree.common.IntentNavigator;

/**
 * Opens the phone book for request 1, whose result updates the badge.
 */
class AddWayPickListener implements View.OnClickListener {

	final AddWayActivity addWayActivity;

	AddWayPickListener(AddWayActivity addWayActivity) {
		this.addWayActivity = addWayActivity;
	}

	@Override
	public void onClick(View v) {
		IntentNavigator.openMyContactForResult(addWayActivity, 1);
	}
}
