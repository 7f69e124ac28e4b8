/*
 * Starts a location search for a tapped content item: paging resets to page 1, the search is
 * marked new and active, canLoadMore is cleared so later refreshes send location requests, the
 * item's code is kept as lastState, the result list replaces the content list, and the first page
 * is requested.
 */
package cn.quarivex.supers.yqtree.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.model.Notice;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchAllActivity activity;

	SearchItemClickListener(SearchAllActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		activity.pageIndex = 1;
		activity.newSearch = true;
		activity.searchActive = true;
		activity.canLoadMore = false;
		activity.lastState = ((Notice) adapterView.getItemAtPosition(position))
				.getCode();
		activity.contentList.setVisibility(View.GONE);
		activity.searchList.setVisibility(View.VISIBLE);
		activity.searchTopBar.showProgress();
		activity.sendRequest(
				RequestFactory.buildSearchLocationRequest(activity.lastState
						+ "", "0", null, activity.pageIndex + "", null, null),
				activity.requestHandler);
	}

}
