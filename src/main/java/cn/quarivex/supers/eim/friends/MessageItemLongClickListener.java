/*
 * A long press on any row in the request and message list offers to clear that jid's history;
 * returning true consumes the press so no normal click follows.
 */
package cn.quarivex.supers.eim.friends;

import android.view.View;
import android.widget.AdapterView;

import cn.quarivex.supers.eim.bean.FriendRequest;

class MessageItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final MyMessageFragment fragment;

  MessageItemLongClickListener(MyMessageFragment fragment)
  {
    this.fragment = fragment;
  }

  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.fragment.showClearHistoryDialog(((FriendRequest)this.fragment.requests.get(position)).getJid());
    return true;
  }
}
