/*
 * Dismisses the result dialog and re-arms shaking: resumed lets ShakeLotteryListener accept the
 * next shake, and visible lets ImageRotateTask rotate the banner again.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.DialogInterface;

class EnableShakeDialogListener implements DialogInterface.OnClickListener {

  final MainActivity activity;

  EnableShakeDialogListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();

    activity.resumed = true;
    activity.visible = true;

    activity.resultDialog = null;
  }
}
