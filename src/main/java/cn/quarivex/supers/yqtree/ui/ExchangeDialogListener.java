/*
 * Dismisses the result dialog, drops the activity's reference to it, and opens the contact screen
 * for the current type.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.DialogInterface;
import cn.quarivex.supers.yqtree.common.IntentNavigator;

class ExchangeDialogListener implements DialogInterface.OnClickListener {

  final MainActivity activity;

  ExchangeDialogListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();

    activity.resultDialog = null;
    // currentType is passed as the fid argument.
    IntentNavigator.openContactByFid(activity, activity.currentType);
  }
}
