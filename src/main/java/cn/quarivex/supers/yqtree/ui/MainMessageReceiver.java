package cn.quarivex.supers.yqtree.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import cn.quarivex.supers.yqtree.common.RequestFactory;

class MainMessageReceiver extends BroadcastReceiver {

  final MainActivity activity;

  MainMessageReceiver(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String method = intent.getAction();
    // The action is compared with the receiver's own equals, so an intent with no action throws
    // here.
    if (method.equals("cn.omt.supers.onbind")) {

      String userId = intent.getStringExtra("userId");
      String channelId = intent.getStringExtra("channelId");

      activity.sendRequest(RequestFactory.buildPushRequest(userId, channelId, activity.appContext.getUid() + ""),
        activity.uiHandler);
    } else if ("com.touchwaves.yqs.roster.newmessage".equals(method)
      || "com.touchwaves.yqs.roster.subscribe".equals(method)) {

      // Both new-message and subscription broadcasts increase the unread badge by one.
      activity.unreadCount = activity.unreadCount + 1;

      activity.msgCountView.setVisibility(View.VISIBLE);
      activity.msgCountView.setText(activity.unreadCount + "");
    }
  }
}
