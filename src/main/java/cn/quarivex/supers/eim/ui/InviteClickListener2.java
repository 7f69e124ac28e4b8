/*
 * Handles taps on the invite view by opening the my-contact screen for a result with request code
 * 0, so the answer returns to the total activity.
 */
package cn.quarivex.supers.eim.ui;

import android.view.View;
import android.view.View.OnClickListener;

import cn.quarivex.supers.yqtree.common.IntentNavigator;

/**
 * 主动邀请好友点击监听
 */
class InviteClickListener2 implements OnClickListener {
	final EimTotalActivity activity;

	InviteClickListener2(EimTotalActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(View v) {
		IntentNavigator.openMyContactForResult(activity, 0);
	}

}
