/*
 * Shows the pending-request badge only while the list is idle (state 0) with row 0 visible and the
 * count above zero; during any scroll it sets the badge to GONE.
 */
package cn.quarivex.supers.eim.friends;

import android.view.View;
import android.widget.AbsListView;

class FriendScrollListener implements AbsListView.OnScrollListener {
	final FriendListFragment fragment;

	FriendScrollListener(FriendListFragment fragment) {
		this.fragment = fragment;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if ((scrollState == 0) && (view.getFirstVisiblePosition() == 0) && (this.fragment.newFriendCount > 0)) {
			this.fragment.popupText.setVisibility(0);
		} else
			this.fragment.popupText.setVisibility(View.GONE);
	}
}
