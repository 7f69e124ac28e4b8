/*
 * Closes the large card view on tap by playing hideAnim, but only while a card flow holds the busy
 * lock.
 */
package cn.quarivex.supers.carddraw.ui;

import android.view.View;

class ShowClickListener implements View.OnClickListener {

    final SelectCardFragment fragment;

    ShowClickListener(SelectCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.busy)
            fragment.cardShow.startAnimation(fragment.hideAnim);
    }
}
