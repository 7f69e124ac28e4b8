/*
 * Reacts to the scratch view's wipe progress: once more than half is wiped, it loads the drawn
 * picture into the current slot, flies cardIn away and hides the scratch view.
 */
package cn.quarivex.supers.carddraw.ui;

import android.view.View;

import cn.quarivex.supers.yqtree.widgets.OnWipeListener;

class WipeListener implements OnWipeListener {

    final SelectCardFragment fragment;

    WipeListener(SelectCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWipe(int percent) {
        // The threshold is strictly above half, so exactly 50 percent does nothing.
        if (percent > 50) {
            if (fragment.canDraw) {
                fragment.cardScratch.resetCanvas();
            }
            fragment.imageLoader.displayImage(
                    fragment.cards[fragment.currentIndex].getLabel(),
                    fragment.cardViews.get(fragment.currentIndex),
                    fragment.loadingOptions);
            fragment.cardIn.setVisibility(View.VISIBLE);
            fragment.cardIn.startAnimation(fragment.flyAnim);
            fragment.cardScratch.startAnimation(fragment.hideAnim);
        }
    }
}
