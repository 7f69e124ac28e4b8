/*
 * Base for the plugin's list adapters: it wraps an ArrayList of items given at construction,
 * reports positions as item ids, and keeps a click listener for subclasses to call from their row
 * handlers. getCount returns 0 for a null or empty list, and getItem returns null for any position
 * outside the list. A selected index can be stored and read back by callers.
 */
package com.dorrafen.micropay.payplugin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class ItemListAdapter extends BaseAdapter {
	/**
	 * Protected so subclasses can forward row clicks; it stays null until setListener is called.
	 */
	protected ItemClickListener listener;
	private ArrayList items;
	private int selectedIndex;

	@Override
	public int getCount() {
		if (null == items || 0 == items.size()) {
			return 0;
		} else {
			return items.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (null != items && position >= 0 && position < items.size()) {
			return items.get(position);
		}
		else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public ItemListAdapter(Context context, ArrayList data) {
		LayoutInflater.from(context);
		// The list is kept by reference, so changes to it show up on the next getCount or getItem.
		this.items = data;
	}
}
