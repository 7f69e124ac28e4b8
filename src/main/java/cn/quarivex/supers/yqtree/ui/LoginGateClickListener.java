/*
 * Gates a click on login state. During automatic login it only asks the user to wait. A logged-in
 * user goes to the card main screen. Anyone else gets a prompt and the login screen.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.Context;
import android.view.View;
import cn.quarivex.supers.yqtree.common.IntentNavigator;

class LoginGateClickListener implements View.OnClickListener {

  final MainActivity activity;

  LoginGateClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

    // While the automatic login is in progress, taps only show a wait message.
    if (activity.appContext.isAutoLoggingIn()) {
      activity.showToast("正在自动登陆请稍候");
    } else {
      // Auto-login is checked first, so a tap during auto-login never opens the login screen.
      if (activity.appContext.isLoggedIn()) {
        IntentNavigator.openCardMain(activity);
      } else {
        activity.showToast("请先登陆");
        IntentNavigator.openTwoWayLogin((Context) activity, 4);
      }
    }
  }
}
