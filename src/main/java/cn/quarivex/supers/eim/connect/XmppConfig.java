/*
 * Holds the XMPP client port, which is the standard client port 5222.
 */
package cn.quarivex.supers.eim.connect;

public class XmppConfig {

    public static final Integer PORT = 5222;

}
