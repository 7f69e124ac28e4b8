/*
 * Handles taps in the request and message list, reading requests directly by row index with no
 * header offset.
 */
package cn.quarivex.supers.eim.friends;

import android.view.View;
import android.widget.AdapterView;

import cn.quarivex.supers.eim.bean.FriendRequest;
import cn.quarivex.supers.yqtree.common.IntentNavigator;

class MessageItemClickListener implements AdapterView.OnItemClickListener
{
  final MyMessageFragment fragment;

  MessageItemClickListener(MyMessageFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    FriendRequest request = (FriendRequest)this.fragment.requests.get(position);
    // Type 1 entries open the accept/reject dialog, type 3 entries open the chat with that jid,
    // and any other type does nothing.
    if (request.getType().intValue() == 1)
    {
      this.fragment.showAddFriendDialog(request);
    }
    else if (request.getType().intValue() == 3)
      IntentNavigator.openEimChat(this.fragment.context, request.getJid());
  }
}
