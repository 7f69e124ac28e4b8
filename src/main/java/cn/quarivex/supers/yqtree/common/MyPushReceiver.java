/*
 * Receives callbacks from the Baidu Frontia push SDK, and only binding and notification taps do
 * anything. A successful bind records the bound flag through CommonUtils (read back by
 * CommonUtils.isBound), saves the push user and channel ids in PreferenceStore, and broadcasts
 * them. A notification tap opens MessageActivity with the notification's text. Unbind, tag, and
 * pass-through message callbacks are left empty.
 */
package cn.quarivex.supers.yqtree.common;

import android.content.Context;
import android.content.Intent;

import cn.quarivex.supers.yqtree.base.PreferenceStore;
import cn.quarivex.supers.yqtree.ui.MessageActivity;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.List;

/**
 * 自定义 推送接收者
 *
 **/
public class MyPushReceiver extends FrontiaPushMessageReceiver {

    /**
     * A successful bind (errorCode 0) sets the "bind" flag and stores and broadcasts the ids; a
     * failed one changes nothing, so the bind is tried again.
     */
    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        if (errorCode != 0)
            return;
        // This goes through CommonUtils.saveBindState, so it writes the same "bind" key that
        // CommonUtils.isBound reads with a default of false.
        CommonUtils.saveBindState(context, true);
        PreferenceStore.getInstance(context.getApplicationContext()).putString("baidu_userid",userId);
        PreferenceStore.getInstance(context.getApplicationContext()).putString("baidu_channelid",channelId);
        // Parts of the app registered for this action get the ids at once, without reading them
        // back from preferences.
        Intent bindIntent = new Intent("cn.omt.supers.onbind");
        bindIntent.putExtra("userId", userId);
        bindIntent.putExtra("channelId", channelId);
        context.sendBroadcast(bindIntent);
    }

    /**
     * Empty, so an unbind leaves the "bind" flag true and the stored ids in place.
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {

    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public void onSetTags(Context context, int errorCode, List sucessTags,
                          List failTags, String requestId) {

    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public void onDelTags(Context context, int errorCode, List sucessTags,
                          List failTags, String requestId) {

    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public void onListTags(Context context, int error, List tags,
                           String requestId) {

    }

    /**
     * Pass-through messages are dropped; only notifications that the user taps reach the app.
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {

    }

    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        Intent intent = new Intent(context,MessageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        intent.putExtra("content", customContentString);
        // A receiver's context is not an Activity, so without FLAG_ACTIVITY_NEW_TASK startActivity
        // would throw.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
