/*
 * Pull and load-more handler for the card library list. A pull refresh restarts at page 1 and sets
 * refreshing, which blocks load-more until the reply arrives. Load-more asks for the next page
 * while page is below maxPage.
 */
package cn.quarivex.supers.carddraw.ui;

import cn.daltevex.lib.pullfresh.OnRefreshListener;
import cn.daltevex.lib.pullfresh.RefreshLayout;
import cn.quarivex.supers.yqtree.common.RequestFactory;

class CardLibRefreshListener implements OnRefreshListener {

    final CardLibFragment fragment;

    CardLibRefreshListener(CardLibFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(final RefreshLayout layout) {
        fragment.page = 1;
        fragment.isFirstPage = true;
        fragment.refreshing = true;
        fragment.clearLoadTips();
        fragment.dispatchRequest(RequestFactory.buildUidPageLocationRequest(fragment.app.getUid(), fragment.page, null, null), fragment.responseHandler);
    }

    @Override
    public void onLoadMore(final RefreshLayout layout) {

        if (!fragment.refreshing) {
            // With page 2 and maxPage 3 this sends page 3; once page is 3 the last-page toast is
            // shown instead.
            if (fragment.page < fragment.maxPage) {
                fragment.isFirstPage = false;
                fragment.clearLoadTips();
                // page is increased before the request; CardLibCallback gives it back if the page fails.
                fragment.dispatchRequest(RequestFactory.buildUidPageLocationRequest(fragment.app.getUid(), ++fragment.page, null, null), fragment.responseHandler);
            } else {
                fragment.showToast("当前已是最后一页");
                layout.finishLoadMore();
            }
        } else {
            // Load-more during a refresh just ends the spinner.
            layout.finishLoadMore();
        }
    }
}
