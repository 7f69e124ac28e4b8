package cn.quarivex.supers.carddraw.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Once the drawn card has flown down to the library tab, hides it and enlarges the tab, whose end
 * shows the save tip.
 */
class FlyAnimListener implements Animation.AnimationListener {

    final SelectCardFragment fragment;

    FlyAnimListener(SelectCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the card's space in the layout, which GONE would not.
        fragment.cardIn.setVisibility(View.INVISIBLE);
        // Read when the flight ends, so enlargeAnim must be set before the fly animation starts.
        fragment.pageView.startAnimation(fragment.enlargeAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
