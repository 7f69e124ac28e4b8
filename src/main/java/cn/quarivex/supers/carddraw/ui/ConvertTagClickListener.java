/*
 * Category icon click that reads the category code from the icon's tag and reloads page 1 of that
 * category with the current keyword, so an active search stays applied. loading blocks load-more
 * until the reply arrives.
 */
package cn.quarivex.supers.carddraw.ui;

import android.view.View;

import cn.quarivex.supers.yqtree.common.RequestFactory;

class ConvertTagClickListener implements View.OnClickListener {

    final ConvertFragment fragment;

    ConvertTagClickListener(ConvertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.categoryId = ((Integer) v.getTag()).intValue();
        fragment.isFirstPage = true;
        fragment.loading = true;
        fragment.page = 1;
        fragment.clearLoadTips();
        fragment.dispatchRequest(RequestFactory.buildUidTypeKeywordRequest(fragment.app.getUid(), fragment.categoryId, fragment.page, fragment.keyword), fragment.responseHandler);
    }
}
