/*
 * Holds one process-wide Smack XMPP connection and creates it lazily on first getConnection.
 * createConnection first registers extension parsers in the global ProviderManager. It then builds
 * a connection configured with host, port, TLS, SASL and reconnection settings. The holder never
 * calls connect or login on it. disconnect closes the connection but keeps the reference, so later
 * getConnection calls return that same disconnected object rather than building a new one.
 */
package cn.quarivex.supers.eim.data;

import cn.quarivex.supers.eim.connect.XmppConfig;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * 獲取xmpp的连接
 * 
 */
public class ConnectionHolder {

	/**
	 * Created by the first getInstance call and kept for the life of the process.
	 */
	private static ConnectionHolder instance;

	/**
	 * Null until createConnection runs; getConnection treats null as the signal to build one.
	 */
	private XMPPConnection connection;

	/**
	 * Private so the only way in is getInstance.
	 */
	private ConnectionHolder() {
	}

	public static ConnectionHolder getInstance() {
		if (instance == null) {
			instance = new ConnectionHolder();
		}
		return instance;
	}

	/**
	 * Registers IQ and packet-extension providers, keyed by element name and namespace, so Smack
	 * can parse these extended XMPP elements into typed objects. The registry is the shared
	 * ProviderManager singleton, so every createConnection call registers the same keys again.
	 */
	private void registerProviders(ProviderManager sdm) {
		sdm.addIQProvider("query", "jabber:iq:private", new org.jivesoftware.smackx.PrivateDataManager.PrivateDataIQProvider());
		// Time and Version are loaded by class name, and a missing class is swallowed so the
		// remaining providers still get registered.
		try {
			sdm.addIQProvider("query", "jabber:iq:time", Class.forName("org.jivesoftware.smackx.packet.Time"));
		} catch (ClassNotFoundException e) {
		}
		sdm.addExtensionProvider("html", "http://jabber.org/protocol/xhtml-im", new org.jivesoftware.smackx.provider.XHTMLExtensionProvider());
		sdm.addExtensionProvider("x", "jabber:x:roster", new org.jivesoftware.smackx.provider.RosterExchangeProvider());
		sdm.addExtensionProvider("x", "jabber:x:event", new org.jivesoftware.smackx.provider.MessageEventProvider());
		sdm.addExtensionProvider("active", "http://jabber.org/protocol/chatstates", new org.jivesoftware.smackx.packet.ChatStateExtension.Provider());
		sdm.addExtensionProvider("composing", "http://jabber.org/protocol/chatstates", new org.jivesoftware.smackx.packet.ChatStateExtension.Provider());
		sdm.addExtensionProvider("paused", "http://jabber.org/protocol/chatstates", new org.jivesoftware.smackx.packet.ChatStateExtension.Provider());
		sdm.addExtensionProvider("inactive", "http://jabber.org/protocol/chatstates", new org.jivesoftware.smackx.packet.ChatStateExtension.Provider());
		sdm.addExtensionProvider("gone", "http://jabber.org/protocol/chatstates", new org.jivesoftware.smackx.packet.ChatStateExtension.Provider());
		sdm.addIQProvider("si", "http://jabber.org/protocol/si", new org.jivesoftware.smackx.provider.StreamInitiationProvider());
		sdm.addExtensionProvider("x", "jabber:x:conference", new org.jivesoftware.smackx.GroupChatInvitation.Provider());
		sdm.addIQProvider("query", "http://jabber.org/protocol/disco#items", new org.jivesoftware.smackx.provider.DiscoverItemsProvider());
		sdm.addIQProvider("query", "http://jabber.org/protocol/disco#info", new org.jivesoftware.smackx.provider.DiscoverInfoProvider());
		sdm.addExtensionProvider("x", "jabber:x:data", new org.jivesoftware.smackx.provider.DataFormProvider());
		sdm.addExtensionProvider("x", "http://jabber.org/protocol/muc#user", new org.jivesoftware.smackx.provider.MUCUserProvider());
		sdm.addIQProvider("query", "http://jabber.org/protocol/muc#admin", new org.jivesoftware.smackx.provider.MUCAdminProvider());
		sdm.addIQProvider("query", "http://jabber.org/protocol/muc#owner", new org.jivesoftware.smackx.provider.MUCOwnerProvider());
		sdm.addExtensionProvider("x", "jabber:x:delay", new org.jivesoftware.smackx.provider.DelayInformationProvider());
		try {
			sdm.addIQProvider("query", "jabber:iq:version", Class.forName("org.jivesoftware.smackx.packet.Version"));
		} catch (ClassNotFoundException e) {
		}
		sdm.addIQProvider("vCard", "vcard-temp", new org.jivesoftware.smackx.provider.VCardProvider());
		sdm.addIQProvider("offline", "http://jabber.org/protocol/offline", new org.jivesoftware.smackx.packet.OfflineMessageRequest.Provider());
		sdm.addExtensionProvider("offline", "http://jabber.org/protocol/offline", new org.jivesoftware.smackx.packet.OfflineMessageInfo.Provider());
		sdm.addIQProvider("query", "jabber:iq:last", new org.jivesoftware.smackx.packet.LastActivity.Provider());
		sdm.addIQProvider("query", "jabber:iq:search", new org.jivesoftware.smackx.search.UserSearch.Provider());
		sdm.addIQProvider("sharedgroup", "http://www.jivesoftware.org/protocol/sharedgroup", new org.jivesoftware.smackx.packet.SharedGroupsInfo.Provider());
		sdm.addExtensionProvider("addresses", "http://jabber.org/protocol/address", new org.jivesoftware.smackx.provider.MultipleAddressesProvider());
	}

	/**
	 * 創建xmpp連接
	 */
	public XMPPConnection createConnection() {
		// Static flag read when a connection is created, so it must be set before the
		// XMPPConnection below is built.
		Connection.DEBUG_ENABLED = false;
		ProviderManager sdm = ProviderManager.getInstance();
		registerProviders(sdm);
		// The host comes from the supers.host system property, falling back to a fixed default
		// when the property is absent; the port comes from XmppConfig.
		ConnectionConfiguration config = new ConnectionConfiguration(System.getProperty("supers.host", "203.0.113.10"), XmppConfig.PORT);
		config.setCompressionEnabled(false);
		// Enabled, not required: TLS is used when the server offers it, and the session stays
		// plain otherwise.
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
		config.setSASLAuthenticationEnabled(true);
		// Lets Smack reconnect by itself after an unexpected drop, but not after an explicit
		// disconnect.
		config.setReconnectionAllowed(true);
		// A global Roster default for rosters created afterwards. Incoming subscribe requests are
		// not auto-accepted and are left to application listeners such as the one IMContactService
		// adds.
		Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);
		// Each call replaces the stored connection; any earlier instance is not disconnected here.
		connection = new XMPPConnection(config);
		return connection;
	}

	/**
	 * 获取连接
	 */
	public XMPPConnection getConnection() {
		// Lazy creation; the first caller pays the cost of provider registration and
		// configuration.
		if (connection == null) {
			return createConnection();
		}
		return connection;
	}

	/**
	 * 关闭连接
	 */
	public void disconnect() {
		// Does nothing if no connection was ever created.
		if (connection != null) {
			connection.disconnect();
		}
	}

}
