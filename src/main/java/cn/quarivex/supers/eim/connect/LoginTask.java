/*
 * Runs the XMPP login from LoginHelper.performLogin on a background thread and reacts to its
 * result code on the UI thread. On success, it clears the loading state, starts the IM services,
 * and marks the avatar online. It then makes sure Baidu push is started or reports the stored
 * binding to the server, and navigates according to loginType. Codes 3, 4 and 5 each show an error
 * message, and any other code does nothing.
 */
package cn.quarivex.supers.eim.connect;

import android.os.AsyncTask;

import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.base.PreferenceStore;
import cn.quarivex.supers.yqtree.common.CommonUtils;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.common.RequestFactory;

import com.baidu.android.pushservice.PushManager;

class LoginTask extends AsyncTask<String, Integer, Integer> {

    final LoginHelper helper;

    LoginTask(LoginHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    protected Integer doInBackground(String... args) {
        // The varargs are unused, because the helper holds everything the login needs.
        return helper.performLogin();
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleLoginResult(result);
        super.onPostExecute(result);
    }

    protected void handleLoginResult(Integer result) {
        switch (result) {
            case 0:
                helper.activity.hideProgress();
                helper.activity.appContext.setLoggingIn(false);
                ImHelper.startImServices(helper.activity);
                if (helper.avatar != null) {
                    helper.avatar.setImageResource(R.drawable.self_online);
                }
                // If push is off, it is started. If push is on and the device is already bound,
                // the stored push user id and channel id are sent to the server together with the
                // account's uid.
                if (!PushManager.isPushEnabled(helper.activity.getApplicationContext())) {
                    // 调用百度开放的API
                    PushManager.startWork(helper.activity.getApplicationContext(), 0,
                            helper.activity.getString(R.string.baidu_api_key));
                } else if (CommonUtils.isBound(helper.activity)) {
                    // 已经绑定
                    String userId = PreferenceStore.getInstance(helper.activity.getApplicationContext()).readString(
                            "baidu_userid");
                    String channelId = PreferenceStore.getInstance(helper.activity.getApplicationContext()).readString(
                            "baidu_channelid");
                    helper.activity.sendRequest(RequestFactory.buildPushRequest(userId, channelId, new StringBuilder(
                            String.valueOf(helper.account.getUid())).toString()));
                }
                // Checked apart from the branch above, so an unbound device gets startWork here
                // even when push was already enabled.
                if (!CommonUtils.isBound(helper.activity)) {
                    PushManager.startWork(helper.activity.getApplicationContext(), 0,
                            helper.activity.getString(R.string.baidu_api_key));
                }
                // 登陆后处理
                switch (helper.loginType) {
                    // Type 1 opens the pool screen and type 3 the account screen before finishing.
                    // Types 2 and 4 only finish and type 5 stays put, while any other value opens
                    // the business list without finishing.
                    case 1:
                        IntentNavigator.openMyPool(helper.activity);
                        helper.activity.finish();
                        break;
                    case 2:
                        helper.activity.finish();
                        break;
                    case 3:
                        IntentNavigator.openMyAccount(helper.activity);
                        helper.activity.finish();
                        break;
                    case 4:
                        helper.activity.finish();
                        break;
                    case 5:
                        break;
                    default:
                        IntentNavigator.openBusinessList(helper.activity);
                }
                break;
            case 3:
                helper.activity.showToast(R.string.message_invalid_username_password);
                break;
            case 4:
                helper.activity.showToast(R.string.message_server_unavailable);
                break;
            case 5:
                helper.activity.showToast(R.string.unrecoverable_error);
                break;
            // performLogin returns only 0, 3, 4 or 5, so a result from it never reaches this
            // branch.
            default:
                break;
        }
    }
}
