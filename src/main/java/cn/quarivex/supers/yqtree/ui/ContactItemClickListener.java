/*
 * Sends a gift request for the tapped contact. The phone is kept on the activity for the reply
 * handler, and the request carries the phone, iaid, user id and session key, with giftCallback as
 * its handler.
 */
package cn.quarivex.supers.yqtree.ui;

import android.view.View;
import android.widget.AdapterView;
import cn.quarivex.supers.eim.bean.Contact;
import cn.quarivex.supers.yqtree.common.RequestFactory;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
	
	final ContactActivity activity;
	
	ContactItemClickListener(ContactActivity _activity){
		activity = _activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Contact item = (Contact) parent.getItemAtPosition(position);
		activity.phone = item.getPhone();
		activity.sendRequest(RequestFactory.buildPhoneIaidRequest(item.getPhone(), activity.iaid, activity.appContext.getUid(), activity.appContext.getSessionKey()), activity.giftCallback);
	}

}
