/*
 * Negative-button handler for the clear-history dialog; it only cancels the dialog and keeps every
 * stored message.
 */
package cn.quarivex.supers.eim.friends;

import android.content.DialogInterface;

class MessageCancelListener implements DialogInterface.OnClickListener
{
  final MyMessageFragment fragment;

  MessageCancelListener(MyMessageFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
