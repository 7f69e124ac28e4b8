/*
 * Dispatches module 204 replies for the search screen: action 411 loads activities, 414 shows
 * keyword search results and 400 shows business results. The top bar progress is hidden on every
 * reply and failure. Failures of 414 or 400 switch from the result list back to the content list,
 * stop the list refresh and clear searchActive, which lets load-more requests run again.
 */
package cn.quarivex.supers.yqtree.ui;

import android.view.View;

import com.kv.client.sdk.api.data.model.reader.Record;
import com.a.a.a.b.model.EditableRecord;

import cn.quarivex.supers.yqtree.common.NetworkResultHandler;

class SearchCallback extends NetworkResultHandler {
	final SearchAllActivity activity;

	SearchCallback(SearchAllActivity activity) {
		this.activity = activity;
	}

	@Override
	protected boolean isActive() {
		return !activity.isFinishing();
	}

	@Override
	protected void onDataset(EditableRecord ds, int module, int action) {
		activity.searchTopBar.hideProgress();
		if (module == 204 && action == 411) {
			activity.loadActivities(ds);
		} else if (module == 204 && action == 414) {
			activity.showSearchResults(ds);
		} else if (module == 204 && action == 400) {
			activity.showBusinessResults(ds);
		}
	}

	@Override
	protected void onFailure(String msg, int module, int action) {
		activity.searchTopBar.hideProgress();
		if (module == 204 && action == 414) {
			activity.contentList.setVisibility(View.VISIBLE);
			activity.searchList.setVisibility(View.GONE);
			activity.showToast("连接服务器失败");
			activity.searchList.stopRefresh();
			activity.searchActive = false;
		} else if (module == 204 && action == 400) {
			activity.showToast("连接服务器失败");
			activity.contentList.setVisibility(View.VISIBLE);
			activity.searchList.setVisibility(View.GONE);
			activity.searchActive = false;
			activity.searchList.stopRefresh();
		}
		// Module 0 action 0 only stops the refresh and toasts; list visibility and searchActive
		// stay unchanged.
		if (module == 0 && action == 0) {
			activity.searchList.stopRefresh();
			activity.showToast("网络连接失败");
		}
	}
}
