/*
 * Routes network results for the action detail screen. Each success with the code pair 204/402,
 * 204/404 or 204/405 goes to the matching activity handler. Each failure for those pairs shows a
 * toast.
 */
package cn.quarivex.supers.yqtree.ui;

import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import com.a.a.a.b.model.EditableRecord;

class ActionDetailCallback extends NetworkResultHandler {

  final ActionDetailActivity activity;

  ActionDetailCallback(ActionDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onDataset(EditableRecord ret, int prefix, int message) {

    // Progress is hidden before any code check, so the top bar spinner stops even for code pairs
    // this class ignores.
    activity.topbar.hideProgress();
    if (prefix == 204 && message == 402) {

      activity.handleDetailResponse(ret);
    } else if (prefix == 204 && message == 404) {

      activity.handleErnieResponse(ret);
    } else if (prefix == 204 && message == 405) {

      activity.handleSaveResponse(ret);
    }
  }

  @Override
  protected void onFailure(String msg, int prefix, int message) {

    activity.topbar.hideProgress();
    // The 402 and 404 failures show the message passed in; the 405 save failure shows a fixed
    // network-failure text instead.
    if (prefix == 204 && message == 402)
      activity.showToast(msg);
    else if (prefix == 204 && message == 404)
      activity.showToast(msg);
    else if (prefix == 204 && message == 405)
      activity.showToast("网络原因，保存失败");
  }

  @Override
  protected boolean isActive() {
    // Reports this callback as inactive once the activity is finishing.
    return !activity.isFinishing();
  }

}
