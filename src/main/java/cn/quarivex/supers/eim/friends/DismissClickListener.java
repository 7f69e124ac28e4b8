/*
 * Negative-button handler for the remark dialog; it only closes the dialog and leaves the friend
 * unchanged.
 */
package cn.quarivex.supers.eim.friends;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener{
  
  final FriendListFragment fragment ;

  DismissClickListener(FriendListFragment fragment){
    this.fragment = fragment ;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
