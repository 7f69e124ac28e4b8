// Stand-in for the Baidu push service (a device-side service that can't be had here): startWork
// turns push on and answers with a bind for this device, delivered to the app's push receiver.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {
    private static boolean enabled;

    public static void startWork(Context context, int loginType, String apiKey) {
        enabled = true;
        Intent bind = new Intent("com.baidu.android.pushservice.action.RECEIVE").setPackage(context.getPackageName());
        bind.putExtra("appid", apiKey);
        bind.putExtra("userId", "u" + Math.abs(context.getPackageName().hashCode()));
        bind.putExtra("channelId", "c" + loginType);
        context.sendBroadcast(bind);
    }

    public static boolean isPushEnabled(Context context) {
        return enabled;
    }
}
