/*
 * Chat-history adapter for one conversation. Each IMMessage is drawn as an incoming or outgoing
 * bubble, chosen by message type, with a sender label, a time, and either text or a local image.
 * When a message comes more than five minutes after the one before it, a time-gap label is filled
 * in. setMessages swaps the list, redraws and scrolls the ListView to the last message.
 */
package cn.quarivex.supers.eim.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.daltevex.lib.loader.ImageLoader;
import cn.daltevex.lib.loader.ImageOptions;
import cn.quarivex.supers.R;
import cn.quarivex.supers.eim.bean.IMMessage;
import cn.quarivex.supers.eim.bean.User;
import cn.quarivex.supers.eim.connect.ImHelper;
import cn.quarivex.supers.yqtree.common.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private String logTag = "MessageListAdapter";

	private List messages;

	private ListView listView;

	/**
	 * The friend in this chat; when null, incoming rows show ownUserId with its domain removed.
	 */
	private User currentUser;

	private String ownUserId;

	private ImageOptions imageOptions;

	public MessageListAdapter(Context context, List array, ListView listView,
			User friend, String ownUserId) {
		super();
		this.context = context;
		this.messages = array;
		this.listView = listView;
		this.currentUser = friend;
		this.ownUserId = ownUserId;

		// Created once and shared by every image row's displayImage call.
		imageOptions = new ImageOptions(new int[3], false);
	}

	// 計算兩條聊天記錄的時間差
	private boolean isTimeGap(IMMessage im, IMMessage im2) {
		// True when im2 is more than 300000 ms (5 minutes) after im; 10:00:00 then 10:05:01 differ
		// by 301000 ms, giving true. getView passes the previous message as im.
		String time1 = im.getTime();
		String time2 = im2.getTime();

		int timestamp1 = parseTimestamp(time1);
		int timestamp2 = parseTimestamp(time2);
		Log.i(logTag, "timestamp1=" + timestamp1);
		Log.e(logTag, "timestamp2=" + timestamp2);
		if (timestamp2 - timestamp1 > 300 * 1000) {// 时间戳为毫秒，大于5分钟
			return true;
		} else {
			return false;
		}
	}

	@SuppressLint("SimpleDateFormat")
	public int parseTimestamp(String timestamp) {
		// Times must be in yyyy-MM-dd HH:mm:ss form; a new formatter is built on each call.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = formatter.parse(timestamp);
		} catch (ParseException  e) {
			e.printStackTrace();
		}
		// The epoch milliseconds are cast to int, keeping the low 32 bits. isTimeGap subtracts two
		// such values with int wraparound, so gaps under about 24.8 days still come out right.
		return (int) date.getTime();
	}

	public void setMessages(List array) {
		this.messages = array;
		notifyDataSetChanged();
		// Scrolls to the newest, last message after the redraw is requested.
		listView.setSelection(array.size() - 1);
	}

	@Override
	public int getCount() {
		return messages == null ? 0 :messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		// convertView is not reused; each call inflates a new row from the in or out layout.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		IMMessage chatMessage = (IMMessage) messages.get(position);
		View view;
		// Message type 0 uses the incoming layout; any other value uses the outgoing one.
		if (chatMessage.getMsgType() == 0) {
			view = inflater.inflate(R.layout.formclient_chat_in, null);

		} else {

			view = inflater.inflate(R.layout.formclient_chat_out, null);
		}
		TextView userid = (TextView) view
				.findViewById(R.id.formclient_row_userid);
		TextView time = (TextView) view.findViewById(R.id.formclient_row_date);
		TextView message = (TextView) view
				.findViewById(R.id.formclient_row_msg);
		ImageView image = (ImageView) view.findViewById(R.id.formclient_row_img);
		TextView tv_timeGap = (TextView) view.findViewById(R.id.time_gap);

		if (chatMessage.getMsgType() == 0) {
			if (currentUser == null) {
				userid.setText(CommonUtils.stripDomain(ownUserId));
			} else {
				userid.setText(currentUser.getName());
			}

		} else {
			userid.setText("我");
		}
		time.setText(chatMessage.getTime());

		// Only rows after the first are compared with their predecessor. The gap label is filled
		// only when isTimeGap is true; otherwise it stays as inflated.
		if (messages.size() >= 1 && position >= 1) {
			IMMessage chat1 = (IMMessage) messages.get(position - 1);

			if (isTimeGap(chat1, chatMessage)) {
				tv_timeGap.setText(ImHelper.formatMessageTime(chatMessage.getTime()));
				tv_timeGap.setPadding(5, 5, 5, 5);
			}

		}

		if (chatMessage.getContentType() == 0) {// 文字
			image.setVisibility(View.GONE);
			message.setText(chatMessage.getContent());
		} else if (chatMessage.getContentType() == 1) {// 图片
			message.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage("file://" + chatMessage.getContent(),
					image, imageOptions);
		}
		return view;
	}

}
