/*
 * On confirmation, sends the type/aiid request with both values "0", using the one-argument
 * sendRequest without uiHandler.
 */
package cn.quarivex.supers.yqtree.ui;

import cn.daltevex.lib.listener.StatusListener;
import cn.quarivex.supers.yqtree.common.RequestFactory;

class StatusTimerCallback implements StatusListener {

  final MainActivity activity;

  StatusTimerCallback(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onConfirm() {
    activity.sendRequest(RequestFactory.buildTypeAiidRequest("0", "0"));
  }
}
