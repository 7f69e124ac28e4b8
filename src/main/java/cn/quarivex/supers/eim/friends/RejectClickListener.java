/*
 * Negative-button handler of the accept/reject dialog built by MyMessageFragment. The dialog
 * closes first, and the confirmation toast names the requester by the jid without its domain.
 */
package cn.quarivex.supers.eim.friends;

import android.content.DialogInterface;

import cn.quarivex.supers.eim.connect.ImHelper;
import cn.quarivex.supers.eim.data.MessageCounter;
import cn.quarivex.supers.yqtree.common.CommonUtils;

/**
 * Rejecting sends unsubscribed, drops the stored request and reloads the list.
 */
class RejectClickListener implements DialogInterface.OnClickListener
{
  final MyMessageFragment fragment;
  private final String jid;

  RejectClickListener(MyMessageFragment fragment, String jid)
  {
    this.fragment = fragment;
    this.jid = jid;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    // By XMPP presence rules, unsubscribed denies the pending subscription request.
    ImHelper.sendPresence(org.jivesoftware.smack.packet.Presence.Type.unsubscribed, this.jid);
    MessageCounter.getInstance(this.fragment.context).removeRequest(this.jid);
    this.fragment.showToast("已经拒绝" + CommonUtils.stripDomain(this.jid) + "的好友申请");
    this.fragment.syncRequests();
  }
}
