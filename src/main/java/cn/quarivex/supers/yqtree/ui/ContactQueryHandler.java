/*
 * Receives the finished asynchronous contact query, rebuilds the activity's contact list from the
 * cursor and asks the activity to display it; the cursor is closed afterwards whenever it is
 * non-null.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import cn.quarivex.supers.eim.bean.Contact;

class ContactQueryHandler extends AsyncQueryHandler {
    final ContactActivity activity;

    public ContactQueryHandler(ContactActivity activity,ContentResolver contentResolver) {
        super(contentResolver);
        this.activity = activity;
    }

    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // A null or empty cursor leaves the current list untouched and triggers no display.
        if (cursor != null && cursor.getCount() > 0) {
            activity.contacts.clear();
            cursor.moveToFirst();
            for(int i=0;i<cursor.getCount();i++){
                cursor.moveToPosition(i);
                // Columns 1, 2 and 3 are read as name, phone and sort key, so the query's
                // projection must keep that order.
                String name = cursor.getString(1);
                String number = cursor.getString(2);
                String sortKey = cursor.getString(3);
                Contact contact = new Contact();
                contact.setName(name);
                contact.setPhone(number);
                contact.setSortKey(sortKey);
                activity.contacts.add(contact);
            }
            if (activity.contacts.size() > 0) {
                activity.showContacts();
            } else if (activity.contacts.size() <= 0) {
                activity.showMessage("暂无联系人");
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
