package cn.daltevex.lib.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line notice ticker: after init and start its text runs from the right edge to the left and
 * starts again once it has left the view.
 */
public class AutoScrollTextView extends TextView {
	private String text = "";
	private float textLength, viewWidth, step;
	private boolean scrolling;

	public AutoScrollTextView(Context context) {
		super(context);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Takes the current text and measures it against the view, or the screen before layout. */
	public void init(Activity activity) {
		text = getText().toString();
		textLength = getPaint().measureText(text);
		// getWidth is 0 before layout, so the display width stands in until then.
		viewWidth = getWidth() > 0 ? getWidth()
				: activity.getWindowManager().getDefaultDisplay().getWidth();
		step = 0;
	}

	public void start() {
		scrolling = true;
		invalidate();
	}

	/** Restarts the ticker with the text just set. */
	public void startScroll(Activity activity) {
		init(activity);
		start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!scrolling) {
			super.onDraw(canvas);
			return;
		}
		getPaint().setColor(getCurrentTextColor());
		// Baseline that centres the text vertically, with ascent negative: height 60, ascent -20
		// and descent 5 give y = 37.5.
		float y = (getHeight() - getPaint().descent() - getPaint().ascent()) / 2;
		// x starts at the right edge and moves one pixel left each frame.
		canvas.drawText(text, viewWidth - step, y, getPaint());
		step += 1;
		// Wraps once x = viewWidth - step is left of -textLength, when the text's right end has
		// passed the left edge.
		if (step > viewWidth + textLength)
			step = 0;
		// Redrawing every frame keeps the text moving for as long as scrolling is true.
		invalidate();
	}
}
