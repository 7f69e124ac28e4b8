/*
 * Handles replies for the register screen. Module 203 action 212 is a registration whose state
 * picks a toast; on state 2 the new uid, the entered phone and password and the returned signature
 * are saved into the app's user account, then logout is called and the screen closes. Action 210
 * toasts failure on state 0, toasts success and closes on state 1, and only logs other states.
 * Failures toast the message exactly as received.
 */
package cn.quarivex.supers.yqtree.ui;

import android.util.Log;

import com.kv.client.sdk.api.data.model.reader.Record;
import com.a.a.a.b.model.EditableRecord;

import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.model.UserAccount;

class RegisterCallback extends NetworkResultHandler {
	final RegisterActivity activity;

	RegisterCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected boolean isActive() {
		return !activity.isFinishing();
	}

	@Override
	protected void onDataset(EditableRecord ds, int module, int action) {
		// Progress is hidden before the module and action check, so replies with any code clear
		// it.
		activity.hideProgress();
		if (action == 212 && module == 203) {
			int state = ds.getInt("state");
			if (state == 0) {
				activity.showToast("账号存在！");
			} else if (state == 1) {
				activity.showToast("该手机已注册5个账号！");
			} else if (state == 2) {
				activity.showToast("恭喜，注册成功！");
				long uid = ds.getLong("uid");
				UserAccount user = activity.appContext.getUserAccount();
				user.setUid(uid);
				user.setPhone(activity.phone);
				user.setPassword(activity.password);
				user.setSignature(ds.getString("signature"));
				activity.appContext.saveUser(user);
				activity.appContext.logout();
				activity.finish();
			} else if (state == 3) {
				activity.showToast("请输入正确的手机号");
			} else {
				activity.showToast("注册失败");
			}
		} else if (action == 210 && module == 203) {
			int state = ds.getInt("state");
			if(state==0){
				activity.showToast("修改失败（验证码错误）！");
			}else if (state==1) {
				activity.showToast("修改成功！请登陆");
				activity.finish();
			} else {
				Log.i("MarketHandler", "state==" + state);
			}
		}
	}

	@Override
	protected void onFailure(String msg, int module, int action) {
		activity.hideProgress();
		activity.showToast(msg);
	}

}
