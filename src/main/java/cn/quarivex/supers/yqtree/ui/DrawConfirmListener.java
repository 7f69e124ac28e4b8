/*
 * Closes the result dialog and opens the action detail screen for the current action id and type.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.DialogInterface;
import cn.quarivex.supers.yqtree.common.IntentNavigator;

class DrawConfirmListener implements DialogInterface.OnClickListener {

  final MainActivity activity;

  DrawConfirmListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();

    // Drops the activity's reference to the dismissed dialog before leaving the screen.
    activity.resultDialog = null;

    IntentNavigator.openActionDetail(activity, activity.currentId, activity.currentType);
  }
}
