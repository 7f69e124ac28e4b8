/*
 * Collects the selected names from whichever contact list is visible and passes them to
 * doSendGift; when neither list is visible, the list passed is null.
 */
package cn.quarivex.supers.yqtree.ui;

import android.view.View;
import java.util.List;

class ContactSendClickListener implements View.OnClickListener {
	
	final ContactActivity activity;
	
	ContactSendClickListener(ContactActivity _activity){
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
		List<String> list = null;
		if(activity.contactListView.getVisibility() == View.VISIBLE)
			list = activity.contactAdapter.getSelectedNames();
		else if(activity.searchListView.getVisibility() == View.VISIBLE)
			list = activity.searchAdapter.getSelectedNames();
		activity.doSendGift(list);
	}

}
