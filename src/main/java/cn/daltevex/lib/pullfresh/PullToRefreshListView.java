package cn.daltevex.lib.pullfresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that reloads when pulled down at its top and loads more when pulled up at its end.
 * The list carries the id android.R.id.list, so a ListFragment finds it in place of its own.
 */
public class PullToRefreshListView extends RefreshLayout {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context);
		// This fixed id is how a ListFragment finds the list.
		list.setId(android.R.id.list);
		return list;
	}

	private ListView list() {
		return (ListView) getRefreshableView();
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView list = list();
		View first = list.getChildAt(0);
		// An empty list counts as being at the top. Otherwise the first item must be at position 0
		// and fully below the top padding.
		return first == null || list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView list = list();
		// getChildAt(-1) on an empty list gives null, so an empty list also counts as being at the
		// end.
		View last = list.getChildAt(list.getChildCount() - 1);
		// Otherwise the last adapter item must be visible, with its bottom inside the bottom
		// padding.
		return last == null || list.getLastVisiblePosition() >= list.getCount() - 1
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	public void setAdapter(ListAdapter adapter) {
		list().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		list().setOnItemClickListener(listener);
	}

	/** Shows the view in the list's place while the list is empty. */
	public void setEmptyView(View emptyView) {
		// A view without a parent is added over the list in the content frame; a view already in a
		// layout stays where it is.
		if (emptyView.getParent() == null)
			content.addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		list().setEmptyView(emptyView);
	}
}
