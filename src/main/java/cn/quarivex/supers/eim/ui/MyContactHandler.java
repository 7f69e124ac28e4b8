/*
 * Receives the loader's results on the handler's thread and hides progress before looking at any
 * message. For what=1, the map's result reaches the activity together with the page from arg1, but
 * only when ret_code is the string "0". For what=0, an error toast is shown.
 */
package cn.quarivex.supers.eim.ui;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class MyContactHandler extends Handler {
	final MyContactActivity activity;

	MyContactHandler(MyContactActivity activity_) {
		activity = activity_;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.hideProgress();
		switch (msg.what) {
		case 1:
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
			if (map != null) {
				Object ret_code = map.get("ret_code");
				if ("0".equals(ret_code)) {
					int page = msg.arg1;
					activity.onContactsResponse(map.get("result"), page);
				}
			}
			break;
		case 0:
			activity.showToast("数据加载错误");
			break;

		default:
			break;
		}

	}

}
