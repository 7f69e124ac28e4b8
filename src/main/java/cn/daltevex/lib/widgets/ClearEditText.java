/*
 * EditText that shows a clear icon in its right compound slot only while it is focused and
 * non-empty, and empties the text when a touch is released over the icon. It registers itself as
 * its own TextWatcher and focus listener, so typing and focus changes toggle the icon through
 * setClearIconVisible.
 */
package cn.daltevex.lib.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.daltevex.lib.util.DrawableUtils;

public class ClearEditText extends EditText implements TextWatcher,
		View.OnFocusChangeListener {
	private Drawable clearIcon;

	@SuppressLint("NewApi")
	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClearIcon();
	}

	private void initClearIcon() {
		// Slot 2 is the right drawable. A right drawable from XML becomes the icon; otherwise an
		// asset image is used.
		clearIcon = getCompoundDrawables()[2];

		if (clearIcon == null) {
			clearIcon=DrawableUtils.loadAssetDrawable("image/emotionstore_progresscancelbtn.png");
		}

		// Bounds must be set here because setCompoundDrawables, unlike the intrinsic-bounds
		// variant, draws with the drawable's existing bounds.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());

		setClearIconVisible(false);

		// A View holds only one focus listener, so setting another from outside replaces this one,
		// and the icon then stops hiding on blur.
		this.setOnFocusChangeListener(this);
		this.addTextChangedListener(this);
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus)
			setClearIconVisible(getText().length() > 0);
		else
			setClearIconVisible(false);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
			setClearIconVisible(s.length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The right slot is non-null only while the icon shows, so taps are ignored while it is
		// hidden. Only x is checked: with width 400, right padding 10 and an icon 40 wide, a
		// release at x between 350 and 390 clears the text. The event still goes to super for
		// normal editing.
		if (getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				boolean touchable = (event.getX() > (getWidth()
						- getPaddingRight() - clearIcon.getIntrinsicWidth()))
						&& (event.getX() < ((getWidth() - getPaddingRight())));
				if (touchable)
					this.setText("");
			}
		}

		return super.onTouchEvent(event);
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearIcon : null;
		// The other three slots are passed back unchanged.
		this.setCompoundDrawables(getCompoundDrawables()[0],getCompoundDrawables()[1],
				right, getCompoundDrawables()[3]);
	}
}
