package com.dorrafen.micropay.payplugin.main;

import android.content.Context;
import android.widget.Button;

/**
 * The "获取" button of the SMS code rows: after start(seconds) it shows the seconds left and
 * comes back enabled with its own text when they are over.
 */
public final class CountdownButton extends Button implements Runnable {
	private CharSequence label;
	private int secondsLeft;

	public CountdownButton(Context context) {
		super(context);
	}

	public void start(int seconds) {
		// Drops a pending tick, so a restart does not run two countdowns at once.
		removeCallbacks(this);
		// Mid-countdown the text reads "label(n)", so the label is taken only when no countdown is
		// running.
		if (secondsLeft <= 0)
			label = getText();
		secondsLeft = seconds;
		run();
	}

	@Override
	public void run() {
		if (secondsLeft > 0) {
			setEnabled(false);
			// Post-decrement: start(3) shows (3), (2), (1), then the label; (0) is never shown.
			setText(label + "(" + secondsLeft-- + ")");
			postDelayed(this, 1000);
		} else {
			setText(label);
			setEnabled(true);
		}
	}
}
