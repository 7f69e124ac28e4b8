/*
 * Confirm handler that wipes a contact's stored messages and unread count for one jid, then
 * reloads the request list so the cleared entry redraws.
 */
package cn.quarivex.supers.eim.friends;

import android.content.DialogInterface;

class ClearHistoryClickListener implements DialogInterface.OnClickListener
{
  final MyMessageFragment fragment;
  private final String jid;

  ClearHistoryClickListener(MyMessageFragment fragment, String jid)
  {
    this.fragment = fragment;
    this.jid = jid;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    this.fragment.clearChatRecords(this.jid);
    this.fragment.syncRequests();
  }
}
