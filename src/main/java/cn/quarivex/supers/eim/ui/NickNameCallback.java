/*
 * Handles network replies for the total activity while it is not finishing. A plain what=1 message
 * pushes selectedTab to the friend fragment as its new-friend count. A dataset for call 203 with
 * type 215 reports a nickname change: state 1 saves keyword as the stored nick_name and toasts
 * success. Any other state, or a failure, toasts failure.
 */
package cn.quarivex.supers.eim.ui;

import android.os.Message;

import cn.quarivex.supers.yqtree.base.PreferenceStore;
import cn.quarivex.supers.yqtree.common.NetworkMessageHandler;
import com.a.a.a.b.model.EditableRecord;

class NickNameCallback extends NetworkMessageHandler {
	final EimTotalActivity activity;

	NickNameCallback(EimTotalActivity activity_) {
		activity = activity_;
	}

	@Override
	protected void onOtherMessage(Message msg) {
		if (msg.what == 1 && activity.friendFragment != null) {
			activity.friendFragment.updateNewFriendCount(activity.selectedTab);
		}
	}

	@Override
	protected void onDataset(EditableRecord record, int callId, int dataType) {
		if (callId == 203 && dataType == 215) {
			int state = record.c("state");
			if (state == 1) {
				activity.showToast("昵称修改成功");
				PreferenceStore.getInstance(activity.getApplicationContext()).putString("nick_name", activity.keyword);
			} else {
				activity.showToast("昵称修改失败");
			}
		}
	}

	@Override
	protected void onFailure(String errMsg, int requestId, int callId) {
		activity.showToast("昵称修改失败");
	}

	@Override
	protected boolean isActive() {
		return !activity.isFinishing();
	}

}
