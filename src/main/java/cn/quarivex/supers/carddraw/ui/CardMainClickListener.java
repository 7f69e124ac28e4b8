/*
 * Opens the card help screen for the current bottom tab, passing any tab index above 2 as 2, so
 * index 3 opens help page 2.
 */
package cn.quarivex.supers.carddraw.ui;

import android.view.View;

import cn.quarivex.supers.yqtree.common.IntentNavigator;

class CardMainClickListener implements View.OnClickListener {

    final CardMainActivity activity;

    CardMainClickListener(CardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int curIndex = activity.bottomBar.getCurrentIndex();
        IntentNavigator.openCardHelp(activity, curIndex <= 2 ? curIndex : 2);
    }
}
