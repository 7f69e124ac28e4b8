/*
 * Runs at the start and end of the hide animation played on the large card and scratch views,
 * bringing the current slot back into view and then releasing the busy lock.
 */
package cn.quarivex.supers.carddraw.ui;

import android.view.View;
import android.view.animation.Animation;

class HideAnimListener implements Animation.AnimationListener {

    final SelectCardFragment fragment;

    HideAnimListener(SelectCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.cardScratch.setVisibility(View.INVISIBLE);
        fragment.cardShow.setVisibility(View.INVISIBLE);
        // Clearing busy here lets CardClickListener accept slot taps again.
        fragment.busy = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.cardViews.get(fragment.currentIndex).setVisibility(
                View.VISIBLE);
        fragment.cardViews.get(fragment.currentIndex).startAnimation(
                fragment.showAnim);
    }
}
