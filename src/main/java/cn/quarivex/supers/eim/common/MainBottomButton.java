/*
 * A clickable, focusable horizontal row holding an icon and a text label, both built from the same
 * XML attributes as the row itself; the two setters pass image and colour changes on to those
 * children.
 */
package cn.quarivex.supers.eim.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MainBottomButton extends android.widget.LinearLayout {
	private ImageView icon;
	private TextView label;

	/**
	 * Only the XML constructor creates the icon and label, so the setters need a view built
	 * through that path.
	 */
	public MainBottomButton(Context context) {
		super(context);
	}

	public MainBottomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		icon = new ImageView(context, attrs);
		icon.setPadding(0, 0, 0, 0);
		// -2 is WRAP_CONTENT, so the icon takes its own size in both directions.
		icon.setLayoutParams(new LayoutParams(-2, -2));
		label = new TextView(context, attrs);
		label.setPadding(0, 0, 0, 0);
		setClickable(true);
		setFocusable(true);
		setOrientation(LinearLayout.HORIZONTAL);
		addView(icon);
		addView(label);
	}

	public void setImageSource(int resId) {
		icon.setImageResource(resId);
	}

	public void setTextColor(int color) {
		label.setTextColor(color);
	}
}
