package cn.quarivex.supers.eim.friends;

import android.view.View;
import android.widget.AdapterView;

import cn.quarivex.supers.eim.bean.User;

/**
 * Long press on a friend row opens the remark or delete menu; row 0 is ignored.
 */
class FriendItemLongClickListener implements AdapterView.OnItemLongClickListener
{
  final FriendListFragment fragment;

  FriendItemLongClickListener(FriendListFragment fragment)
  {
    this.fragment = fragment;
  }

  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (position != 0)
      this.fragment.showFriendActionDialog((User)parent.getItemAtPosition(position - 1), position - 1);
    // A long press on a friend row is consumed so no normal click follows; row 0 passes on.
    return position != 0;
  }
}
