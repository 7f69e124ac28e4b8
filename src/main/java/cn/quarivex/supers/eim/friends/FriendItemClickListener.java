/*
 * Handles taps on the friend list. Row 0 is a fixed entry that opens the add-friend screen with
 * the pending request count, and every later row opens a chat.
 */
package cn.quarivex.supers.eim.friends;

import android.view.View;
import android.widget.AdapterView;

import cn.quarivex.supers.eim.bean.User;
import cn.quarivex.supers.yqtree.common.IntentNavigator;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
  final FriendListFragment fragment;
  
  FriendItemClickListener(FriendListFragment fragment) {
    this.fragment = fragment;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The tapped friend is read at position - 1 to match the shift caused by row 0, so row 1 gives
    // the first item.
    if (position == 0)
      IntentNavigator.openAddWay(this.fragment.context,this.fragment.newFriendCount);
    else
      IntentNavigator.openEimChat(this.fragment.context, ((User)parent.getItemAtPosition(position - 1)).getJid());
  }
}
