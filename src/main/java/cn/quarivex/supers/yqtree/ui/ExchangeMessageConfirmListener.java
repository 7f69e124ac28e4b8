/*
 * Confirm handler for the exchange note dialog. It dismisses the dialog, clears the activity's
 * dialog reference, and sends an exchange request for the stored position with the user's trimmed
 * note.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.yqtree.common.RequestFactory;

/**
 * 兑换消息对话框确认框
 *
 */
class ExchangeMessageConfirmListener implements DialogInterface.OnClickListener{
	final ExchangeDialogListener2 parent;
	private final EditText input;
	private final int position;

	ExchangeMessageConfirmListener(ExchangeDialogListener2 parent,EditText input,int position) {
		this.parent=parent;
		this.input=input;
		this.position=position;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		String message=input.getText().toString().trim();
		parent.activity.dialog=null;
		// An empty or whitespace-only note sends nothing. The dialog is already dismissed, so the
		// user must open it again.
		if(!StringUtils.isEmpty(message)){
			parent.activity.sendRequest(RequestFactory.buildExchangeRequest(
					parent.activity.appContext.getUid(),
					parent.activity.appContext.getSessionKey(), 
					position+"", parent.activity.activityId+"",message),
					parent.activity.handler);
		}
	}
}
