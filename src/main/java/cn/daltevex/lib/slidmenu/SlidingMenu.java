package cn.daltevex.lib.slidmenu;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu behind an activity's content, on the left. toggle() slides the content to the right to
 * show the menu, leaving the behind offset of the content visible; a drag from the left margin
 * opens it, a drag or tap on the visible content closes it.
 */
public class SlidingMenu extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	private View menu, content;
	private Drawable shadow;
	private int shadowWidth, behindOffset;
	private boolean fadeEnabled;
	private float fadeDegree, behindScrollScale, downX, downOffset;
	private boolean dragging;
	private final int margin, touchSlop;

	public SlidingMenu(Context context) {
		super(context);
		// A 30 dp strip at the left edge where a drag may open the menu. touchSlop is the
		// platform's minimum drag distance.
		margin = (int) (30 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Only the left menu is offered. */
	public void setMode(int mode) {
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
	}

	/** The width of the content that stays visible while the menu is open. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		// The menu's width is set from this offset in onMeasure.
		requestLayout();
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	/** How far the menu moves along with the content: 0 keeps it still. */
	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	/** Only the margin mode is offered: a drag must start at the left edge to open the menu. */
	public void setTouchModeAbove(int mode) {
	}

	/** Puts the menu behind the activity's content view. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// The activity must already have its content view. Its first child moves into this layout,
		// and this layout takes its place.
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		content = parent.getChildAt(0);
		parent.removeView(content);
		if (content.getBackground() == null) {
			// an opaque content hides the menu while it is closed
			TypedArray a = activity.getTheme().obtainStyledAttributes(
					new int[] { android.R.attr.windowBackground });
			// getResourceId gives 0 when the theme has no such resource, and that leaves the
			// content without a background.
			content.setBackgroundResource(a.getResourceId(0, 0));
			// The TypedArray must not be used after recycle.
			a.recycle();
		}
		addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		parent.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public void setMenu(int layoutRes) {
		if (menu != null)
			removeView(menu);
		// Inflated with this layout as parent so its layout params are read, then added
		// separately.
		menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		// Index 0 draws the menu under the content.
		addView(menu, 0);
		// Brings the new menu to the current offset; it stays hidden while the menu is closed.
		scrollTo(offset());
	}

	private boolean isMenuShowing() {
		// The content's translation is the open state, so any offset above 0, even in the middle
		// of an animation, counts as open.
		return offset() > 0;
	}

	/** Opens the menu when it is closed, else closes it. */
	public void toggle() {
		smoothScrollTo(isMenuShowing() ? 0 : menuWidth());
	}

	private int menuWidth() {
		// The view width less the behind offset, for example 1080 - 200 = 880 px. Never negative,
		// and 0 before the first layout.
		return Math.max(0, getWidth() - behindOffset);
	}

	private float offset() {
		return content == null ? 0 : content.getTranslationX();
	}

	private void smoothScrollTo(float x) {
		// Starts from the current offset, so it can settle a drag from wherever the drag ended.
		ValueAnimator animator = ValueAnimator.ofFloat(offset(), x);
		// 250 ms whatever the distance.
		animator.setDuration(250);
		animator.addUpdateListener(this);
		animator.start();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		scrollTo((Float) animation.getAnimatedValue());
	}

	// Moves the content to x and the menu, its fade and the shadow with it.
	private void scrollTo(float x) {
		if (content != null)
			content.setTranslationX(x);
		if (menu != null) {
			// 0 when closed and 1 when fully open: x = 440 of 880 gives 0.5.
			float open = menuWidth() == 0 ? 0 : x / menuWidth();
			// With scale 0.5 and x = 0 the menu sits 440 px left of its place, and it reaches 0 as
			// the content opens.
			menu.setTranslationX(-(menuWidth() - x) * behindScrollScale);
			// With degree 0.6 the alpha is 0.4 closed, 0.7 half open and 1 fully open.
			menu.setAlpha(fadeEnabled ? 1 - fadeDegree * (1 - open) : 1);
			// Hidden when closed, so it draws nothing and takes no touches.
			menu.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (menu != null)
			menu.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec) - behindOffset;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children, in a strip just left of the content's edge, and only while the
		// menu is open.
		if (shadow != null && offset() > 0) {
			int left = (int) offset();
			shadow.setBounds(left - shadowWidth, 0, left, getHeight());
			shadow.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (content == null || menu == null)
			return false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			// Where the content was at the down: the base for the drag and the target of a cancel.
			downOffset = offset();
			dragging = false;
			// a touch on the content beside the open menu belongs to the menu
			return isMenuShowing() && downX >= offset();
		}
		// A drag starts only past touchSlop, and only from the margin or with the menu open; once
		// it starts, every later event is intercepted.
		if (ev.getAction() == MotionEvent.ACTION_MOVE && !dragging)
			dragging = (isMenuShowing() || downX <= margin)
					&& Math.abs(ev.getX() - downX) > touchSlop;
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Clamped to 0 to menuWidth: with a width of 880, a 300 px drag from offset 700 stops at
		// 880.
		float x = Math.max(0, Math.min(menuWidth(), downOffset + ev.getX() - downX));
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down outside the margin while the menu is closed returns false, so the rest of
			// that gesture skips this view.
			return isMenuShowing() || downX <= margin;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop)
				dragging = true;
			if (dragging)
				scrollTo(x);
			return true;
		case MotionEvent.ACTION_UP:
			// a tap on the content closes the menu; a drag settles on the nearer side
			smoothScrollTo(dragging && x > menuWidth() / 2 ? menuWidth() : 0);
			return true;
		case MotionEvent.ACTION_CANCEL:
			// Returns the content to where the gesture started.
			smoothScrollTo(downOffset);
		}
		return true;
	}
}
