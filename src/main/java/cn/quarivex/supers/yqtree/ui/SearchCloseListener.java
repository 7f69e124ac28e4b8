/*
 * Close handler: with canLoadMore set it finishes the activity; otherwise it leaves the location
 * results for the content list and sets canLoadMore again.
 */
package cn.quarivex.supers.yqtree.ui;

import android.view.View;

class SearchCloseListener implements View.OnClickListener {
	final SearchAllActivity activity;

	SearchCloseListener(SearchAllActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.canLoadMore) {
			activity.finish();
		} else {
			activity.canLoadMore = true;
			activity.contentList.setVisibility(View.VISIBLE);
			activity.searchList.setVisibility(View.GONE);
		}
	}
}
