/*
 * Tab selection sets the action bar title from tabTitles at that position and then shows the tab,
 * so the position must be a valid tabTitles index.
 */
package cn.quarivex.supers.carddraw.ui;

import cn.daltevex.lib.widgets.OnItemSelectedListener;

class CardMainTabListener implements OnItemSelectedListener {

    final CardMainActivity activity;

    CardMainTabListener(CardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        activity.actionBar.setTitleText(activity.tabTitles[position]);
        activity.showTab(position);
    }
}
