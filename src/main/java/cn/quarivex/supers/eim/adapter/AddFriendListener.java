/*
 * Click handler for a row whose user is not yet a friend. It has the adapter add the user as a
 * contact and send the roster request, shows a toast, and then disables the clicked button.
 */
package cn.quarivex.supers.eim.adapter;

import android.view.View;
import android.widget.Toast;

import cn.quarivex.supers.eim.bean.User;

class AddFriendListener implements View.OnClickListener {

    final UserListAdapter adapter;
    private final User user;

    AddFriendListener(UserListAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        adapter.sendFriendRequest(user.getJid(), user.getNickName());
        Toast.makeText(adapter.context, "已向对方发送好友邀请", Toast.LENGTH_SHORT).show();
        view.setEnabled(false);// 点击过后设置不可用
    }

}
