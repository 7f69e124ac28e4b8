/*
 * Watches the shared XMPP connection for contact changes. On creation it adds a packet listener
 * restricted by SubscribeRequestFilter. On every start command it attaches a roster listener and
 * initialises DatabaseHelper with the phone number kept under user.phone in PreferenceStore.
 * onDestroy removes both listeners.
 */
package cn.quarivex.supers.eim.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.quarivex.supers.eim.data.ConnectionHolder;
import cn.quarivex.supers.eim.db.DatabaseHelper;
import cn.quarivex.supers.yqtree.base.PreferenceStore;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 * 同步好友信息的Service
 * 
 */
public class IMContactService extends Service {

	String logTag = "IMContactService";

	Context context;

	// 操作roster对象
	Roster roster = null;

	// 好友监听器
	private PacketListener connectionListener = new ContactRosterListenerHolder(this);

	private RosterListener rosterListener = new ContactRosterListener(this);

	private void syncUserPhone() {
		bindRoster();
		String phoneNo = PreferenceStore.getInstance(getApplicationContext()).readString("user.phone");
		DatabaseHelper.init(context, phoneNo);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		registerConnectionListener();
	}

	@Override
	public void onDestroy() {
		XMPPConnection con = ConnectionHolder.getInstance().getConnection();
		con.removePacketListener(connectionListener);
		// The roster is only bound on a start command, so it is null when the service is destroyed
		// before any start.
		if (roster != null) {
			roster.removeRosterListener(rosterListener);
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent rawIntent, int flags, int startId) {
		// Runs on every start, not just the first, so the roster binding and database
		// initialisation repeat with each start.
		syncUserPhone();
		return super.onStartCommand(rawIntent, flags, startId);
	}

	private void registerConnectionListener() {
		// 添加好友监听器
		SubscribeRequestFilter subscribeFilter = new SubscribeRequestFilter(this);
		XMPPConnection con = ConnectionHolder.getInstance().getConnection();
		con.addPacketListener(connectionListener, subscribeFilter);
	}

	private void bindRoster() {
		XMPPConnection con = ConnectionHolder.getInstance().getConnection();
		roster = con.getRoster();
		// Removing before adding keeps exactly one registration of this listener however many
		// times the service is started.
		roster.removeRosterListener(rosterListener);
		roster.addRosterListener(rosterListener);
	}

}
