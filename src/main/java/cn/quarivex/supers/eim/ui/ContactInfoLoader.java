/*
 * Runs one page fetch on a worker thread and reports back through the activity's handler. A what=1
 * message carries the result map and a what=0 message signals an exception. In both cases arg1
 * holds the requested page, so the handler can tell pages apart.
 */
package cn.quarivex.supers.eim.ui;

import android.os.Message;

import java.util.HashMap;
import java.util.LinkedHashMap;

class ContactInfoLoader extends Thread {
	final MyContactActivity activity;
	private int page;

	public ContactInfoLoader(MyContactActivity activity_, int page_) {
		activity = activity_;
		page = page_;
	}

	public void run() {
		super.run();
		try {
			LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
			HashMap<String, Object> resultMap = activity.fetchNick(page, urlParams);
			Message message = activity.handler.obtainMessage(1, resultMap);
			message.arg1 = page;
			activity.handler.sendMessage(message);

		} catch (Exception ex) {
			ex.printStackTrace();
			Message message = activity.handler.obtainMessage(0);
			message.arg1 = page;
			activity.handler.sendMessage(message);
		}
	}
}
