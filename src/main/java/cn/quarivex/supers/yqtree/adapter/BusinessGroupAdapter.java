/*
 * Binds a list of PageInfo records to rows of the business list. Row views are recycled through a
 * BusinessGroupHolder stored as the row tag. Each row shows an image loaded from the record's
 * description, its title, its url as the notes line, and a divider that is visible only at level
 * 0. The image options' caching flag is the "memoryCache" boolean from the app's preference store,
 * read once at construction, so a later change to that preference needs a new adapter.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltevex.lib.loader.ImageLoader;
import cn.daltevex.lib.loader.ImageOptions;
import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.base.PreferenceStore;
import cn.quarivex.supers.yqtree.model.PageInfo;

import java.util.List;

/**
 * 说明： 商家列表
 */
public class BusinessGroupAdapter extends BaseAdapter {

    private List items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private ImageOptions imageOptions;

    public BusinessGroupAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        imageLoader = ImageLoader.getInstance();
        boolean cache = PreferenceStore.getInstance(context.getApplicationContext()).readBoolean("memoryCache");
        imageOptions = new ImageOptions(new int[]{R.drawable.banner, R.drawable.banner, R.drawable.banner}, cache);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // The row id is the record's count value, not its position, so two records with the same
        // count share an id.
        return ((PageInfo) items.get(position)).getCount();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        BusinessGroupHolder viewHolder;
        // A new row is inflated only when there is no recycled view; otherwise the holder saved in
        // the tag avoids repeating findViewById.
        if (rowView == null) {
            viewHolder = new BusinessGroupHolder();
            rowView = inflater.inflate(R.layout.business_group_item, null);
            viewHolder.icon = rowView.findViewById(R.id.companyImag);
            viewHolder.nameText = rowView.findViewById(R.id.companyName);
            viewHolder.notesText = rowView.findViewById(R.id.companyNotes);
            viewHolder.divider = rowView.findViewById(R.id.isend);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (BusinessGroupHolder) rowView.getTag();
        }
        PageInfo group = (PageInfo) items.get(position);
        // Both branches set the visibility, because a recycled row keeps whatever visibility its
        // previous item left.
        if (group.getLevel() == 0) {
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
        }
        imageLoader.displayImage(group.getDescription(), viewHolder.icon, imageOptions);
        viewHolder.nameText.setText(group.getTitle());
        viewHolder.notesText.setText(group.getUrl());
        return rowView;
    }

}
