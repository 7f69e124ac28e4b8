/*
 * Binds a list of Notice entries to single text rows showing each notice's detail, recycling row
 * views and looking up the text view on each bind.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.model.Notice;

import java.util.List;

/**
 * 说明： 文本列表适配器
 */
public class TextListAdapter extends BaseAdapter {
    private List items;
    private Context context;

    public TextListAdapter(Context context, List items) {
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
        // The id is the notice's code, so it stays with the notice when the list order changes but
        // repeats if two notices share a code.
        return ((Notice) this.items.get(position)).getCode();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (convertView == null) {
            rowView = LayoutInflater.from(this.context).inflate(R.layout.list_text_item, null);
        }
        TextView textView = rowView.findViewById(R.id.listtext_choose_TextV);
        textView.setText(((Notice) this.items.get(position)).getDetail());
        return rowView;
    }

}
