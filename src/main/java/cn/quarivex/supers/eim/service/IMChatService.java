/*
 * Runs in the background and, on creation, attaches a chat-message listener and an incoming-file
 * listener to the shared connection from ConnectionHolder, detaching them on destroy. Those
 * listener classes call back into receiveFile and showNotification and read the package-visible
 * context and logTag. The static currentChatUser and notifyEnabled, set through setCurrentChat,
 * let the handlers suppress notifications for the conversation on screen. onBind returns null, so
 * the service is used started rather than bound.
 */
package cn.quarivex.supers.eim.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.quarivex.supers.eim.data.ConnectionHolder;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.bytestreams.socks5.provider.BytestreamsProvider;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;

public class IMChatService extends Service {

	String logTag = "IMChatService";

	// 系统通知
	private NotificationManager notificationManager;

	/**
	 * Assigned in onCreate; listener callbacks use it to reach ChatDao, MessageCounter and
	 * ChatStore.
	 */
	Context context;

	/**
	 * An empty string means no conversation is open. MessagePacketListener compares it with the
	 * sender after stripping the resource part.
	 */
	static String currentChatUser = "";

	/**
	 * Only consulted when the sender equals currentChatUser; other senders are notified
	 * regardless.
	 */
	static boolean notifyEnabled = true;

	// 消息监听器
	PacketListener packetListener = new MessagePacketListener(this);

	// 文件传输监听器
	private FileTransferManager fileManager;

	private IncomingFileListener fileListener;

	@Override
	public IBinder onBind(Intent intent) {
		Log.e(logTag, "onBind");
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		// getConnection creates the connection object if none exists yet, so listeners can be
		// attached before any connect happens.
		registerChatListener();
		registerFileTransferListener();
	}

	@Override
	public int onStartCommand(Intent rawIntent, int flags, int startId) {
		return super.onStartCommand(rawIntent, flags, startId);

	}

	@Override
	public void onDestroy() {
		Log.e(logTag, "onDestroy");
		ConnectionHolder.getInstance().getConnection().removePacketListener(packetListener);
		if (fileManager != null) {
			fileManager.removeFileTransferListener(fileListener);
		}
		super.onDestroy();
	}

	private void registerChatListener() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		XMPPConnection con = ConnectionHolder.getInstance().getConnection();
		// Only messages of type chat reach the listener; normal, groupchat and error messages are
		// filtered out here.
		con.addPacketListener(packetListener, new MessageTypeFilter(Message.Type.chat));
	}

	/**
	 * The SOCKS5 bytestreams provider is registered before the FileTransferManager is built, so
	 * the stream-negotiation IQs of a transfer can be parsed.
	 */
	private void registerFileTransferListener() {
		// File transfers
		ProviderManager.getInstance().addIQProvider("query", "http://jabber.org/protocol/bytestreams", new BytestreamsProvider());
		XMPPConnection con = ConnectionHolder.getInstance().getConnection();
		fileManager = new FileTransferManager(con);
		fileListener = new IncomingFileListener(this);
		fileManager.addFileTransferListener(fileListener);
	}

	/**
	 * Accepts the request and hands the transfer to a FileReceiveThread so that waiting for the
	 * data happens off the listener's thread; the size is only logged.
	 */
	final void receiveFile(FileTransferRequest request, String filename, String lastAskTime, String imgFrom) {
		Log.i(logTag, "filename=" + filename);
		IncomingFileTransfer transfer = request.accept();
		long fileSize = transfer.getFileSize();
		Log.e(logTag, "file size=" + fileSize);
		new FileReceiveThread(this, transfer, filename, lastAskTime, imgFrom).start();
	}

	/**
	 * 设置当前聊天的用户和通知的状态
	 */
	public static void setCurrentChat(boolean isEnable, String userId) {
		// Passing false together with a user id silences notifications for that one sender while
		// its chat is open.
		notifyEnabled = isEnable;
		currentChatUser = userId;
	}

	/**
	 * Opens targetActivity with the peer in the "to" extra, and CLEAR_TOP reuses an existing
	 * instance by removing the activities above it. Request code 0 with FLAG_UPDATE_CURRENT means
	 * all notifications share one PendingIntent whose extras the newest call overwrites. The fixed
	 * notify id 0 likewise makes each new notification replace the one already shown.
	 */
	final void showNotification(int smallIconResourceId, String title, String message, Class<?> targetActivity, String to) {
		// prepare intent which is triggered if the
		// notification is selected
		Intent intent = new Intent(this, targetActivity);
		intent.putExtra("to", to);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification n = new Notification();
		n.flags = Notification.FLAG_SHOW_LIGHTS;
		n.icon = smallIconResourceId;
		n.tickerText = title;
		n.defaults = Notification.DEFAULT_VIBRATE;
		n.setLatestEventInfo(this, title, message, pIntent);
		notificationManager.notify(0, n);

	}
}
