/*
 * Watches the start screen's animation and opens the main screen when it ends; the start and
 * repeat callbacks do nothing.
 */
package cn.quarivex.supers.yqtree.ui;

import android.view.animation.Animation;
import cn.quarivex.supers.yqtree.common.IntentNavigator;

class AppStartAnimationListener implements Animation.AnimationListener {
	
	final AppStart start;
	
	AppStartAnimationListener(AppStart _start){
		start = _start;
	}

	@Override
	public void onAnimationStart(Animation animation) {}
	
	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		IntentNavigator.openMain(start);
	}

}
