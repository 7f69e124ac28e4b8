/*
 * Lists PageInfo entries as search_item rows, showing each entry's url text with an icon chosen by
 * its level. Rows are recycled without a holder, so both views are looked up on every bind.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.model.PageInfo;

import java.util.List;

/**
 * 
 * 联想搜索
 */
public class SearchAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;

	public SearchAdapter(Context context, List items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_item, null);
		}

		ImageView actionTypeIcon = (ImageView) convertView
				.findViewById(R.id.actionTypeIcon);
		TextView actionText = (TextView) convertView
				.findViewById(R.id.actionName);

		PageInfo page = (PageInfo) items.get(position);
		// Level 1 gets the groupon icon and any other level, e.g. 0 or 2, the handshake icon. The
		// icon is set on every bind so a recycled row never keeps the wrong one.
		if (page.getLevel() == 1)
			actionTypeIcon.setImageResource(R.drawable.groupon_small_icon);
		else
			actionTypeIcon.setImageResource(R.drawable.handshake_small_icon);
		actionText.setText(page.getUrl());

		return convertView;
	}
}
