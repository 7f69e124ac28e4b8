/*
 * Self-rescheduling banner rotation. Each run advances MainActivity's shared currentIndex
 * cyclically over shopList and shows that shop, then posts itself again after five seconds.
 */
package cn.quarivex.supers.yqtree.ui;

import cn.daltevex.lib.util.LogUtils;

class ImageRotateTask implements Runnable {

  final MainActivity activity;

  ImageRotateTask(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // With zero or one shop, or while visible is false, the index stays put but the loop keeps
    // going.
    if (activity.shopList.size() > 1) {
      if (activity.visible) {

        activity.bannerSwitcher.setInAnimation(activity.inAnimation);
        activity.bannerSwitcher.setOutAnimation(activity.outAnimation);

        int index;

        // Wraps at the end: with 3 shops, the index goes 0 → 1 → 2 → 0.
        if (activity.currentIndex.get() < activity.shopList.size() - 1) {
          index = activity.currentIndex.incrementAndGet();
        } else {
          activity.currentIndex.set(0);
          index = activity.currentIndex.get();
        }

        activity.showShop(index);
      }
    }

    // Posted on every run, so the loop only stops if this callback is removed from uiHandler.
    activity.uiHandler.postDelayed(this, 5000);

    LogUtils.debug("TTT", "切图中....");
  }
}
