/*
 * Drives paging for the award list. Pull-to-refresh resets page to 1 and reloads, while load-more
 * pre-increments page and requests the next page until maxPage. Mode 1 uses the keyword request
 * with the user's uid and session key, and any other mode uses the activity-id page request.
 */
package cn.quarivex.supers.yqtree.ui;

import cn.daltevex.lib.pullfresh.OnRefreshListener;
import cn.daltevex.lib.pullfresh.RefreshLayout;
import cn.quarivex.supers.yqtree.common.RequestFactory;

class PullRefreshListener implements OnRefreshListener{
	
	final MynoUseActivity activity;

	PullRefreshListener(MynoUseActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onRefresh(final RefreshLayout refreshlayout) {
		activity.page = 1;// 数据从头开始
		// With isRefreshing set true, a failure of this request does not roll page back in the
		// exchange callback.
		activity.isRefreshing = true;
		if (activity.mode == 1)
			activity.sendRequest(RequestFactory.buildKeywordTypeRequest(
					activity.page,
					"1",
					null,
					activity.appContext.getUid() + "",
					activity.appContext.getSessionKey()), activity.handler);
		else
			activity.sendRequest(RequestFactory.buildIaidPageRequest(
					activity.activityId, activity.page), activity.handler);
	}

	@Override
	public void onLoadMore(RefreshLayout refreshlayout) {
		if (!activity.loadedAll) {// 加载更多
			// With page 3 and maxPage 3, nothing is sent and the load-more spinner is closed.
			if (activity.page < activity.maxPage) {
				activity.isRefreshing = false;
				if (activity.mode == 1)
					activity.sendRequest(RequestFactory.buildKeywordTypeRequest(
							++activity.page, "1", null, activity.appContext.getUid() + "",
							activity.appContext.getSessionKey()),
							activity.handler);
				else
					activity.sendRequest(RequestFactory.buildIaidPageRequest(
							activity.activityId, ++activity.page),
							activity.handler);
			} else {
				activity.showToast("当前已是最后一页");
				refreshlayout.finishLoadMore();
			}
		} else {
			refreshlayout.finishLoadMore();
		}
	}

}
