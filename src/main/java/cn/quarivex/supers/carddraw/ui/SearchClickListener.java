/*
 * Search button handler that reloads page 1 of the current category filtered by the trimmed search
 * text, or shows an empty-search toast when that text is empty.
 */
package cn.quarivex.supers.carddraw.ui;

import android.view.View;

import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.yqtree.common.RequestFactory;

class SearchClickListener implements View.OnClickListener {

    final ConvertFragment fragment;

    SearchClickListener(ConvertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Trimming makes an input of only spaces count as empty.
        fragment.keyword = fragment.searchEdit.getText().toString().trim();
        if (!StringUtils.isEmpty(fragment.keyword)) {
            fragment.page = 1;
            fragment.isFirstPage = true;
            // Blocks load-more until the page-1 reply clears it.
            fragment.loading = true;
            fragment.clearLoadTips();
            fragment.dispatchRequest(RequestFactory.buildUidTypeKeywordRequest(fragment.app.getUid(), fragment.categoryId, fragment.page, fragment.keyword), fragment.responseHandler);
        } else {
            fragment.showToast("搜索内容不能为空");
        }
    }
}
