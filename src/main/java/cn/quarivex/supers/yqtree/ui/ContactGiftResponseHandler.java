/*
 * Handles the gift-sending reply for the contact screen, code 203 with sub-code 214: the state is
 * stored on the activity and mapped to a toast. State 5 means the recipient has no account, so an
 * SMS invitation to the chosen phone opens; state -1 sends the user to login. Failures are
 * ignored.
 */
package cn.quarivex.supers.yqtree.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import com.kv.client.sdk.api.data.model.reader.Record;
import com.a.a.a.b.model.EditableRecord;

class ContactGiftResponseHandler extends NetworkResultHandler {
	
	final ContactActivity activity;
	
	ContactGiftResponseHandler(ContactActivity _activity){
		activity = _activity;
	}

	@Override
	protected void onDataset(EditableRecord dataset, int code, int subCode) {
		if(subCode == 214 && code == 203){
			activity.giftState = dataset.getInt("state");
			if(activity.giftState == 0){
				activity.showToast("你还没有奖品！");
			} else if(activity.giftState == 1){
				activity.showToast("赠送成功！");
			} else if(activity.giftState == 2){
				activity.showToast("赠送失败，该奖品已兑换！");
			} else if(activity.giftState ==3){
				activity.showToast("赠送失败，该奖品正在交易！");
			} else if(activity.giftState ==4){
				activity.showToast("该奖品已过期！");
			} else if(activity.giftState ==5){
				activity.showToast("该用户不存在！请先邀请");
				// phone was set by the item click listener just before the request was sent.
				String phone = activity.phone;
				Intent t = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"+phone));
				t.putExtra("sms_body","我在玩“摇钱树”，一款免费摇奖的手机软件。可以摇吃喝玩乐行业的免费奖品和折扣券，快来和我一起摇http://download.example");
				activity.startActivity(t);
			} else if(activity.giftState == -1){
				activity.showToast("你已下线，赠送失败！");
				IntentNavigator.openTwoWayLogin(activity, 4);
			}
			// When resultMode is 1, state and iaid go back to the caller with RESULT_OK and the
			// screen closes, whatever the state was, including after the SMS screen is launched.
			if(activity.resultMode == 1){
				Intent data = new Intent();
				data.putExtra("state", activity.giftState);
				data.putExtra("iaid", activity.iaid);
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			}
		}
	}

	@Override
	protected void onFailure(String error, int code, int subCode) {
	}

	@Override
	protected boolean isActive() {
		return !activity.isFinishing();
	}

}
