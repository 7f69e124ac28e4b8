package cn.quarivex.supers.eim.data;

import cn.quarivex.supers.eim.connect.XmppConfig;

import org.jivesoftware.a.h;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * 獲取xmpp的连接
 * 
 */
public class ConnectionHolder {

	private static ConnectionHolder instance;

	private XMPPConnection connection;

	private ConnectionHolder() {
	}

	public static ConnectionHolder getInstance() {
		if (instance == null) {
			instance = new ConnectionHolder();
		}
		return instance;
	}

	private void registerProviders(ProviderManager sdm) {
		sdm.a("query", "jabber:iq:private", new org.jivesoftware.smackx.PrivateDataManager.PrivateDataIQProvider());
		try {
			sdm.a("query", "jabber:iq:time", Class.forName("org.jivesoftware.smackx.packet.Time"));
		} catch (ClassNotFoundException e) {
		}
		sdm.b("html", "http://jabber.org/protocol/xhtml-im", new org.jivesoftware.smackx.provider.XHTMLExtensionProvider());
		sdm.b("x", "jabber:x:roster", new org.jivesoftware.smackx.provider.RosterExchangeProvider());
		sdm.b("x", "jabber:x:event", new org.jivesoftware.smackx.provider.MessageEventProvider());
		sdm.b("active", "http://jabber.org/protocol/chatstates", new org.jivesoftware.smackx.packet.ChatStateExtension.Provider());
		sdm.b("composing", "http://jabber.org/protocol/chatstates", new org.jivesoftware.smackx.packet.ChatStateExtension.Provider());
		sdm.b("paused", "http://jabber.org/protocol/chatstates", new org.jivesoftware.smackx.packet.ChatStateExtension.Provider());
		sdm.b("inactive", "http://jabber.org/protocol/chatstates", new org.jivesoftware.smackx.packet.ChatStateExtension.Provider());
		sdm.b("gone", "http://jabber.org/protocol/chatstates", new org.jivesoftware.smackx.packet.ChatStateExtension.Provider());
		sdm.a("si", "http://jabber.org/protocol/si", new org.jivesoftware.smackx.provider.StreamInitiationProvider());
		sdm.b("x", "jabber:x:conference", new org.jivesoftware.smackx.GroupChatInvitation.Provider());
		sdm.a("query", "http://jabber.org/protocol/disco#items", new org.jivesoftware.smackx.provider.DiscoverItemsProvider());
		sdm.a("query", "http://jabber.org/protocol/disco#info", new org.jivesoftware.smackx.provider.DiscoverInfoProvider());
		sdm.b("x", "jabber:x:data", new org.jivesoftware.smackx.provider.DataFormProvider());
		sdm.b("x", "http://jabber.org/protocol/muc#user", new org.jivesoftware.smackx.provider.MUCUserProvider());
		sdm.a("query", "http://jabber.org/protocol/muc#admin", new org.jivesoftware.smackx.provider.MUCAdminProvider());
		sdm.a("query", "http://jabber.org/protocol/muc#owner", new org.jivesoftware.smackx.provider.MUCOwnerProvider());
		sdm.b("x", "jabber:x:delay", new org.jivesoftware.smackx.provider.DelayInformationProvider());
		try {
			sdm.a("query", "jabber:iq:version", Class.forName("org.jivesoftware.smackx.packet.Version"));
		} catch (ClassNotFoundException e) {
		}
		sdm.a("vCard", "vcard-temp", new org.jivesoftware.smackx.provider.VCardProvider());
		sdm.a("offline", "http://jabber.org/protocol/offline", new org.jivesoftware.smackx.packet.OfflineMessageRequest.Provider());
		sdm.b("offline", "http://jabber.org/protocol/offline", new org.jivesoftware.smackx.packet.OfflineMessageInfo.Provider());
		sdm.a("query", "jabber:iq:last", new org.jivesoftware.smackx.packet.LastActivity.Provider());
		sdm.a("query", "jabber:iq:search", new org.jivesoftware.smackx.search.UserSearch.Provider());
		sdm.a("sharedgroup", "http://www.jivesoftware.org/protocol/sharedgroup", new org.jivesoftware.smackx.packet.SharedGroupsInfo.Provider());
		sdm.b("addresses", "http://jabber.org/protocol/address", new org.jivesoftware.smackx.provider.MultipleAddressesProvider());
	}

	/**
	 * 創建xmpp連接
	 */
	public XMPPConnection createConnection() {
		h.a = false;
		ProviderManager sdm = ProviderManager.a();
		registerProviders(sdm);
		ConnectionConfiguration config = new ConnectionConfiguration("203.0.113.10", XmppConfig.PORT);
		config.b(false);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
		config.c(true);
		config.d(true);
		Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);
		connection = new XMPPConnection(config);
		return connection;
	}

	/**
	 * 获取连接
	 */
	public XMPPConnection getConnection() {
		if (connection == null) {
			return createConnection();
		}
		return connection;
	}

	/**
	 * 关闭连接
	 */
	public void disconnect() {
		if (connection != null) {
			connection.o();
		}
	}

}
