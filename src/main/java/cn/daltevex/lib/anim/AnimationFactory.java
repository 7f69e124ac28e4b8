package cn.daltevex.lib.anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * The home screen's animations: fadeIn and fadeOut for the background; createAnimation blinks
 * the navigation arrows; slideInRight and slideOutLeft move the banner to the next shop; zoomIn
 * and shrinkOut change it to the previous shop.
 */
public class AnimationFactory {
	/**
	 * Sizes, moves and pivots below are fractions of the animated view's own size.
	 */
	private static final int SELF = Animation.RELATIVE_TO_SELF;

	public static Animation fadeIn() {
		return timed(new AlphaAnimation(0f, 1f), 1000);
	}

	public static Animation fadeOut() {
		return timed(new AlphaAnimation(1f, 0f), 1000);
	}

	/**
	 * Alpha 1 to 0.2 in 500 ms. A repeat count of 5 with REVERSE plays six passes, about 3000 ms,
	 * and the last pass ends at full alpha.
	 */
	public static Animation createAnimation() {
		Animation blink = timed(new AlphaAnimation(1f, 0.2f), 500);
		blink.setRepeatCount(5);
		blink.setRepeatMode(Animation.REVERSE);
		return blink;
	}

	public static Animation zoomIn() {
		// A pivot of 0.5, 0.5 grows the view from its centre.
		return timed(new ScaleAnimation(0f, 1f, 0f, 1f, SELF, 0.5f, SELF, 0.5f), 500);
	}

	public static Animation slideOutLeft() {
		// Moves by one view width: 0 to -1 leaves to the left, while slideInRight comes in from
		// +1.
		return timed(new TranslateAnimation(SELF, 0f, SELF, -1f, SELF, 0f, SELF, 0f), 500);
	}

	public static Animation slideInRight() {
		return timed(new TranslateAnimation(SELF, 1f, SELF, 0f, SELF, 0f, SELF, 0f), 500);
	}

	public static Animation shrinkOut() {
		return timed(new ScaleAnimation(1f, 0f, 1f, 0f, SELF, 0.5f, SELF, 0.5f), 500);
	}

	private static Animation timed(Animation animation, long millis) {
		animation.setDuration(millis);
		return animation;
	}
}
