/*
 * Handles a cancel click by reading the row position from the clicked view's tag. It passes that
 * item's page and page size values, plus the position, to the adapter's callback. Nothing happens
 * without a callback, and lookup failures are swallowed.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.view.View;

import cn.quarivex.supers.yqtree.model.SearchQuery;

class ExchangingCancelListener implements View.OnClickListener {
    final ExchangingAdapter owner;

    ExchangingCancelListener(ExchangingAdapter mAdapter) {
        owner = mAdapter;
    }

    public void onClick(View view) {
        if (this.owner.callback != null) {
            try {
                int position = ((Integer) view.getTag());
                SearchQuery query = (SearchQuery) this.owner.items.get(position);
                this.owner.callback.onCancelExchange(query.getPage(), query.getPageSize(), position);
            } catch (Exception e) {
            }
        }
    }
}
