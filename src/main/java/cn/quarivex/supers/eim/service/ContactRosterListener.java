/*
 * Reacts to roster changes reported by Smack by sending broadcast intents, and on deletion also
 * clears the contact's stored record, message history and unread counter. Each handler works
 * through the service passed in at construction, using its context, roster and log tag. Deleted
 * and added entries are handled one JID at a time, with one broadcast per entry.
 */
package cn.quarivex.supers.eim.service;

import android.content.Intent;
import android.util.Log;

import cn.quarivex.supers.eim.bean.User;
import cn.quarivex.supers.eim.data.ChatDao;
import cn.quarivex.supers.eim.data.ChatStore;
import cn.quarivex.supers.eim.data.MessageCounter;

import java.util.Collection;
import java.util.Iterator;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;

class ContactRosterListener implements RosterListener {
    final IMContactService contactService;

    ContactRosterListener(IMContactService imcontactservice) {
        super();
        contactService = imcontactservice;
    }

    /**
     * Updates to existing entries are ignored, and no broadcast is sent for them.
     */
    public void entriesUpdated(Collection collection) {
    }

    /**
     * Every presence change sends the same broadcast with no extras, so it names neither the
     * contact nor the new presence.
     */
    public void presenceChanged(Presence presence) {
        Intent contactChange = new Intent();
        contactChange
                .setAction("com.touchwaves.yqs.roster.presence.changed");
        contactService.sendBroadcast(contactChange);
    }

    public void entriesDeleted(Collection collection) {
        Log.e(contactService.logTag, "entriesDeleted");
        // Each element is cast to a JID string, and its local data is cleared before the broadcast
        // for that JID goes out.
        for (Iterator iterator = collection.iterator(); iterator.hasNext(); ) {
            String USERID = (String) iterator.next();
            // The contains checks skip the deletes when nothing is stored under that JID.
            if (ChatStore.getInstance(contactService.context).contains("jid", USERID)) {
                ChatStore.getInstance(contactService.context).deleteContact(USERID);
            }
            if (ChatDao.getInstance(contactService.context).contains("msg_from", USERID)) {
                ChatDao.getInstance(contactService.context).deleteMessages(USERID);
                // The unread counter is reset only when messages from that JID were found.
                MessageCounter.getInstance(contactService.context).setCount(USERID, Integer.valueOf(0));
            }
            Intent entriesDeleted = new Intent();
            entriesDeleted
                    .setAction("com.touchwaves.yqs.roster.deleted");
            // The broadcast carries a User with only the JID set.
            User user = new User();
            user.setJid(USERID);
            entriesDeleted.putExtra("lovesong_user", user);
            contactService.sendBroadcast(entriesDeleted);
        }
    }

    public void entriesAdded(Collection collection) {
        for (Iterator iterator = collection.iterator(); iterator.hasNext(); ) {
            String s = (String) iterator.next();
            Intent entriesAdded = new Intent();
            entriesAdded.setAction("com.touchwaves.yqs.roster.added");
            // The entry is looked up in the service's live roster, and ChatStore turns it into a
            // User, with the roster passed along.
            RosterEntry rosterEntry = contactService.roster.getEntry(s);
            entriesAdded.putExtra("lovesong_user",
                    ChatStore.getInstance(contactService.context)
                            .buildUser(rosterEntry, contactService.roster
                            ));
            contactService.sendBroadcast(entriesAdded);
        }
    }
}
