/*
 * Searchable contact adapter. ContactFilter fills filteredContacts and filterText from
 * allContacts, and getCount, getItem and getView read only filteredContacts. getView branches on
 * filterText. When it is non-empty, a row shows name, number and a status-dependent button wired
 * to SearchActionListener. Otherwise, name and number go through Html.fromHtml with filterText
 * wrapped in a red font tag.
 */
package cn.quarivex.supers.eim.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import cn.quarivex.supers.R;
import cn.quarivex.supers.eim.bean.Contact;

import java.util.ArrayList;
import java.util.List;

public class SearchContactAdapter extends BaseAdapter implements Filterable {

	/**
	 * Null until the first filter run. getView can call equals on it because filteredContacts
	 * starts empty, so no row is drawn before a filter run sets both fields.
	 */
	String filterText;
	// 所有联系人
	List allContacts;
	// 过滤后的联系人
	List filteredContacts = new ArrayList();
	Context context;
	private LayoutInflater inflater; // 动态布局映射

	public SearchContactAdapter(List allContacts, Context context) {

		this.context = context;
		this.allContacts = allContacts;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return filteredContacts.size();
	}

	@Override
	public Filter getFilter() {
		// A new filter is built on every call; nothing is kept between getFilter calls.
		return new ContactFilter(this);
	}

	@Override
	public Object getItem(int position) {
		return filteredContacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		SearchViewHolder holder;

		if (convertView == null) {
			// Uses the parent for layout params without attaching; the header letter view is not
			// looked up here.
			convertView = inflater.inflate(R.layout.item_mycontact, arg2, false);
			holder = new SearchViewHolder();

			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.numberText = (TextView) convertView.findViewById(R.id.number);
			holder.inviteButton = (Button) convertView
					.findViewById(R.id.givelotter);
			convertView.setTag(holder);
		} else {
			holder = (SearchViewHolder) convertView.getTag();
		}

		// Positions index filteredContacts, so they follow the last published filter result.
		Contact contact = (Contact) filteredContacts.get(position);

		// Reset on every bind because the view may be recycled.
		holder.inviteButton.setVisibility(View.VISIBLE);// 设置操作按钮可用

		if (!filterText.equals("")) {
			// 设置显示的名字和号码

			String name = contact.getName();
			String number = contact.getNumber();
			String type = contact.getStatus();
			String btnStr = "";

			// 0:未添加，1：被添加（未注册），2：已添加（已经注册）

			if (type.equals("0")) {// 未添加
				// Colors are the reverse of MyContactListAdapter: red for "0" and green for "1".
				btnStr = "加为摇友";
				holder.inviteButton.setTextColor(context.getResources().getColor(
						R.color.red));
				holder.inviteButton.setClickable(true);
			} else if (type.equals("1")) {// 被添加（未注册）
				btnStr = "发送邀请";
				holder.inviteButton.setTextColor(context.getResources().getColor(
						R.color.green));
				holder.inviteButton.setClickable(true);
			} else if (type.equals("2")) {// 已添加（已经注册）
				btnStr = "已添加";
				holder.inviteButton.setClickable(false);
				holder.inviteButton.setTextColor(context.getResources().getColor(
						R.color.gray));
			}

			holder.nameText.setText(name);// 设置名称
			holder.numberText.setText(number);// 设置号码
			holder.inviteButton.setText(btnStr);// 按钮标签
			// 绑定事件
			holder.inviteButton
					.setOnClickListener(new SearchActionListener(this,type,number,contact));

			holder.nameText.setText(contact.getName());
			holder.numberText.setText(contact.getNumber());

		} else {
			// 设置显示的名字和号码

			holder.numberText.setText(Html.fromHtml(contact.getNumber().replace(
					filterText, "<font color='#cc0000'>" + filterText
							+ "</font>")));

			holder.nameText.setText(Html.fromHtml(contact.getName().replace(
					filterText, "<font color='#cc0000'>" + filterText
							+ "</font>")));

		}

		return convertView;
	}
}
