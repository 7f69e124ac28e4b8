/*
 * Conversation list adapter. Each FriendRequest row shows the sender's stored nickname, or failing
 * that the sender jid without its domain, plus the content, a shortened time and an unread-count
 * bubble. Row views are inflated once and reused through a MyMessageViewHolder kept in the view
 * tag. setItems swaps the list without notifying, so a redraw needs a separate
 * notifyDataSetChanged.
 */
package cn.quarivex.supers.eim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.R;
import cn.quarivex.supers.eim.bean.FriendRequest;
import cn.quarivex.supers.eim.data.ChatStore;
import cn.quarivex.supers.yqtree.common.CommonUtils;

import java.util.List;

/**
 * 消息列表的适配器
 */
public class MyMessageListAdapter extends BaseAdapter {


	private List items; // 数据项

	private LayoutInflater inflater; // 动态布局映射

	private Context context;// 运行上下文


	public MyMessageListAdapter(Context context, List item) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = item;

	}


	public void setItems(List items) {

		this.items = items;

	}


	@Override
	public int getCount() {
		// items must be non-null.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		FriendRequest value = (FriendRequest) items.get(position);
		// May be null; null and zero both hide the bubble.
		Integer count = value.getUnreadCount();

		MyMessageViewHolder holder=null;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_my_message, null);
			
			holder = new MyMessageViewHolder(this);
			holder.titleText =  (TextView) convertView.findViewById(R.id.new_title);
			holder.icon =  (ImageView) convertView.findViewById(R.id.new_icon);
			holder.contentText =  (TextView) convertView
					.findViewById(R.id.new_content);
			holder.dateText =  (TextView) convertView.findViewById(R.id.new_date);
			holder.bubbleText = (TextView) convertView.findViewById(R.id.paopao);
			convertView.setTag(holder);
		} else {
			holder = (MyMessageViewHolder) convertView.getTag();
		}
		
		String title="";
		// The nickname is looked up in ChatStore on every bind.
		String temp = ChatStore.getInstance(context).getNickname(
				value.getFromJid());
		if(StringUtils.isEmpty(temp)){
			temp = CommonUtils.stripDomain(value.getFromJid());
		}
		title = temp;

		holder.icon.setBackgroundResource(R.drawable.friendhead_list_icon);
		holder.titleText.setText(title);
		holder.contentText.setText(value.getContent());
		// Tags the content view with its FriendRequest, so code holding the view can read the
		// row's item.
		holder.contentText.setTag(value);
		// For a yyyy-MM-dd HH:mm:ss string, characters 5 to 15 give MM-dd HH:mm; a time shorter
		// than 16 chars throws StringIndexOutOfBoundsException.
		holder.dateText.setText(value.getTime().substring(5, 16));// 去掉年，精确到分
		
		if (count != null && count > 0) {
			holder.bubbleText.setText(count + "");
			holder.bubbleText.setVisibility(View.VISIBLE);
		} else {
			holder.bubbleText.setVisibility(View.GONE);
		}

		return convertView;
	}


}
