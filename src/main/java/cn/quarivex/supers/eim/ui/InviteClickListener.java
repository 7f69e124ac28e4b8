/*
 * Positive-button handler for the invite prompt: it dismisses the dialog and opens an SMS composer
 * addressed to the searched keyword with a prefilled invitation text.
 */
package cn.quarivex.supers.eim.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class InviteClickListener implements DialogInterface.OnClickListener {

	final SearchUserTask searchTask;

	InviteClickListener(SearchUserTask searchTask) {
		this.searchTask = searchTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The smsto scheme with ACTION_SENDTO targets a messaging app, using the keyword as the
		// recipient number.
		Uri uri = Uri.parse("smsto:" + searchTask.addWayActivity.searchKeyword);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", "我在玩“摇钱树”，一款免费摇奖的手机软件。可以摇吃喝玩乐行业的免费奖品和折扣券，快来和我一起摇http://d.invite.example");
		searchTask.addWayActivity.startActivity(it);
	}
}
