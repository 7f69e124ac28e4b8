/*
 * Turns a shake into a lottery query. When armed, it disarms itself, plays a sound and vibrates if
 * those options are on, shows loading and sends the ernie request for the current action.
 */
package cn.quarivex.supers.yqtree.ui;

import cn.daltevex.lib.ui.ShakeListener;
import cn.quarivex.supers.yqtree.common.RequestFactory;

class ShakeLotteryListener implements ShakeListener {

  final MainActivity activity;

  ShakeLotteryListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onShake() {
    if (activity.resumed) {
      // Clearing resumed makes further shakes do nothing until EnableShakeDialogListener sets it
      // back; clearing visible also pauses banner rotation.
      activity.resumed = false;
      activity.visible = false;

      if (activity.appContext.isShakeVoice()) {
        activity.soundPlayer.playSound(1, 0);
      }

      if (activity.appContext.isShakeVibrator()) {
        // Waits 100 ms, then vibrates for 400 ms; -1 plays the pattern once without repeating.
        long[] pattern = {100, 400};
        activity.vibrator.vibrate(pattern, -1);
      }

      activity.showLoading("查询奖品");

      activity.sendRequest(RequestFactory.buildErnieRequest(activity.currentId + "", activity.currentType + "",
        activity.appContext.getUid() + "", activity.appContext.getUserSignature(), "1"), activity.uiHandler);
    }
  }
}
