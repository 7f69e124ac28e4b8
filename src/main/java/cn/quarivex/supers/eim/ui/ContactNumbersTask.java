/*
 * In the background, records each loaded contact's phone in the pending list and in the nick
 * cache, then joins all pending phones into one comma-separated account string. Once done, it
 * starts page 0 of the contact info loader from the UI thread.
 */
package cn.quarivex.supers.eim.ui;

import android.os.AsyncTask;
import android.util.Log;

import cn.quarivex.supers.eim.bean.Contact;

class ContactNumbersTask extends AsyncTask<Object, Integer, Long> {
	final MyContactActivity activity;

	ContactNumbersTask(MyContactActivity activity_) {
		activity = activity_;
	}

	@Override
	protected Long doInBackground(Object... arg0) {
		int size = activity.contacts.size();
		Log.e(activity.TAG, "size=" + size);
		for (int i = 0; i < size; i++) {
			Contact contact = activity.contacts.get(i);
			String phoneNumber = contact.getPhone();
			activity.pendingContacts.add(phoneNumber);
			activity.nickCache.put(phoneNumber, contact);
		}
		// A comma goes before every phone but the first, so phones a, b and c yield "a,b,c".
		int allsize = activity.pendingContacts.size();
		Log.e(activity.TAG, "allsize=" + allsize);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < allsize; i++) {
			if (i > 0) {
				String phone = activity.pendingContacts.get(i);
				sb.append("," + phone);
			} else {
				String phone = activity.pendingContacts.get(i);
				sb.append(phone);
			}
		}
		activity.account = sb.toString();
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected void onPostExecute(Long result) {
		ContactInfoLoader contactInfoLoader = new ContactInfoLoader(activity, 0);
		contactInfoLoader.start();
	}

}
