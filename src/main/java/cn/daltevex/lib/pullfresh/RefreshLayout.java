package cn.daltevex.lib.pullfresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the pull-to-refresh views: a loading header, the refreshable view and a loading footer.
 * Pulling down while the view is at its start, or up while it is at its end, past a threshold
 * calls the OnRefreshListener; further pulls are ignored until onRefreshComplete().
 */
public abstract class RefreshLayout extends LinearLayout {
	private final View refreshableView;
	final FrameLayout content;
	private final LoadingLayout header, footer;
	private OnRefreshListener listener;
	private final int threshold;
	private float downY;
	/** 1 while pulling down, -1 while pulling up, 0 otherwise. */
	private int pull;
	private boolean refreshing;

	public RefreshLayout(Context context) {
		this(context, null);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 60 dp: a pull this far triggers, and a quarter of it starts tracking. At density 2 that
		// is 120 px and 30 px.
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		header = new LoadingLayout(context, "下拉刷新");
		footer = new LoadingLayout(context, "上拉加载更多");
		content = new FrameLayout(context);
		// Called from this constructor, before the subclass's own fields are set, so
		// createRefreshableView may use only its arguments.
		refreshableView = createRefreshableView(context, attrs);
		content.addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Height 0 with weight 1 lets the content fill what the header and footer leave.
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public final View getRefreshableView() {
		return refreshableView;
	}

	public final void setOnBothFreshLoadListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** The header (start) or footer, whose updated label is shown under its text. */
	public LoadingLayout getLoadingLayout(boolean start, boolean end) {
		return start ? header : footer;
	}

	/** Ends a refresh or load-more and hides the header and footer. */
	public void onRefreshComplete() {
		// Also ends a dropped gesture: ACTION_CANCEL and a short ACTION_UP come here.
		refreshing = false;
		pull = 0;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	public void stopRefresh() {
		onRefreshComplete();
	}

	public void finishRefresh() {
		onRefreshComplete();
	}

	public void finishLoadMore() {
		onRefreshComplete();
	}

	public void onLoadComplete() {
		onRefreshComplete();
	}

	public void onLoadMoreComplete() {
		onRefreshComplete();
	}

	// Decides from the vertical distance whether this is a pull; returns true while pulling.
	private boolean trackPull(MotionEvent ev) {
		// The direction is fixed by the first move past a quarter of the threshold and kept until
		// the next down.
		if (pull == 0) {
			float dy = ev.getY() - downY;
			// Pulling down needs the view at its start and pulling up needs it at its end. A
			// smaller dy decides nothing yet.
			if (dy > threshold / 4 && isReadyForPullDown())
				pull = 1;
			else if (dy < -threshold / 4 && isReadyForPullUp())
				pull = -1;
		}
		return pull != 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, or with no listener, touches go to the child unchanged.
		if (refreshing || listener == null)
			return false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pull = 0;
			return false;
		}
		// Once trackPull fixes a direction, the rest of the gesture goes to onTouchEvent, with
		// downY kept from the down seen here.
		return ev.getAction() == MotionEvent.ACTION_MOVE && trackPull(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing || listener == null)
			return false;
		switch (ev.getAction()) {
		// Reached when no child took the down.
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pull = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (trackPull(ev))
				loading().show((ev.getY() - downY) * pull < threshold ? null : "松开刷新");
			return true;
		case MotionEvent.ACTION_UP:
			// Only the distance at release counts, so pulling back before letting go drops the
			// gesture.
			if (pull != 0 && (ev.getY() - downY) * pull >= threshold) {
				// Set before the listener runs, so an onRefreshComplete called inside the listener
				// is not overwritten.
				refreshing = true;
				loading().show(pull > 0 ? "正在刷新..." : "正在加载...");
				if (pull > 0)
					listener.onRefresh(this);
				else
					listener.onLoadMore(this);
				return true;
			}
			// a short pull is dropped
		case MotionEvent.ACTION_CANCEL:
			// A short ACTION_UP falls through to here: both layouts are hidden and pull is reset.
			onRefreshComplete();
		}
		return true;
	}

	private LoadingLayout loading() {
		// With pull 0 this is the header.
		return pull < 0 ? footer : header;
	}

	/**
	 * The loading text above or below the list, with an optional last-updated label.
	 */
	public static class LoadingLayout extends TextView {
		private final String pullText;
		private CharSequence updatedLabel;

		LoadingLayout(Context context, String pullText) {
			super(context);
			this.pullText = pullText;
			setGravity(Gravity.CENTER);
			setTextColor(Color.GRAY);
			// The padding is 20 raw pixels, not dp.
			setPadding(0, 20, 0, 20);
			setVisibility(GONE);
		}

		public void setUpdatedLabel(CharSequence label) {
			updatedLabel = label;
		}

		// Shows the given state text, or the pull text when it is null.
		void show(String state) {
			// The updated label goes on a second line under the state text.
			setVisibility(VISIBLE);
			setText(state != null ? state : pullText);
			if (updatedLabel != null)
				append("\n" + updatedLabel);
		}
	}
}
