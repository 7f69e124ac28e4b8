/*
 * Address-book adapter that lists Contact entries with name, number and an action button whose
 * label, color and clickability follow the status string "0", "1" or "2". Rows are grouped under
 * headers that getSectionLabel derives from the sort key and section type. A header is shown when
 * a row's label differs from the previous row's. buildAlphaIndex records the first index of each
 * label for a RightBar. ContactActionListener uses the shared context and contacts fields to carry
 * out the button action.
 */
package cn.quarivex.supers.eim.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.quarivex.supers.R;
import cn.quarivex.supers.eim.bean.Contact;
import cn.quarivex.supers.yqtree.widgets.RightBar;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 通讯录
 * 
 */
public class MyContactListAdapter extends BaseAdapter {
	private LayoutInflater inflater; // 动态布局映射
	public MyContactListAdapter(Context context, List<Contact> contact) {

		inflater = LayoutInflater.from(context);
		this.contacts = contact;
		// Created once and only added to, so a later buildAlphaIndex call keeps the first
		// positions it already holds.
		alphaIndex = new HashMap<String, Integer>();

		this.context = context;
	}

	private String logTag = "MyContactListAdapter";

	/**
	 * Package-private so ContactActionListener can start activities and change list entries.
	 */
	Context context;
	List<Contact> contacts;
	private HashMap<String, Integer> alphaIndex;

	/**
	 * 获取字母值
	 * 
	 * @param name
	 *            联系人名字
	 * 
	 * @param type
	 *            联系人状态
	 */
	private String getSectionLabel(String name, String type) {
		// A null or blank name gives "#". Otherwise type "0" gives 未 and "2" gives 已 regardless of
		// the name. Type "1" gives the upper-cased first char if it is an ASCII letter, else "#".
		// So ("bob", "1") gives B and ("张三", "1") gives #. Any other type gives #.
		String label = "#";

		if (name == null) {
			label = "#";

		} else if (name.trim().length() == 0) {
			label = "#";
		} else {
			String currentStr = name.trim().substring(0, 1);
			if (type.equals("0")) {
				label = "未";
			} else if (type.equals("2")) {

				Log.i(logTag, "已cc = " + currentStr);

				label = "已";

			} else if (type.equals("1")) {
				char ch = name.trim().substring(0, 1).charAt(0);

				// Compiled on every call; matched against a one-char string, it tests for a single
				// ASCII letter.
				Pattern pattern = Pattern.compile("^[A-Za-z]+$");
				if (pattern.matcher(ch + "").matches()) {

					label = (ch + "").toUpperCase();
				}

			}
		}

		return label;
	}

	public int countPendingInvites() {
		int countInvites = 0;
		// Counts contacts with status "0"; every status must be non-null.
		if (contacts != null && contacts.size() > 0) {

			for (Contact obj : contacts) {

				if (obj.getStatus().equals("0")) {
					countInvites++;
				}

			}
		}
		return countInvites;
	}

	/**
	 * Walks contacts in order and keeps the first index of each label, so labels 未, 未, A, B at 0
	 * to 3 give {未=0, A=2, B=3}. A stored index marks a whole group only when that label's
	 * contacts are contiguous.
	 */
	public void buildAlphaIndex(RightBar alaphBar) {
		for (int i = 0; i < contacts.size(); i++) {
			String type = contacts.get(i).getSectionType();
			// 当前字母值
			String currentStr = getSectionLabel(contacts.get(i).getSortKey(), type);
			if (!alphaIndex.containsKey(currentStr)) {
				alphaIndex.put(currentStr, i);
			}

		}
		alaphBar.setAlphaIndexer(alphaIndex);
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ContactViewHolder holder;

		// Inflates and caches the views once per new row; recycled rows get their holder back from
		// the tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_mycontact, null);
			holder = new ContactViewHolder();
			holder.alphaText = (TextView) convertView.findViewById(R.id.alpha_TextV);
			holder.inviteButton = (Button) convertView
					.findViewById(R.id.givelotter);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.numberText = (TextView) convertView.findViewById(R.id.number);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		Contact contact = (Contact) contacts.get(position);

		// Reset on every bind because the view may be recycled.
		holder.inviteButton.setVisibility(View.VISIBLE);// 设置操作按钮可用

		String name = contact.getName();
		String number = contact.getNumber();
		String type = contact.getStatus();
		// Stays empty for a status outside 0, 1 and 2; the button's color and clickability then
		// keep what the recycled view last had.
		String btnStr = "";

		// 0:未添加，1：被添加（未注册），2：已添加（已经注册）

		if (type.equals("0")) {// 未添加
			btnStr = "加为摇友";
			holder.inviteButton.setTextColor(context.getResources().getColor(
					R.color.green));
			holder.inviteButton.setClickable(true);
		} else if (type.equals("1")) {// 被添加（未注册）
			btnStr = "发送邀请";
			holder.inviteButton.setTextColor(context.getResources().getColor(
					R.color.red));
			holder.inviteButton.setClickable(true);
		} else if (type.equals("2")) {// 已添加（已经注册）
			btnStr = "已添加";
			holder.inviteButton.setClickable(false);
			holder.inviteButton.setTextColor(context.getResources().getColor(
					R.color.gray));
		}

		holder.nameText.setText(name);// 设置名称
		holder.numberText.setText(number);// 设置号码
		// A new ContactActionListener is bound on every call, capturing this row's status, number,
		// contact and position.
		holder.inviteButton.setText(btnStr);// 按钮标签
		// 绑定事件
		holder.inviteButton.setOnClickListener(new ContactActionListener(this,type,number,contact,position));
		// 这个type用于区分相同的字母状态的联系人

		String type2 = contact.getSectionType();
		// The label uses the section type, a separate field from the status above. Row 0 compares
		// with a single space, which getSectionLabel never returns, so the first row always shows
		// a header.
		String currentStr = getSectionLabel(contact.getSortKey(), type2);
		String previewStr = (position - 1) >= 0 ? getSectionLabel(
				contacts.get(position - 1).getSortKey(), contacts.get(position - 1)
						.getSectionType()) : " ";

		if (!previewStr.equals(currentStr)) {

			holder.alphaText.setVisibility(View.VISIBLE);
			// Sections "0" and "2" append 添加 to the label 未 or 已; other sections show the label
			// alone.
			if (type2.equals("0")) {
				holder.alphaText.setText(currentStr + "添加");// 未添加的联系人
			} else if (type2.equals("2")) {
				Log.i(logTag, "已currentStr = " + currentStr);
				holder.alphaText.setText(currentStr + "添加");// 已添加的联系人
			} else {
				holder.alphaText.setText(currentStr);// 未注册的联系人
			}

		} else {
			holder.alphaText.setVisibility(View.GONE);
		}

		return convertView;
	}

}
