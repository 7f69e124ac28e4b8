/*
 * Callback through which adapters report a clicked row's position and item.
 */
package com.dorrafen.micropay.payplugin.adapter;

import android.view.View;

public interface ItemClickListener {
	void onItemClick(ItemListAdapter adapter, int position, Object item, View rowConvertView);
}
