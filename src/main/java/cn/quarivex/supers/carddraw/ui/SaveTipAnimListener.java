/*
 * Shows the save tip once the enlarge animation ends; the tip hides itself through the handler's
 * delayed message 0.
 */
package cn.quarivex.supers.carddraw.ui;

import android.view.animation.Animation;

class SaveTipAnimListener implements Animation.AnimationListener {

    final SelectCardFragment fragment;

    SaveTipAnimListener(SelectCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.showSaveTip();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
