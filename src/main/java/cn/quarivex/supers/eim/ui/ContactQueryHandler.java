/*
 * Turns a contacts query result into the activity's contact list and then starts the number task.
 * Each row's phone (column 2) is stripped of spaces, underscores, dashes and the +86 prefix. Only
 * rows that pass the mobile check are kept, with their name (column 1) and sort key (column 3). An
 * empty result at either stage hides the progress indicator instead.
 */
package cn.quarivex.supers.eim.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.util.Log;

import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.eim.bean.Contact;

class ContactQueryHandler extends AsyncQueryHandler {
	final MyContactActivity activity;

	public ContactQueryHandler(MyContactActivity activity_, ContentResolver cr) {
		super(cr);
		activity = activity_;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		// A null or empty cursor hides progress and returns.
		if (cursor == null || cursor.getCount() <= 0) {
			activity.hideProgress();
			return;
		}
		// The list is rebuilt from scratch on each completed query.
		activity.contacts.clear();
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			String displayName = cursor.getString(1);
			String phone = cursor.getString(2);
			// Example: "+86 138-0000-0000" becomes "13800000000" before the mobile check.
			phone = phone.replace(" ", "").replace("_", "").replace("-", "").replace("+86", "");
			Log.i(activity.TAG, "number=" + phone);
			String sortKey = cursor.getString(3);

			Contact contactBean = new Contact();
			if (StringUtils.isMobile(phone.trim())) {
				contactBean.setPhone(phone);
				contactBean.setName(displayName);
				contactBean.setSortKey(sortKey);
				activity.contacts.add(contactBean);
			}
		}
		cursor.close();
		Log.i(activity.TAG, "contactInfos.size()=" + activity.contacts.size());
		if (activity.contacts.size() > 0) {
			ContactNumbersTask contactNumbersTask = new ContactNumbersTask(activity);
			contactNumbersTask.execute(null, null, null);
		} else if (activity.contacts.size() <= 0) {
			Log.i(activity.TAG, "暂无联系人");
			activity.hideProgress();
		}

	}

}
