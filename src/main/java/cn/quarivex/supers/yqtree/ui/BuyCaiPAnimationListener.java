/*
 * Tracks the BuyCaiP screen's animation: on start it clears animationDone and calls
 * prepareAnimation, and on end it sets animationDone so the activity can tell the animation has
 * finished.
 */
package cn.quarivex.supers.yqtree.ui;

import android.view.animation.Animation;

class BuyCaiPAnimationListener implements Animation.AnimationListener {
	
	final BuyCaiPActivity activity;
	
	BuyCaiPAnimationListener(BuyCaiPActivity _activity){
		activity = _activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		 activity.animationDone = false;
	     activity.prepareAnimation();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.animationDone = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

}
