/*
 * Award actions for the exchange screen. exchange sends a direct exchange request for a position.
 * showMessageDialog first collects a note in a four-line text box, and that dialog's confirm
 * button sends the request with the note.
 */
package cn.quarivex.supers.yqtree.ui;

import android.app.AlertDialog;
import android.widget.EditText;

import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.listener.AwardClickListener;

/**
 * 奖励兑换对话框
 *
 */
class ExchangeDialogListener2 implements AwardClickListener{
	final MynoUseActivity activity;

	ExchangeDialogListener2(MynoUseActivity activity) {
		this.activity=activity;
	}

	@Override
	public void showMessageDialog(int position) {
		final EditText et=new EditText(activity);	
		et.setLines(4);
		
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setTitle("请输入你的奖品交换留言：").setView(et)
			   .setPositiveButton(activity.getString(R.string.confirm), new ExchangeMessageConfirmListener(this,et,position));
		
		// The dialog is kept on the activity so that the confirm listener can clear the reference
		// once the user answers.
		activity.dialog=builder.create();
		activity.dialog.show();		
	}

	@Override
	public void exchange(int position) {
		activity.sendRequest(RequestFactory.buildSaidExchangeRequest(
				activity.appContext.getUid(),position+"", activity.activityId+"",
				activity.appContext.getSessionKey()), activity.handler);	
	}

}
