/*
 * Click handler for a row whose user is already a friend, opening the chat screen for that user's
 * JID through the adapter's context.
 */
package cn.quarivex.supers.eim.adapter;

import android.view.View;

import cn.quarivex.supers.eim.bean.User;
import cn.quarivex.supers.yqtree.common.IntentNavigator;

class StartChatListener implements View.OnClickListener {

    private final User user;
    final UserListAdapter adapter;

    StartChatListener(UserListAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        IntentNavigator.openEimChat(adapter.context, user.getJid());
    }

}
