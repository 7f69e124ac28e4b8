/*
 * Handles the nickname input dialog's button. The entered text is kept in the activity's keyword
 * field, which the nickname reply code stores on success. A non-empty value is sent as a profile
 * update for the current uid.
 */
package cn.quarivex.supers.eim.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.widgets.InputDialog;

class NickNameDialogListener implements OnClickListener {
	final EimTotalActivity activity;

	NickNameDialogListener(EimTotalActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(DialogInterface inputDialog, int which) {
		activity.keyword = ((InputDialog) inputDialog).getInput();
		// An empty name only shows a toast and leaves the dialog open for another try.
		if (StringUtils.isEmpty(activity.keyword)) {
			activity.showToast("昵称不能为空");
		} else {
			activity.sendRequest(RequestFactory.buildUserProfileRequest(activity.appContext.getUid(),
					activity.keyword, null, null), activity.uiHandler);
			inputDialog.dismiss();
		}
	}
}
