package cn.quarivex.supers.eim.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;
import android.util.Log;

import cn.quarivex.supers.eim.manager.ConnectionHolder;

import org.jivesoftware.a.ao;

class NetworkChangeReceiver extends BroadcastReceiver {
    final ReConnectService reConnectService;

    NetworkChangeReceiver(ReConnectService reconnectservice) {
        super();
        reConnectService = reconnectservice;
    }

    /**
     * Only connectivity-change broadcasts are handled; the handler gets 0 to reconnect, 1 if
     * already connected, or 2 if no network.
     */
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(
                "android.net.conn.CONNECTIVITY_CHANGE")) {
            Log.e(reConnectService.TAG, "网络状态已经改变");
            // The network state is read fresh on every change and stored on the service for later
            // use.
            reConnectService.connectivityManager = (ConnectivityManager) context
                    .getSystemService("connectivity");
            ao connection = ConnectionHolder.getInstance()
                    .getConnection();
            reConnectService.networkInfo = reConnectService.connectivityManager
                    .getActiveNetworkInfo();
            if (reConnectService.networkInfo != null
                    && reConnectService.networkInfo.isAvailable()) {
                // When the network is back but the connection is down, the connection object
                // itself travels in the message for the reconnect task.
                if (!connection.h()) {
                    Log.e(reConnectService.TAG, "去重新连接");
                    reConnectService.handler.sendMessage(Message.obtain(
                            reConnectService.handler, 0, connection));

                } else {
                    reConnectService.handler.sendMessage(Message.obtain(
                            reConnectService.handler, 1));
                }
            } else {
                reConnectService.handler.sendMessage(Message.obtain(
                        reConnectService.handler, 2));
            }
        }
    }
}
