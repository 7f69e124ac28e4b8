/*
 * Loads contacts from the local store into friends on a background thread. It posts message 1 only
 * for a non-empty result, so with an empty store the server sync clears the loading indicator.
 */
package cn.quarivex.supers.eim.friends;

import cn.quarivex.supers.eim.data.ChatStore;

class LoadFriendsTask implements Runnable{
  final FriendListFragment fragment;
  
  LoadFriendsTask(FriendListFragment fragment) {
    this.fragment = fragment;
  }

  public void run() {
    this.fragment.friends = ChatStore.getInstance(fragment.context).loadUsers();
    if ((this.fragment.friends != null) && (this.fragment.friends.size() > 0))
    fragment.handler.sendEmptyMessage(1);
    
  }
}
