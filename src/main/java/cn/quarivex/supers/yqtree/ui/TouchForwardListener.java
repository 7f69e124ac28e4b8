/*
 * Feeds every touch event on the view to MainActivity's gestureDetector.
 */
package cn.quarivex.supers.yqtree.ui;

import android.view.MotionEvent;
import android.view.View;

class TouchForwardListener implements View.OnTouchListener {

  final MainActivity activity;

  TouchForwardListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    activity.gestureDetector.onTouchEvent(event);
    // Returning true, even for ACTION_DOWN, keeps the following move and up events coming to this
    // listener.
    return true;
  }
}
