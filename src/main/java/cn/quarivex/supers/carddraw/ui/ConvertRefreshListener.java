/*
 * Pull and load-more handler for the exchange list. A pull refresh drops the keyword, empties the
 * search box and reloads page 1 of the current category, and loading blocks load-more meanwhile.
 * Load-more asks for the next page until page reaches maxPage, and ConvertFragmentCallback lowers
 * page again if that request fails.
 */
package cn.quarivex.supers.carddraw.ui;

import cn.daltevex.lib.pullfresh.OnRefreshListener;
import cn.daltevex.lib.pullfresh.RefreshLayout;
import cn.quarivex.supers.yqtree.common.RequestFactory;

class ConvertRefreshListener implements OnRefreshListener {

    final ConvertFragment fragment;

    ConvertRefreshListener(ConvertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(final RefreshLayout layout) {
        fragment.page = 1;
        fragment.isFirstPage = true;
        fragment.loading = true;
        fragment.keyword = null;
        fragment.searchEdit.setText("");
        fragment.clearLoadTips();
        fragment.dispatchRequest(RequestFactory.buildUidTypeKeywordRequest(fragment.app.getUid(), fragment.categoryId, fragment.page, null), fragment.responseHandler);
    }

    @Override
    public void onLoadMore(final RefreshLayout layout) {
        if (!fragment.loading) {
            // With page 1 and maxPage 2 this requests page 2; page is raised before the request is
            // sent.
            if (fragment.page < fragment.maxPage) {
                fragment.isFirstPage = false;
                fragment.clearLoadTips();
                fragment.dispatchRequest(
                        RequestFactory.buildUidTypeKeywordRequest(fragment.app.getUid(), fragment.categoryId, ++fragment.page, null),
                        fragment.responseHandler);
            } else {
                layout.finishLoadMore();
                fragment.showToast("当前已是最后一页");
            }
        } else {
            // Load-more during a page-1 load only ends the spinner.
            layout.finishLoadMore();
        }
    }
}
