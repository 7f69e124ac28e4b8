/*
 * Handles the server's reply to the request sent by LoginHelper's constructor. The success states
 * copy the uid, signature and nickname into the account, store the account on the app context, and
 * start LoginTask for the XMPP login. Other states and network failures clear the logging-in flag,
 * show a message, and hide the progress indicator.
 */
package cn.quarivex.supers.eim.connect;

import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.base.PreferenceStore;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;

import com.a.a.a.b.model.EditableRecord;

class LoginCallback extends NetworkResultHandler {

    final LoginHelper owner;

    LoginCallback(LoginHelper owner) {
        this.owner = owner;
    }

    @Override
    protected boolean isActive() {
        // As a side effect, clears the logging-in flag once the activity is finishing, and reports
        // the handler as active only while it is not.
        if (owner.activity.isFinishing()) {
            owner.activity.appContext.setLoggingIn(false);
        }
        return owner.activity.isFinishing() ? false : true;
    }

    @Override
    protected void onDataset(EditableRecord result, int returnFlag, int requestFlag) {
        // Only request flag 213 with return flag 203 is acted on; any other combination is ignored
        // here.
        if (requestFlag == 213) {
            if (returnFlag == 203) {
                int state = result.getInt("state");
                if (state == 0) {
                    owner.activity.showToast("用户名或密码错误！");
                    owner.activity.appContext.setLoggingIn(false);
                    owner.activity.hideProgress();
                    if (owner.avatar != null) {
                        owner.avatar.setImageResource(R.drawable.accous_center_icon);
                    }
                } else if (state == 1 || state == -1 || state == 2) {
                    long uid = result.getLong("uid");
                    owner.account.setUid(uid);
                    String signature = result.getString("signature");
                    owner.account.setSignature(signature);
                    String nickoName = result.getString("uname");
                    // The nickname is saved only when it is non-empty, so an empty reply keeps any
                    // nick_name stored earlier.
                    if (!StringUtils.isEmpty(nickoName)) {
                        PreferenceStore sf = PreferenceStore.getInstance(owner.activity.getApplicationContext());
                        sf.putString("nick_name", nickoName);
                    }
                    owner.activity.appContext.setAccount(owner.account);
                    // LoginTask runs performLogin off the UI thread and handles navigation when it
                    // finishes.
                    new LoginTask(owner).execute();
                } else if (state == 3) {// 超过五个账号拒绝登录
                    owner.activity.showToast("该手机已注册过五个账号");
                    owner.activity.appContext.setLoggingIn(false);
                    owner.activity.hideProgress();
                } else {
                    // The state is printed in decimal after the 0x prefix, so state 7 shows as 0x7
                    // and state 10 shows as 0x10.
                    owner.activity.showToast("登陆失败(错误码：0x" + state + ")");
                    owner.activity.appContext.setLoggingIn(false);
                    owner.activity.hideProgress();
                }
            }
        }
    }

    @Override
    protected void onFailure(String message, int returnFlag, int requestFlag) {
        owner.activity.appContext.setLoggingIn(false);
        owner.activity.showToast(message);
        owner.activity.hideProgress();

    }

}
