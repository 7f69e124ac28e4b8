package cn.quarivex.supers.eim.service;

import org.jivesoftware.a.c.m;
import org.jivesoftware.a.c.o;
import org.jivesoftware.a.c.q;

 class SubscribeRequestFilter implements org.jivesoftware.a.b.i {
  final IMContactService contactService;
  
   SubscribeRequestFilter(IMContactService imcontactservice) {
    super();
    contactService = imcontactservice;
  }
  
  /**
   * Passes only presence packets whose type is subscribe; every other packet, including other
   * presence types, is rejected.
   */
  public boolean accept(m packet) {
    boolean defaultFlag = false;
    if ((packet instanceof o) && ((o) packet)
        .b().equals(q.subscribe))
      defaultFlag = true;
    return defaultFlag;
  }
}
