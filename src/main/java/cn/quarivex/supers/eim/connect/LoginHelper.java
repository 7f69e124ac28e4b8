/*
 * Drives login in two stages. The constructor marks the app as logging in, shows a loading
 * message, and sends a request built from the account's phone, password and device id, with
 * LoginCallback receiving the reply. On success, the callback runs LoginTask, which calls
 * performLogin on a background thread to open an XMPP connection, log in, and announce
 * availability. The activity, account, optional avatar and loginType fields are read by those two
 * classes.
 */
package cn.quarivex.supers.eim.connect;

import android.widget.ImageView;

import cn.quarivex.supers.eim.data.ConnectionHolder;
import cn.quarivex.supers.yqtree.base.BaseActivity2;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.model.UserAccount;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * 登录及初始化
 */
public class LoginHelper {

    /**
     * Set during field initialization, before the constructor body runs, so the request sent in
     * the constructor already has its handler.
     */
    private NetworkResultHandler resultCallback = new LoginCallback(this);

    BaseActivity2 activity;
    UserAccount account;
    ImageView avatar;
    /**
     * 登录成功后的去向
     */
    int loginType;

    public LoginHelper(BaseActivity2 activity, UserAccount account, int loginType) {
        this(null, activity, account, loginType);
    }

    public LoginHelper(ImageView avatar, BaseActivity2 activity, UserAccount account, int loginType) {
        this.activity = activity;
        this.account = account;
        this.loginType = loginType;
        if (avatar != null) {
            this.avatar = avatar;
        }
        activity.appContext.setLoggingIn(true);
        activity.showLoading("正在登陆...");
        activity.sendRequest(RequestFactory.buildRegisterRequest(account.getPhone(), account.getPassword(),
                account.getDeviceId(), "0"), resultCallback);
    }

    /**
     * Returns 0 on success, 3 when the server reports error 401 or 403, 4 for any other XMPP
     * error, and 5 for any other exception. LoginTask turns these codes into messages.
     */
    final Integer performLogin() {
        // The phone number doubles as the XMPP username, and it must have at least six characters
        // for the substring below.
        String jid = account.getPhone();
        // 密码为手机号后六位
        String pwd = jid.substring(jid.length() - 6);
        Integer result = 0;
        try {
            // Creates a fresh connection in the shared holder on every attempt, so later
            // getConnection calls elsewhere use this one.
            ConnectionHolder.getInstance().createConnection();
            XMPPConnection xmppConn = ConnectionHolder.getInstance().getConnection();
            xmppConn.connect();
            xmppConn.login(jid, pwd);
            // 上线
            xmppConn.sendPacket(new Presence(Presence.Type.available));
        } catch (Exception e) {
            // The loading state is cleared here on failure, because LoginTask's error cases only
            // show a toast.
            activity.hideProgress();
            activity.appContext.setLoggingIn(false);
            e.printStackTrace();
            if (e instanceof XMPPException) {
                XMPPError xmppError = ((XMPPException) e).getXMPPError();
                // A missing XMPPError leaves the code at 0, which falls through to result 4.
                int errorCode = 0;
                if (xmppError != null) {
                    errorCode = xmppError.getCode();
                }
                if (errorCode == 401) {
                    result = 3;
                } else if (errorCode == 403) {
                    result = 3;
                } else {
                    result = 4;
                }
            } else {
                result = 5;
            }
        }
        return result;
    }


}
