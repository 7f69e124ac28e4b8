/*
 * Draws 27 index letters spread evenly over the view's height and maps each touch's y to one of
 * them. choose holds the highlighted index, or -1 for none, and only a change of index calls the
 * listener and updates the text view.
 */
package cn.daltevex.lib.pinyin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index beside a list: A to Z and #. Touching or sliding over a letter shows it in the
 * text view set with setTextView and tells the listener.
 */
public class SideBar extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener listener;
	private TextView textView;
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For example, a height of 540 gives a step of 20, so letter C (index 2) is drawn at 50
		// plus half the text size, centred in its slot.
		float step = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.BLUE : Color.DKGRAY);
			canvas.drawText(LETTERS[i], getWidth() / 2f, step * i + step / 2 + paint.getTextSize() / 2,
					paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Uses the same division as onDraw: y 250 of 540 gives 250 / 540 * 27 = 12.5, truncated to
		// 12, which is M.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (textView != null)
				textView.setVisibility(INVISIBLE);
		} else if (index != choose && index >= 0 && index < LETTERS.length) {
			choose = index;
			if (listener != null)
				listener.onTouchingLetterChanged(LETTERS[index]);
			if (textView != null) {
				textView.setText(LETTERS[index]);
				textView.setVisibility(VISIBLE);
			}
		}
		invalidate();
		// Consuming every event, the down included, keeps the following moves and the up coming to
		// this view.
		return true;
	}
}
