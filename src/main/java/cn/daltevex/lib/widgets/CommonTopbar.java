/*
 * Builds a title bar from unprefixed XML attributes: up to three sections placed left, centred and
 * right, each a horizontal row of an optional icon and text, plus an optional progress row. A
 * resource value of -1 means the attribute was absent, and a section is built only when its text
 * or image is present. The image and text setters build a missing section the first time they are
 * called. showProgress and hideProgress swap the progress row with the section on its side.
 * Clicking the left section finishes the hosting Activity until setLeftOnClickListener replaces
 * that.
 */
package cn.daltevex.lib.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 顶部导航栏<br/>
 * 通过RelativeLayout.LayoutParams将左、中、右三部分分别靠左、居中、靠右排列<br/>
 * 每一部分都是一个水平的LinearLayout，由图标和文字组成<br/>
 * 另可在左侧或右侧显示一个"请稍候..."的进度提示<br/>
 * @see RelativeLayout
 */
public class CommonTopbar extends RelativeLayout {
	private TextView leftTextView;
	private ImageView leftImageView;
	private TextView centerTextView;
	private ImageView centerImageView;
	private TextView rightTextView;
	private ImageView rightImageView;
	private LinearLayout progressLayout;
	private LinearLayout centerLayout;
	private LinearLayout rightLayout;
	private LinearLayout leftLayout;
	
	/**
	 * The left section and a left-side progress row share these params, so both sit at the same
	 * spot; the right params are shared the same way.
	 */
	private RelativeLayout.LayoutParams leftParams;
	private RelativeLayout.LayoutParams centerParams;
	private RelativeLayout.LayoutParams rightParams;
	
	/**
	 * Holds -1 when the ps attribute is absent, and then no progress row exists.
	 */
	private int progressStyle;
	/**
	 * Background resource ids for each section, with -1 meaning none. They are read before the
	 * sections are built because the create methods apply them.
	 */
	private int leftBackground;
	private int centerBackground;
	private int rightBackground;

	/**
	 * Reads no attributes and builds no sections or layout params.
	 */
	public CommonTopbar(Context context) {
		super(context);
	}

	public CommonTopbar(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		setBackgroundDrawable(getBackground());
		this.setLayoutParams(new LayoutParams(getWidth(), getHeight()));
		// Attributes are looked up with a null namespace, so they are written without a prefix.
		// Every resource lookup defaults to -1.
		leftBackground = attributeSet.getAttributeResourceValue(null, "left_bg",
				-1);
		centerBackground = attributeSet.getAttributeResourceValue(null,
				"center_bg", -1);
		rightBackground = attributeSet.getAttributeResourceValue(null,
				"right_bg", -1);

		int left_text = attributeSet.getAttributeResourceValue(null,
				"left_text", -1);
		int center_text = attributeSet.getAttributeResourceValue(null,
				"center_text", -1);
		int right_text = attributeSet.getAttributeResourceValue(null,
				"right_text", -1);

		int left_img = attributeSet.getAttributeResourceValue(null, "left_img",
				-1);
		int center_img = attributeSet.getAttributeResourceValue(null,
				"center_img", -1);
		int right_img = attributeSet.getAttributeResourceValue(null,
				"right_img", -1);
		// ps为1时进度提示显示在左侧，否则显示在右侧
		progressStyle = attributeSet.getAttributeIntValue(null, "ps", -1);
		int progressDrawable = attributeSet.getAttributeResourceValue(null, "pd", -1);
		leftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		leftParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		leftParams.leftMargin = 10;

		centerParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		centerParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

		rightParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		rightParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		// For example, a right section with only an image sits 30 from the right edge, while one
		// with text sits 10 away.
		if (right_text == -1)
			rightParams.rightMargin = 30;
		else
			rightParams.rightMargin = 10;

		// With image -1, hasContent reduces to progressStyle != -1, so any ps value builds the
		// row; ps=1 adds it with leftParams and ps=0 with rightParams.
		if (hasContent(progressStyle, -1)) {
			createProgressView(context, progressDrawable);
			if (progressStyle == 1)
				addView(progressLayout, leftParams);
			else
				addView(progressLayout, rightParams);
		}
		// Either attribute alone is enough. For example, left_img by itself gives a left section
		// with an empty text view.
		if (hasContent(left_text, left_img)) {
			createLeftView(context, left_text, left_img);
		}
		if (hasContent(center_text, center_img)) {
			createCenterView(context, center_text, center_img);
		}
		if (hasContent(right_text, right_img)) {
			createRightView(context, right_text, right_img);
		}
	}

