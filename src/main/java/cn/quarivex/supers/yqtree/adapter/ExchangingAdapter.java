/*
 * Lists pending exchange requests, each a SearchQuery whose sort field, sort order and keyword
 * fill the requested-ticket, seller-ticket and request-time lines. Every row's cancel label shares
 * one ExchangingCancelListener and carries its list position as the tag. The listener uses that
 * position to look up the item and report it to the callback set through setCallback. Rows are
 * recycled, but views are looked up again on each bind, without a holder.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.model.SearchQuery;
import cn.quarivex.supers.yqtree.listener.ExchangeCallback;

import java.util.List;

/**
 * 说明： 申请交换列表适配器
 */
public class ExchangingAdapter extends BaseAdapter {
    private Context context;
    List items;
    ExchangeCallback callback;
    /**
     * One listener instance serves all rows; it reads this adapter's items and callback at click
     * time, so a callback set later still applies.
     */
    private View.OnClickListener clickListener = new ExchangingCancelListener(this);

    public ExchangingAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setCallback(ExchangeCallback cb) {
        this.callback = cb;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int list_position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (convertView == null) {
            rowView = LayoutInflater.from(this.context).inflate(R.layout.exchanging_item, null);
        }
        TextView mylotter = rowView.findViewById(R.id.my_lotter);
        TextView seller = rowView.findViewById(R.id.seller_lotter);
        TextView requesttime = rowView.findViewById(R.id.request_time);
        TextView cancel_exchange = rowView.findViewById(R.id.cancel_exchange);
        cancel_exchange.setOnClickListener(this.clickListener);
        SearchQuery query = (SearchQuery) this.items.get(list_position);
        mylotter.setText("申请奖券：" + query.getSortField());
        seller.setText("卖家奖券：" + query.getSortOrder());
        requesttime.setText("申请交换时间：" + query.getKeyword());
        // The tag is refreshed on every bind, since a recycled row would otherwise keep an old
        // position.
        cancel_exchange.setTag(Integer.valueOf(list_position));
        return rowView;
    }
}
