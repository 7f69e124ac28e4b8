/*
 * Exits the app through ActivityTracker when a button wired to this listener is pressed; the
 * dialog itself is not dismissed first.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.Context;
import android.content.DialogInterface;
import cn.daltevex.lib.ui.ActivityTracker;

class StartShakeDialogListener implements DialogInterface.OnClickListener {

  final MainActivity activity;

  StartShakeDialogListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ActivityTracker.getInstance().exitApp((Context) activity);
  }
}
