/*
 * Feeds a grid with one centered TextView per cell. The icon sits above the text, and each cell
 * reuses convertView when the grid offers one.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 九宫格菜单：每格一个图标和其下的文字，iconIds与textIds按位置一一对应
 */
public class MenuGridAdapter extends BaseAdapter {
	private Context context;
	private int[] iconIds;
	private int[] textIds;

	public MenuGridAdapter(Context context, int[] iconIds, int[] textIds) {
		this.context = context;
		this.iconIds = iconIds;
		this.textIds = textIds;
	}

	@Override
	public int getCount() {
		// The count comes from textIds, so iconIds must be at least as long or getView throws.
		return textIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the text's resource id, boxed as an Integer.
		return textIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are set up again in full below, so no old icon or text remains.
		TextView cell = convertView == null ? new TextView(context) : (TextView) convertView;
		cell.setGravity(Gravity.CENTER);
		// Top drawable only; 0 in the other slots means no drawable there.
		cell.setCompoundDrawablesWithIntrinsicBounds(0, iconIds[position], 0, 0);
		cell.setText(textIds[position]);
		return cell;
	}
}
