/*
 * Backs a list of search results in which each row shows a user's nickname, their JID without its
 * domain, and the friendship status. Each row has one button whose label and click listener depend
 * on whether the user is already a friend. Rows are recycled through a ViewHolder kept in the
 * view's tag. Friend rows get a StartChatListener, and all other rows get an AddFriendListener,
 * which calls back into sendFriendRequest.
 */
package cn.quarivex.supers.eim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.quarivex.supers.R;
import cn.quarivex.supers.eim.bean.User;
import cn.quarivex.supers.eim.connect.ImHelper;
import cn.quarivex.supers.eim.data.ChatStore;
import cn.quarivex.supers.yqtree.common.CommonUtils;

import java.util.List;

public class UserListAdapter extends BaseAdapter {

    Context context;
    /**
     * Raw list, so every element must be a User, because getView casts each one.
     */
    private List users;

    public UserListAdapter(Context context, List userList) {
        this.context = context;
        this.users = userList;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int postion) {
        return users.get(postion);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list, not the
        // user.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.search_item_us, null);
            holder = new ViewHolder();
            holder.nickName = (TextView) view.findViewById(R.id.nickName);
            holder.phone = (TextView) view.findViewById(R.id.phoneNumber);
            holder.relation = (TextView) view.findViewById(R.id.relation);
            holder.actionButton = (Button) view.findViewById(R.id.action);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        User user = (User) users.get(position);
        holder.nickName.setText("昵称：" + user.getNickName());
        holder.phone.setText("手机号：" + CommonUtils.stripDomain(user.getJid()));
        holder.actionButton.setEnabled(true);// 重置，防止未恢复
        if (user.isFriend()) {
            holder.relation.setText("关系：已是好友");
            holder.actionButton.setText("开始聊天");
            // A new listener is set on every bind, which replaces the one left on a recycled row
            // so that the button acts on the user now shown.
            holder.actionButton.setOnClickListener(new StartChatListener(this, user));
        } else {
            holder.relation.setText("关系：暂不是好友");
            holder.actionButton.setText("加为好友");
            holder.actionButton.setOnClickListener(new AddFriendListener(this, user));
        }

        return view;
    }

    /**
     * Stores the contact locally with an empty third argument, then has ImHelper add the roster
     * entry. ImHelper adds the entry only while the shared connection is authenticated and
     * otherwise just logs.
     */
    final void sendFriendRequest(String accountJid, String nickName) {
        ChatStore.getInstance(context).addContact(accountJid, nickName, "");
        ImHelper.sendMessage(accountJid, nickName);
    }

}