	/**
	 * Builds a hidden row of a small spinner and a fixed label. When progressDrawable is not -1,
	 * it replaces the spinner's indeterminate animation.
	 */
	private void createProgressView(Context context, int progressDrawable) {
		progressLayout = new LinearLayout(context);
		progressLayout.setOrientation(LinearLayout.HORIZONTAL);
		progressLayout.setGravity(Gravity.CENTER);
		progressLayout.setVisibility(View.GONE);
		
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmallTitle);
		if (progressDrawable != -1)
			progress.setIndeterminateDrawable(getResources().getDrawable(progressDrawable));
		progress.setLayoutParams(new RelativeLayout.LayoutParams(30, 30));
		
		TextView text = new TextView(context);
		text.setText("请稍候...");
		text.setTextSize(14f);
		LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textparams.leftMargin = 5;
		text.setLayoutParams(textparams);
		
		progressLayout.addView(progress);
		progressLayout.addView(text);
	}

	private void createLeftView(Context context, int left_text, int left_img) {
		// Stays null when the id is -1, so the String overload can tell absent text apart from
		// real text.
		String str = null;
		if (left_text != -1)
			str = context.getString(left_text);
		createLeftView(context, str, left_img);
	}

	/**
	 * A TextView is always created, even for null text, so leftTextView is non-null whenever
	 * leftLayout exists. The image view is created only when left_img is not -1.
	 */
	private void createLeftView(Context context, String str, int left_img) {
		leftLayout = new LinearLayout(context);
		leftLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		if (leftBackground != -1)
			leftLayout.setBackgroundResource(leftBackground);
		// The default click action finishes the hosting Activity; setLeftOnClickListener replaces
		// it.
		leftLayout.setOnClickListener(new TopbarBackClickListener(this));
		if (left_img != -1) {
			leftImageView = new ImageView(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = 5;
			leftImageView.setLayoutParams(params);
			leftImageView.setImageResource(left_img);
		}
		leftTextView = new TextView(context);
		leftTextView.setPadding(5, 5, 5, 5);
		if (str != null) {
			leftTextView.setText(str);
			leftTextView.setTextColor(Color.BLACK);
		}
		leftTextView.setTextSize(13f);
		leftLayout.setOrientation(LinearLayout.HORIZONTAL);
		leftLayout.setGravity(Gravity.CENTER);
		// The image is added first so it sits before the text in the row.
		if (leftImageView != null)
			leftLayout.addView(leftImageView);
		leftLayout.addView(leftTextView);
		leftLayout.setClickable(true);
		leftLayout.setFocusable(true);
		addView(leftLayout, leftParams);
	}

	/**
	 * True when at least one of the two ids differs from the -1 sentinel.
	 */
	private boolean hasContent(int text, int image) {
		return text != -1 || image != -1;
	}

	private void createCenterView(Context context, int center_text, int center_img) {
		String str = null;
		if (center_text != -1)
			str = context.getString(center_text);
		createCenterView(context, str, center_img);
	}

	/**
	 * Unlike the left section, both views are always created and the absent one is set GONE, so
	 * later setters only need to switch visibility.
	 */
	private void createCenterView(Context context, String center_text, int center_img) {
		centerLayout = new LinearLayout(context);
		
		centerImageView = new ImageView(context);
		centerImageView.setPadding(5, 5, 0, 5);
		if (centerBackground != -1)
			centerLayout.setBackgroundResource(centerBackground);
		if (center_img == -1)
			centerImageView.setVisibility(View.GONE);
		else {
			centerImageView.setVisibility(View.VISIBLE);
			centerImageView.setImageResource(center_img);
		}

		centerTextView = new TextView(context);
		centerTextView.setPadding(5, 5, 10, 5);
		
		if (center_text == null)
			centerTextView.setVisibility(View.GONE);
		else {
			centerTextView.setVisibility(View.VISIBLE);
			centerTextView.setText(center_text);
			// Size 20 and black are applied only when text is given at build time. A section built
			// by setCenterImage keeps TextView defaults when setCenterText fills it later.
			centerTextView.setTextSize(20f);
			centerTextView.setTextColor(Color.BLACK);
		}

		centerLayout.setGravity(Gravity.CENTER);
		centerLayout.setOrientation(LinearLayout.HORIZONTAL);
		centerLayout.addView(centerImageView);
		centerLayout.addView(centerTextView);
		centerLayout.setClickable(true);
		centerLayout.setFocusable(true);
		addView(centerLayout, centerParams);
	}

	private void createRightView(Context context, int right_text, int right_img) {
		String str = null;
		if (right_text != -1)
			str = context.getString(right_text);
		createRightView(context, str, right_img);
	}

	/**
	 * Follows the same pattern as the centre section, but with text size 13.
	 */
	private void createRightView(Context context, String right_text, int right_img) {		
		rightLayout = new LinearLayout(context);
		rightImageView = new ImageView(context);
		rightImageView.setPadding(5, 5, 0, 5);
		if (rightBackground != -1)
			rightLayout.setBackgroundResource(rightBackground);
		if (right_img == -1)
			rightImageView.setVisibility(View.GONE);
		else {
			rightImageView.setVisibility(View.VISIBLE);
			rightImageView.setImageResource(right_img);
		}

		rightTextView = new TextView(context);
		rightTextView.setPadding(5, 5, 5, 5);
		if (right_text == null)
			rightTextView.setVisibility(View.GONE);
		else {
			rightTextView.setVisibility(View.VISIBLE);
			rightTextView.setText(right_text);
			rightTextView.setTextSize(13f);
			rightTextView.setTextColor(Color.BLACK);
		}

		rightLayout.setGravity(Gravity.CENTER);
		rightLayout.setOrientation(LinearLayout.HORIZONTAL);
		rightLayout.addView(rightImageView);
		rightLayout.addView(rightTextView);
		rightLayout.setClickable(true);
		rightLayout.setFocusable(true);
		addView(rightLayout, rightParams);
	}

	/**
	 * Does nothing when there is no progress row. Otherwise it hides the section that shares the
	 * progress side, so the two never overlap; for example, ps=1 hides the left section.
	 */
	public void showProgress() {
		if (progressLayout != null) {
			if (progressStyle == 1){
				if (leftLayout != null)
					leftLayout.setVisibility(View.GONE);
			}
			else{
				if (rightLayout != null)
					rightLayout.setVisibility(View.GONE);
			}
			progressLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Reverses showProgress and sets the side section VISIBLE, even when setRightVisibility had
	 * hidden it before.
	 */
	public void hideProgress(){
		if (progressLayout != null) {
			progressLayout.setVisibility(View.GONE);
			if (progressStyle == 1){
				if (leftLayout != null)
					leftLayout.setVisibility(View.VISIBLE);
			}
			else{
				if (rightLayout != null)
					rightLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public String getCenterText(){
		// Checking the layout is enough because the centre text view is created along with it. The
		// result is an empty string when the section exists without text, and null when there is
		// no section.
		return centerLayout == null ? null : centerTextView.getText().toString();
	}
	
	public String getLeftText(){
		return leftLayout == null ? null : leftTextView.getText().toString();
	}

	public ImageView getRightImageView(){
		// Null until a right section is built by XML or by a setter.
		return rightImageView;
	}
	
	public String getRightText(){
		return rightLayout == null ? null : rightTextView.getText().toString();
	}

	/**
	 * A section that the XML left out is built, and added to this layout, by the first setter.
	 */
	public void setCenterImage(int center_img) {
		// The int overload with -1 builds the section with its text view GONE.
		if (centerLayout == null)
			createCenterView(getContext(), -1, center_img);
		centerImageView.setVisibility(View.VISIBLE);
		centerImageView.setImageResource(center_img);
	}

	public void setCenterOnClickListener(OnClickListener listener) {
		// Ignored while no centre section exists, so call it only after XML or a setter has built
		// the section.
		if (centerLayout != null)
			centerLayout.setOnClickListener(listener);
	}

	public void setCenterText(int center_text) {
		// The id is resolved into a string at build time and then set again by id below.
		if (centerLayout == null)
			createCenterView(getContext(), center_text, -1);
		centerTextView.setVisibility(View.VISIBLE);
		centerTextView.setText(center_text);
	}

	public void setCenterText(String center_text) {
		if (centerLayout == null)
			createCenterView(getContext(), center_text, -1);
		centerTextView.setVisibility(View.VISIBLE);
		centerTextView.setText(center_text);
	}

	/**
	 * The size and colour setters never build a section; they only act on a view that already
	 * exists.
	 */
	public void setCenterTextColor(int color) {
		if (centerTextView != null)
			centerTextView.setTextColor(color);
	}

	public void setCenterTextSize(float size) {
		if (centerTextView != null)
			centerTextView.setTextSize(size);
	}

	public void setLefeText(int left_text) {
		if (leftLayout == null)
			createLeftView(getContext(), left_text, -1);
		// No visibility change is needed because the left text view is never hidden.
		leftTextView.setText(left_text);
	}

	public void setLefeText(String left_text) {
		if (leftLayout == null)
			createLeftView(getContext(), left_text, -1);
		leftTextView.setText(left_text);
	}

	/**
	 * When the left section already exists without an image, the image view is created here.
	 */
	public void setLeftImage(int left_img) {
		// This builds the section with its image already in place, so the block below is skipped
		// in that case.
		if (leftLayout == null)
			createLeftView(getContext(), -1, left_img);
		if (leftImageView == null) {
			leftImageView = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = 5;
			// Index 0 puts the new image before the existing text.
			leftLayout.addView(leftImageView, 0, params);
		}
		leftImageView.setImageResource(left_img);
	}

	public void setLeftOnClickListener(OnClickListener listener) {
		if (leftLayout != null)
			leftLayout.setOnClickListener(listener);
	}

	public void setLeftTextColor(int color) {
		if (leftTextView != null)
			leftTextView.setTextColor(color);
	}

	public void setLeftTextSize(float size) {
		if (leftTextView != null)
			leftTextView.setTextSize(size);
	}

	public void setRightImage(int right_img) {
		if (rightLayout == null)
			createRightView(getContext(), -1, right_img);
		// Passing -1 clears the drawable without hiding the view, and any other id shows it. If
		// the section was just built with -1, the view stays GONE.
		if (right_img == -1)
			rightImageView.setImageDrawable(null);
		else {
			rightImageView.setVisibility(View.VISIBLE);
			rightImageView.setImageResource(right_img);
		}
	}

	public void setRightOnClickListener(OnClickListener listener) {
		if (rightLayout != null)
			rightLayout.setOnClickListener(listener);
	}

	public void setRightText(int right_text) {
		// A section built here already holds the text; the lines below show it and set it again.
		if (rightLayout == null)
			createRightView(getContext(), right_text, -1);
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(right_text);
	}

	public void setRightText(String right_text) {
		if (rightLayout == null)
			createRightView(getContext(), right_text, -1);
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(right_text);
	}

	public void setRightTextColor(int color) {
		if (rightTextView != null)
			rightTextView.setTextColor(color);
	}

	public void setRightTextSize(float size) {
		if (rightTextView != null)
			rightTextView.setTextSize(size);
	}

	public void setRightVisibility(int visibility) {
		// When the progress row is on the right, a later hideProgress forces this section back to
		// VISIBLE.
		if (rightLayout != null)
			rightLayout.setVisibility(visibility);
	}
}
