/*
 * Hides the view given at construction whenever a click arrives, using GONE so it also gives up
 * its layout space.
 */
package cn.quarivex.supers.yqtree.ui;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {

  final MainActivity activity;
  private final View view;

  HideViewClickListener(MainActivity activity, View view) {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    // Acts on the stored view, not on the clicked v, so the two may differ.
    view.setVisibility(View.GONE);
  }
}
