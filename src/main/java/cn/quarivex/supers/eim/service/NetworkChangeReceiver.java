/*
 * Listens for connectivity changes and turns each one into a message for the reconnect service's
 * handler. Code 0, carrying the shared XMPP connection, is sent when a network is available but
 * the connection is not authenticated. Code 1 is sent when a network is available and the
 * connection is authenticated. Code 2 is sent when no active network exists or it is unavailable.
 */
package cn.quarivex.supers.eim.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;
import android.util.Log;

import cn.quarivex.supers.eim.data.ConnectionHolder;

import org.jivesoftware.smack.XMPPConnection;

class NetworkChangeReceiver extends BroadcastReceiver {
    final ReConnectService reConnectService;

    NetworkChangeReceiver(ReConnectService reconnectservice) {
        super();
        reConnectService = reconnectservice;
    }

    public void onReceive(Context context, Intent intent) {
        // Any other action reaching this receiver is ignored.
        if (intent.getAction().equals(
                "android.net.conn.CONNECTIVITY_CHANGE")) {
            Log.e(reConnectService.logTag, "网络状态已经改变");
            // The manager and the network info are written to the service's fields, so the latest
            // network state stays readable there after this call.
            reConnectService.connectivityManager = (ConnectivityManager) context
                    .getSystemService("connectivity");
            XMPPConnection connection = ConnectionHolder.getInstance()
                    .getConnection();
            reConnectService.networkInfo = reConnectService.connectivityManager
                    .getActiveNetworkInfo();
            if (reConnectService.networkInfo != null
                    && reConnectService.networkInfo.isAvailable()) {
                if (!connection.isAuthenticated()) {
                    Log.e(reConnectService.logTag, "去重新连接");
                    // The connection travels as the message object so the handler can pass it on
                    // to the reconnect task.
                    reConnectService.reconnectHandler.sendMessage(Message.obtain(
                            reConnectService.reconnectHandler, 0, connection));

                } else {
                    reConnectService.reconnectHandler.sendMessage(Message.obtain(
                            reConnectService.reconnectHandler, 1));
                }
            } else {
                reConnectService.reconnectHandler.sendMessage(Message.obtain(
                        reConnectService.reconnectHandler, 2));
            }
        }
    }
}
