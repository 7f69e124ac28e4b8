/*
 * Packet filter that accepts only presence packets of type subscribe, which are incoming contact
 * requests, and rejects every other packet.
 */
package cn.quarivex.supers.eim.service;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

 class SubscribeRequestFilter implements PacketFilter {
  final IMContactService contactService;
  
   SubscribeRequestFilter(IMContactService imcontactservice) {
    super();
    contactService = imcontactservice;
  }
  
  public boolean accept(Packet packet) {
    boolean defaultFlag = false;
    // The instanceof test runs first, so a packet that is not a presence is never cast.
    if ((packet instanceof Presence) && ((Presence) packet)
        .getType().equals(Presence.Type.subscribe))
      defaultFlag = true;
    return defaultFlag;
  }
}
