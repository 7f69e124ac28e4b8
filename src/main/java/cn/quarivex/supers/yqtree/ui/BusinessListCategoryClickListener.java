/*
 * Each instance is bound to one category tab, through its Notice and tab index; a click switches
 * the business list to that category and reloads it from page one.
 */
package cn.quarivex.supers.yqtree.ui;

import android.view.View;
import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.model.Notice;

class BusinessListCategoryClickListener implements View.OnClickListener {
	
	final BusinessListActivity activity;
	
	private final Notice item;
	
	private final int position;

	
	BusinessListCategoryClickListener(BusinessListActivity _activity,Notice _item,int _pos){
		activity = _activity;
		item = _item;
		position = _pos;
	}
	


	@Override
	public void onClick(View v) {
		activity.typeId = item.getCode();
		// loading and reloadFlag mark the request as a fresh load, so the response handler clears
		// the list, and load-more is ignored until the reply arrives.
		activity.loading = true;
		activity.reloadFlag = true;
		activity.pageNumber = 1;
		// Clearing keyword drops any earlier search when the category changes.
		activity.keyword = null;
		activity.topbar.showProgress();
		activity.sendRequest(RequestFactory.buildSearchLocationPageRequest("0", String.valueOf(activity.typeId), String.valueOf(activity.pageNumber), activity.keyword,activity.province,activity.city), activity.requestCallback);
		activity.selectTab(position);
	}

}
