/*
 * Supplies dropdown rows for a list of PriceInfo entries, each row showing the entry's currency
 * text from the spinner list layout. Row ids come from each entry's sequence value rather than the
 * position.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.model.PriceInfo;

import java.util.List;

/**
 * 说明： 下拉框适配器
 */
public class SpinnerAdapter extends BaseAdapter {
    private List items;
    private Context context;

    public SpinnerAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        // Two entries with the same sequence get the same id, which matters to callers that look
        // items up by id.
        return ((PriceInfo) this.items.get(position)).getSequence();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        TextView nameText;
        if (convertView == null) {
            // BaseAdapter's getDropDownView calls getView, so the open dropdown uses this same
            // layout.
            rowView = LayoutInflater.from(this.context).inflate(R.layout.spinner_list, null);
        }

        nameText = rowView.findViewById(R.id.spinner_text);
        nameText.setText(((PriceInfo) this.items.get(position)).getCurrency());
        return rowView;
    }
}
