/*
 * Shows friend requests and messages in one list. Each resume starts LoadRequestsTask on a
 * background thread, which replaces requests and posts message 2. MyMessageHandler then hands that
 * list to the adapter on the main thread. Taps and long presses go through listener classes back
 * to the dialog methods here, whose button listeners change presence, counters or stored messages
 * and then call syncRequests to reload.
 */
package cn.quarivex.supers.eim.friends;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.quarivex.supers.R;
import cn.quarivex.supers.eim.adapter.MyMessageListAdapter;
import cn.quarivex.supers.eim.bean.FriendRequest;
import cn.quarivex.supers.eim.data.ChatDao;
import cn.quarivex.supers.eim.data.MessageCounter;
import cn.quarivex.supers.yqtree.base.TopbarFragment;
import cn.quarivex.supers.yqtree.widgets.TipsDialog;

import java.util.ArrayList;
import java.util.List;

public class MyMessageFragment extends TopbarFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter starts with the initial empty list; each reload swaps in the new list
		// through setItems.
		this.adapter = new MyMessageListAdapter(context, this.requests);
		this.adapter.setItems(requests);
		listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(new MessageItemClickListener(this));
		this.listView.setOnItemLongClickListener(new MessageItemLongClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_mymessage, null);
		this.listView = ((ListView) view.findViewById(R.id.my_message));
		return view;
	}

	@Override
	public void onDestroy() {
		// Clears queued message 2 posts, so a load that finishes after destroy does not redraw.
		this.handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	Handler handler = new MyMessageHandler(this);
	private ListView listView = null;
	MyMessageListAdapter adapter = null;
	List<FriendRequest> requests = new ArrayList<FriendRequest>();

	void showAddFriendDialog(FriendRequest request) {
		TipsDialog tipsDialog = new TipsDialog(this.context);
		// The jid is read once and given to both buttons, so accept and reject act on the same
		// requester.
		String jid = request.getJid();
		tipsDialog.setTipsText("是否同意添加好友？");
		tipsDialog.setPositiveButton("同意", new AgreeClickListener(this, jid));
		tipsDialog.setNegativeButton("拒绝", new RejectClickListener(this, jid));
		tipsDialog.show();
	}

	final void showClearHistoryDialog(String jid) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setMessage("删除后，将清空该聊天的消息记录").setCancelable(false).setPositiveButton("确定", new ClearHistoryClickListener(this, jid))
				.setNegativeButton("取消", new MessageCancelListener(this));
		builder.create().show();
	}

	final void clearChatRecords(String jid) {
		ChatDao.getInstance(this.context).deleteMessages(jid);
		MessageCounter.getInstance(this.context).clearCount(jid);
	}

	/** 加载本地资源 */
	public void syncRequests() {
		new Thread(new LoadRequestsTask(this)).start();
	}

	@Override
	public void onResume() {
		// Reloading on every resume picks up changes made to the stored requests while the screen
		// was hidden.
		syncRequests();
		super.onResume();
	}
}
