/*
 * Watches for network changes so the XMPP connection can be restored. The connectivity receiver is
 * registered in onCreate and removed in onDestroy. The receiver and the handler are each
 * constructed with this service. reconnect either posts message 1 when the connection is still
 * authenticated, or connects and sends available presence; on XMPPException it posts message 0,
 * with the connection attached, ten seconds later. saveOnlineState persists the online flag and
 * broadcasts it.
 */
package cn.quarivex.supers.eim.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

/**
 * 重连服务，用于监听网络状态并做出相应的重连动作
 * 
 */
public class ReConnectService extends Service {

	String logTag = "ReConnectService";

	ConnectivityManager connectivityManager;

	NetworkInfo networkInfo;

	/*
	 * 网络变化的监听器
	 */
	BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

	// 重连处理器
	Handler reconnectHandler = new ReConnectHandler(this);

	/**
	 * commit writes synchronously before the broadcast is sent, so a receiver that reads
	 * "is_online" from the "userInfo" preferences sees the new value.
	 */
	void saveOnlineState(boolean isOnline) {
		Intent intent = new Intent();
		SharedPreferences infos = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		infos.edit().putBoolean("is_online", isOnline).commit();
		intent.setAction("com.touchwaves.yqs.action_reconnect_state");
		intent.putExtra("com.touchwaves.yqs.reconnect_state", isOnline);
		sendBroadcast(intent);
	}

	/**
	 * 重连XMPP服务器
	 * @param xmppConnection
	 */
	public void reconnect(XMPPConnection xmppConnection) {

		try {

			// An authenticated connection is not reconnected; the handler only receives message 1.
			if (xmppConnection.isAuthenticated()) {
				reconnectHandler.sendMessage(Message.obtain(reconnectHandler, 1));
			} else {
				xmppConnection.connect();
				xmppConnection.sendPacket(new Presence(Presence.Type.available));
			}
		} catch (XMPPException e2) {
			Log.e(logTag, "reConnect XMPP连接失败!", e2);
			// 10秒后再试，不立即重连
			reconnectHandler.sendMessageDelayed(Message.obtain(reconnectHandler, 0, xmppConnection), 10 * 1000);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(logTag, "onBind");
		// Returning null makes the service start-only; clients cannot bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		Log.i(logTag, "onCreate");
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, filter);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.i(logTag, "onDestroy");
		// This must pair with the registerReceiver call in onCreate, since unregistering a
		// receiver that is not registered throws IllegalArgumentException.
		unregisterReceiver(networkReceiver);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent rawIntent, int flags, int startId) {
		return super.onStartCommand(rawIntent, flags, startId);
	}

}
