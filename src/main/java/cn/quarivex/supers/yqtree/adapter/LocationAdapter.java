/*
 * Shows a list of AuthToken entries by their token string, each row with the gray triangle icon on
 * the right. Rows are recycled, and their text and image views are looked up again on each bind.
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
import cn.quarivex.supers.yqtree.model.AuthToken;

import java.util.List;

/**
 * 说明：位置列表适配器
 */
public class LocationAdapter extends BaseAdapter {
    private List items;
    private Context context;

    public LocationAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        // Returns the token string rather than the AuthToken itself, so callers of getItem receive
        // a String.
        return ((AuthToken) this.items.get(position)).getToken();
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        if (convertView == null) {
            // Inflated without a parent, so layout parameters on the layout's root element are not
            // applied.
            rowView = LayoutInflater.from(this.context).inflate(R.layout.location_list, null);
        }
        TextView nameText = rowView.findViewById(R.id.listleft_TextV);
        ImageView arrow_ImageV = rowView.findViewById(R.id.listright_ImageV);
        // The background is set on every bind, whichever branch runs, so a recycled row never
        // keeps an earlier color.
        if (position % 2 == 0) {
            rowView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            rowView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        arrow_ImageV.setImageResource(R.drawable.gray_triangle_icon);
        nameText.setText(((AuthToken) this.items.get(position)).getToken());
        return rowView;
    }

}
