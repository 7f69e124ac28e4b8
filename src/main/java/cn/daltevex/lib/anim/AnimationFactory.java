package cn.daltevex.lib.anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * The home screen's animations: a and b fade the background in and out; createAnimation blinks
 * the navigation arrows; f and e slide the banner in from the right and out to the left (next
 * shop); d and g zoom the banner in and shrink it out (previous shop).
 */
public class AnimationFactory {
	private static final int SELF = Animation.RELATIVE_TO_SELF;

	public static Animation a() {
		return timed(new AlphaAnimation(0f, 1f), 1000);
	}

	public static Animation b() {
		return timed(new AlphaAnimation(1f, 0f), 1000);
	}

	public static Animation createAnimation() {
		Animation blink = timed(new AlphaAnimation(1f, 0.2f), 500);
		blink.setRepeatCount(5);
		blink.setRepeatMode(Animation.REVERSE);
		return blink;
	}

	public static Animation d() {
		return timed(new ScaleAnimation(0f, 1f, 0f, 1f, SELF, 0.5f, SELF, 0.5f), 500);
	}

	public static Animation e() {
		return timed(new TranslateAnimation(SELF, 0f, SELF, -1f, SELF, 0f, SELF, 0f), 500);
	}

	public static Animation f() {
		return timed(new TranslateAnimation(SELF, 1f, SELF, 0f, SELF, 0f, SELF, 0f), 500);
	}

	public static Animation g() {
		return timed(new ScaleAnimation(1f, 0f, 1f, 0f, SELF, 0.5f, SELF, 0.5f), 500);
	}

	private static Animation timed(Animation animation, long millis) {
		animation.setDuration(millis);
		return animation;
	}
}
