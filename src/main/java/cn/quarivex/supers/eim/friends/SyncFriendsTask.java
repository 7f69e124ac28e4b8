/*
 * Fetches the server roster through the shared connection into friends on a background thread and
 * posts message 1 to redraw. The first run per fragment also saves the list to the local store.
 */
package cn.quarivex.supers.eim.friends;

import cn.quarivex.supers.eim.data.ChatStore;
import cn.quarivex.supers.eim.data.ConnectionHolder;

class SyncFriendsTask implements Runnable{
  final FriendListFragment fragment;
  
  SyncFriendsTask(FriendListFragment fragment) {
    this.fragment = fragment;
  }

  public void run() {
    
    this.fragment.friends = ChatStore.getInstance(fragment.context).fetchUsers(ConnectionHolder.getInstance().getConnection().getRoster());
    fragment.handler.sendEmptyMessage(1);

    // Later syncs still refresh the view but skip the save.
    if (!fragment.friendsSaved) {
      ChatStore.getInstance(fragment.context).saveUsers(fragment.friends);
      fragment.friendsSaved = true;
    }
  }
}
