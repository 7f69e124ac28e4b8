/*
 * Loads the phone numbers from a query result into the activity's friend list, removing spaces,
 * underscores, dashes and +86 from each. It then starts a NickFetchRunnable thread that reads that
 * list. A null or empty result returns early, keeping the previous list and starting no fetch.
 */
package cn.quarivex.supers.eim.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

class PhoneQueryHandler extends AsyncQueryHandler {
	final EimTotalActivity activity;

	public PhoneQueryHandler(EimTotalActivity activity_, ContentResolver cr) {
		super(cr);
		activity = activity_;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		if (cursor == null || cursor.getCount() <= 0) {
			return;
		}
		cursor.moveToFirst();
		activity.friends.clear();
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			String number = cursor.getString(2);
			number = number.replace(" ", "").replace("_", "").replace("-", "").replace("+86", "");
			activity.friends.add(number);
		}
		cursor.close();
		new Thread(new NickFetchRunnable(this)).start();
	}

}
