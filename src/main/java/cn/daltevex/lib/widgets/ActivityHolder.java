package cn.daltevex.lib.widgets;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title bar that BaseActivity lays above the content: a back logo that finishes the activity,
 * and a title. It has id 1, the anchor of the content's BELOW rule.
 */
public class ActivityHolder extends RelativeLayout {
	Activity activity;
	private ImageView logoView_;
	private TextView titleView_;

	public ActivityHolder(Activity activity) {
		super(activity);
		this.activity = activity;
		// The id must stay unique among the content's views, or the BELOW rule anchors to the
		// wrong view.
		setId(1);
		titleView_ = new TextView(activity);
		titleView_.setTextSize(20);
		// The title fills the whole bar, so its text gravity decides where the text sits.
		addView(titleView_, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		logoView_ = new ImageView(activity);
		logoView_.setOnClickListener(new FinishClickListener(this));
		LayoutParams logoParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, and any non-zero value turns the rule on.
		logoParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		logoParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		// Added after the title, so the logo is drawn over it and receives touches first.
		addView(logoView_, logoParam);
	}

	public void setLogo(int resId) {
		logoView_.setImageResource(resId);
	}

	public void setTitleLayoutBackground(int resId) {
		setBackgroundResource(resId);
	}

	public void setTitleText(int resId) {
		titleView_.setText(resId);
	}

	public void setTitleText(String text) {
		titleView_.setText(text);
	}

	/**
	 * Sets the gravity of the bar's children and of the title's text.
	 */
	public void setTitleGravity(int layoutGravity, int textGravity) {
		setGravity(layoutGravity);
		titleView_.setGravity(textGravity);
	}
}
