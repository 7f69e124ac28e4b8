/*
 * Main screen's message handler. Plain messages drive the banner and background switchers. Network
 * results are dispatched on their prefix and message code pair, either to MainActivity methods or
 * straight to its views. It shares the banner index, page counter and progress state with the
 * activity's other listeners. Failures show toasts and hide progress.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.common.NetworkMessageHandler;
import com.a.a.a.b.model.EditableRecord;

class MainActivityHandler extends NetworkMessageHandler {

  final MainActivity activity;

  MainActivityHandler(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onOtherMessage(Message msg) {
    // what 1 re-shows the shop at the current index without advancing it; what 2 needs msg.obj to
    // be a Drawable, or the cast throws ClassCastException.
    switch (msg.what) {
      case 1:

        activity.bannerSwitcher.setInAnimation(activity.inAnimation);
        activity.bannerSwitcher.setOutAnimation(activity.outAnimation);

        // Unlike ImageRotateTask, this only reads currentIndex and never changes it.
        activity.showShop(activity.currentIndex.get());

        break;

      case 2:
        Drawable drawable = (Drawable) msg.obj;
        activity.bgSwitcher.setImageDrawable(drawable);
        break;

      default:

        break;
    }
  }

  @Override
  protected void onDataset(EditableRecord ret, int prefix, int message) {

    if (prefix == 204 && message == 411) {

      activity.handleCategoryResponse(ret);
    } else if (prefix == 204 && message == 400) {

      // Loading is dismissed only when no automatic login is in progress; otherwise it shows a
      // login-in-progress message.
      if (!activity.appContext.isAutoLoggingIn()) {
        activity.hideProgress();
      } else {
        activity.showLoading("正在登陆");
      }

      activity.handleShopResponse(ret);
    } else if (prefix == 204 && message == 406) {

      activity.handleVersionUpdate(ret);
    } else if (prefix == 204 && message == 403) {

      // Rows are indexed from 1: each row is selected, then read.
      StringBuffer buffer = new StringBuffer();
      // With 2 rows this selects row 1, then row 2, giving "a      b      ": every message, the
      // last one included, is followed by six spaces.
      for (int i = 0; i < ret.size(); i++) {
        ret.selectRow(1 + i);
        buffer.append(ret.getString("misendMsg"));
        buffer.append("      ");
      }

      activity.messageScroller.setText(buffer.toString());
      // The text is set before scrolling starts, so the scroller runs over the full joined string.
      activity.messageScroller.startScroll(activity);
    } else if (prefix == 203 && message == 221) {

      // These counts come from the 203/221 pair, the only one handled here with prefix 203.
      activity.onlineCountView.setText("在线人数：" + ret.getInt("onlineNum"));
      activity.scanCountView.setText("总浏览量：" + ret.getInt("browseSum"));
    } else if (prefix == 204 && message == 404) {

      activity.hideProgress();

      activity.handleLottery(ret);
    } else if (prefix == 204 && message == 405) {

      // state 1 is success. -1 means the account was logged in on another terminal, which also
      // forces a new login. Any other value is a plain failure.
      int state = ret.getInt("state");
      if (state == 1) {
        activity.showToast("保存成功");
      } else if (state == -1) {
        activity.showToast("其它终端登陆了账号，保存失败");
        IntentNavigator.openTwoWayLogin((Context) activity, 4);
      } else {
        activity.showToast("保存失败");
      }
    }

  }

  @Override
  protected void onFailure(String msg, int prefix, int message) {
    // A failed load-more gives its page back, so the next fling asks for that page again.
    if (!activity.refreshing && prefix == 204 && message == 400)
      activity.pageNum--;
    // A 400 failure hides progress as well as showing a toast; a 411 failure shows only the
    // message.
    if (prefix == 204 && message == 400) {
      activity.showToast("连接服务器失败");
      activity.hideProgress();
    } else if (prefix == 204 && message == 411) {
      activity.showToast(msg);
    } else if (prefix == 204 && message == 404) {
      activity.showToast(msg);
      activity.hideProgress();
    }

    // This is a separate if, not part of the chain above, so a 0/0 failure is handled on its own
    // with the same text as a 400 failure.
    if (prefix == 0 && message == 0) {
      activity.showToast("连接服务器失败");
      activity.hideProgress();
    }
  }

  @Override
  protected boolean isActive() {
    return !activity.isFinishing();
  }

}
