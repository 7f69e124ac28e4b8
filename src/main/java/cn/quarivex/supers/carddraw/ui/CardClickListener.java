/*
 * Handles a tap on one of the six card slots, using the fragment's busy flag as a lock so only one
 * card flow runs at a time. A slot that was already drawn reopens its image in the large view. An
 * undrawn slot, when drawing is allowed, sends the user-info request to the fragment's handler and
 * reveals the scratch view.
 */
package cn.quarivex.supers.carddraw.ui;

import android.view.View;

import cn.quarivex.supers.yqtree.common.RequestFactory;

class CardClickListener implements View.OnClickListener {

    final SelectCardFragment fragment;

    CardClickListener(SelectCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Taps during an unfinished flow are ignored; busy is cleared later by HideAnimListener,
        // or below when drawing is refused.
        if (fragment.busy)
            return;

        fragment.busy = true;

        fragment.currentIndex = ((Integer) v.getTag()).intValue();

        if (fragment.cards[fragment.currentIndex].isEnabled()) {
            v.startAnimation(fragment.clickAnim);
            v.setVisibility(View.INVISIBLE);
            fragment.cardShow.setImageDrawable(null);
            fragment.cardShow.setVisibility(View.VISIBLE);
            fragment.cardShow.startAnimation(fragment.showAnim);
            fragment.imageLoader.displayImage(
                    fragment.cards[fragment.currentIndex].getLabel(),
                    fragment.cardShow, fragment.loadingOptions);
        } else if (fragment.canDraw) {
            fragment.clearLoadTips();
            fragment.dispatchRequest(RequestFactory.buildUserInfoRequest(fragment.app.getUid()), fragment.handler);

            v.startAnimation(fragment.clickAnim);
            v.setVisibility(View.INVISIBLE);

            fragment.cardScratch.setVisibility(View.VISIBLE);
            fragment.cardScratch.startAnimation(fragment.showAnim);
        } else {
            fragment.showToast("目前抽卡次数不足");
            fragment.busy = false;
        }
    }
}
