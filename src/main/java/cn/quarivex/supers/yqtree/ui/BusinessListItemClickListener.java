/*
 * Opens the action detail for a tapped business, or shows a toast when that business has no
 * activities listed.
 */
package cn.quarivex.supers.yqtree.ui;

import android.view.View;
import android.widget.AdapterView;
import cn.daltevex.lib.util.LogUtils;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.model.PageInfo;

class BusinessListItemClickListener implements AdapterView.OnItemClickListener {
	
	final BusinessListActivity activity;
	
	BusinessListItemClickListener(BusinessListActivity _activity){
		activity = _activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final PageInfo page = (PageInfo) parent.getAdapter().getItem(position);
		// The fields are read the way the response handler filled them: level 0 means no activity
		// names, count holds sid, and total holds the first activity's aid.
		boolean isEmpty = (page.getLevel() == 0) ? true : false;
		int sid = page.getCount();
		int fid = page.getTotal();
		LogUtils.debug("DEBUGE", page.getDescription());
		if(isEmpty) {
			activity.showToast("该商家旗下活动已结束");
		} else {
			IntentNavigator.openActionDetail(activity, sid, fid);
		}
	}

}
