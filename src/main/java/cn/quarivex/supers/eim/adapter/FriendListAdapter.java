/*
 * Friend list adapter that shows a fixed new-friends entry at row 0, then one row per User with
 * avatar, display name and online state. A user row also shows its sort letter as a header when it
 * is the first user with that letter, found by comparing its index with getPositionForSection.
 * updateUsers replaces the backing list and triggers a redraw.
 */
package cn.quarivex.supers.eim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.daltevex.lib.pinyin.SideBar;
import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.R;
import cn.quarivex.supers.eim.bean.User;
import cn.quarivex.supers.yqtree.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表的适配器
 */
public class FriendListAdapter extends BaseAdapter implements SectionIndexer {
	
	private Context context;// 运行上下文
	/**
	 * Items are cast to User; the constructor and updateUsers store the given list as is.
	 */
	private List users = new ArrayList();
	
	public FriendListAdapter(Context context, List arr) {
		super();
		this.context = context;
		this.users = arr;
	}

	public List getUsers() {
		return users;
	}

	public void updateUsers(List temp, SideBar indexBar) {
		users = temp;
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// One more than users.size(), so row p (p ≥ 1) draws users.get(p - 1).
		return users.size()+1;// 第一项为“新的朋友”
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 返回首字母与 section 相同的第一个用户的位置，没有则返回 -1
	 */
	@Override
	public int getPositionForSection(int section) {
		// Scans user indices 0 to users.size() - 1 and compares the upper-cased first sort letter
		// with section as a char code; section 'B' (66) returns the first user whose letter is b
		// or B.
		for (int i = 0; i < getCount() - 1; i++) {
			String l = ((User) users.get(i)).getSortLetter();
			char firstChar = l.toUpperCase().charAt(0);

			if (firstChar == section) {
				return i;
			}

		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Section is the char code of the first sort letter, for example 'A' gives 65.
		return ((User) users.get(position)).getSortLetter().charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		// 常规方法处理
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.eim_myfriend_list, null);
		}
		ImageView tvPhoto = (ImageView) convertView
				.findViewById(R.id.listlift_ImageV);
		TextView tvTitle = (TextView) convertView
				.findViewById(R.id.listcenter_TextV);
		TextView isOnLine = (TextView) convertView.findViewById(R.id.isonline);
		TextView tvLetter = (TextView) convertView
				.findViewById(R.id.indexFlag);

		// 新的好友
		if (position == 0) {
			tvLetter.setVisibility(View.GONE);// 不需要首字母
			tvPhoto.setImageResource(R.drawable.new_friends);
			tvTitle.setText("新的朋友");
		} else {

			int realPosition = position - 1;// 根据绘制的位置对应数组 索引
			User user = (User) users.get(realPosition);
			int section = this.getSectionForPosition(realPosition);// 获取首字母

			// A header shows only on the first user of a letter group; users sorted A, A, B get
			// headers at indices 0 and 2.
			if (realPosition == getPositionForSection(section)) {
				tvLetter.setVisibility(View.VISIBLE);
				tvLetter.setText(user.getSortLetter());// 首字母
				
			} else {
				tvLetter.setVisibility(View.GONE);// 不需要首字母
			}
			tvPhoto.setImageResource(R.drawable.friendhead_list_icon);
			// Display name is the nickname alone, the name alone, or nickname(name) when both
			// exist, so nickname Tom and name Li give Tom(Li).
			String nick = user.getNickname();
			//字段拼接
			if(StringUtils.isEmpty(nick)){//为空 取名称
				nick = user.getName();
			}else if(!StringUtils.isEmpty(user.getName())){//nick不为空则拼接
				nick = nick+"("+user.getName()+")";
			}
			//都为空，就取去掉domain的jid
			tvTitle.setText(StringUtils.isEmpty(nick)?CommonUtils.stripDomain(user.getJid()):nick);
			isOnLine.setText(user.isOnline()?"[在线]":"[离线]");
		}
		return convertView;
	}


}
