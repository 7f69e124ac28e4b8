/*
 * Shows a list of ItemGroup records as location_list rows, with the group name on the left and a
 * fixed triangle icon on the right. Rows are recycled, but no holder is kept, so both child views
 * are looked up again on every bind.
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
import cn.quarivex.supers.yqtree.model.ItemGroup;

import java.util.List;

/**
 * 
 *类描述：省份和城市
 */
public class LocationListAdapter extends BaseAdapter {
	private Context context;
	private List items;

	public LocationListAdapter(Context context, List items) {
		this.context = context;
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
		// The id is just the position, so it changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.location_list, null);
		}
		TextView listleft_TextV = (TextView) convertView
				.findViewById(R.id.listleft_TextV);
		ImageView listright_ImageV = (ImageView) convertView
				.findViewById(R.id.listright_ImageV);
		if (position % 2 == 0) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}
		// The icon is the same for every row, so no item value decides it.
		listright_ImageV.setImageResource(R.drawable.gray_triangle_icon);

		ItemGroup item = (ItemGroup) items.get(position);
		listleft_TextV.setText(item.getGroupName());

		return convertView;
	}
}
