/*
 * Accepts a friend request by granting the requester a presence subscription and asking for one
 * back, then drops the stored request and reloads the request list.
 */
package cn.quarivex.supers.eim.friends;

import android.content.DialogInterface;

import cn.quarivex.supers.eim.connect.ImHelper;
import cn.quarivex.supers.eim.data.MessageCounter;

class AgreeClickListener implements DialogInterface.OnClickListener
{
  final MyMessageFragment fragment;
  private final String jid;

  AgreeClickListener(MyMessageFragment fragment, String jid)
  {
    this.fragment = fragment;
    this.jid = jid;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    // By XMPP presence rules, subscribed approves their request and the following subscribe asks
    // for the reverse subscription, which makes it mutual.
    ImHelper.sendPresence(org.jivesoftware.smack.packet.Presence.Type.subscribed, this.jid);
    ImHelper.sendPresence(org.jivesoftware.smack.packet.Presence.Type.subscribe, this.jid);
    MessageCounter.getInstance(this.fragment.context).removeRequest(this.jid);
    this.fragment.syncRequests();
  }
}
