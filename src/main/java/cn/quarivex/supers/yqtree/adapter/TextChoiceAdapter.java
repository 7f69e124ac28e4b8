/*
 * Shows each string of a fixed array as one list_text_item row, with the array index serving as
 * both position and id.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quarivex.supers.R;

/**
 * 
 *
 *适用于字符的choice
 */
public class TextChoiceAdapter extends BaseAdapter {
	private Context context ;
	private String[] items ;
	public TextChoiceAdapter(Context context, String[] items) {
		this.context = context ;
		this.items =  items;
		
	}
	@Override
	public int getCount() {
		// The array must be non-null; an empty array gives an empty list.
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		
		return items[position];
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, but the text view is looked up on every bind because no holder
		// is kept.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.list_text_item, null);
		}
		TextView text_TextV = (TextView) convertView.findViewById(R.id.listtext_choose_TextV);
		text_TextV.setText(items[position]);
		
		return convertView;
	}

}
