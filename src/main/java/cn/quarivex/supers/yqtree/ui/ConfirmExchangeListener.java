/*
 * Handles the confirm button of the result dialog. A signed-out user is sent to login; a signed-in
 * one triggers the award request and is taken to the action detail screen.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.Context;
import android.content.DialogInterface;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.common.RequestFactory;

class ConfirmExchangeListener implements DialogInterface.OnClickListener {

  final MainActivity activity;

  ConfirmExchangeListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (!activity.appContext.isLoggedIn()) {

      // The dialog is not dismissed on this path, so it is still open when the user comes back
      // from login.
      IntentNavigator.openTwoWayLogin((Context) activity, 4);
    } else {
      // Uid and type are ints turned into strings by concatenation; the reply arrives on
      // uiHandler.
      activity.sendRequest(RequestFactory.buildUidFidAidRequest(activity.awardId,
        activity.appContext.getUid() + "", activity.appContext.getUserSignature(), activity.currentType + ""),
        activity.uiHandler);

      dialog.dismiss();

      activity.resultDialog = null;

      IntentNavigator.openActionDetail(activity, activity.currentId, activity.currentType);
    }
  }
}
