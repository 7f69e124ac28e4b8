/*
 * Opens the action detail screen for a tapped search result, passing the PageInfo item's count and
 * total; the item is read from the adapter at the clicked position.
 */
package cn.quarivex.supers.yqtree.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.model.PageInfo;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
	final SearchAllActivity activity;

	SearchResultClickListener(SearchAllActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		PageInfo search = (PageInfo) adapter.getAdapter().getItem(position);
		IntentNavigator.openActionDetail(activity, search.getCount(),
				search.getTotal());
	}
}
