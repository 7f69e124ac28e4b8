package cn.quarivex.supers.yqtree.ui;

import cn.quarivex.supers.yqtree.common.RequestFactory;

class PeriodicRefreshTask implements Runnable {

  final MainActivity activity;

  PeriodicRefreshTask(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {

    activity.sendRequest(RequestFactory.buildAiidQueryRequest("0"), activity.uiHandler);

    // The task repeats every 60000 ms, one minute, until removed from the handler.
    activity.uiHandler.postDelayed(this, 1000 * 60);
  }
}
