package cn.daltevex.lib.pullfresh;

/**
 * Called by a RefreshLayout when it is pulled down (reload from the first page) or pulled up
 * (load the next page). The listener ends either one with onRefreshComplete().
 */
public interface OnRefreshListener {

	/**
	 * The layout ignores further pulls until onRefreshComplete is called.
	 */
	void onRefresh(RefreshLayout refreshLayout);

	void onLoadMore(RefreshLayout refreshLayout);
}
