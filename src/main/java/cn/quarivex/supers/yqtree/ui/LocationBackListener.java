/*
 * Back button for the two-level location picker.
 */
package cn.quarivex.supers.yqtree.ui;

import android.view.View;

class LocationBackListener implements View.OnClickListener {

  final LocationActivity activity;

  LocationBackListener(LocationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // From the province list it closes the screen; from the city list it steps back to provinces
    // by swapping the visibility of the two lists.
    if (activity.provinceListView.getVisibility() == View.VISIBLE) {
      activity.finish();
    } else {
      activity.provinceListView.setVisibility(View.VISIBLE);
      activity.cityListView.setVisibility(View.GONE);
    }
  }
}
