/*
 * Dismisses the result dialog, drops the activity's reference to it, and opens the two-way login
 * screen.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.Context;
import android.content.DialogInterface;
import cn.quarivex.supers.yqtree.common.IntentNavigator;

class LoginDialogListener implements DialogInterface.OnClickListener {

  final MainActivity activity;

  LoginDialogListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();

    activity.resultDialog = null;

    // Passes the same argument 4 as the other login redirects from MainActivity's listeners.
    IntentNavigator.openTwoWayLogin((Context) activity, 4);
  }
}
