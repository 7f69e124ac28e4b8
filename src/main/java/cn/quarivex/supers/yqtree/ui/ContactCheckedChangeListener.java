/*
 * Applies the select-all checkbox to whichever contact list is visible, checking the full contact
 * list first and then the search results; if neither is visible, nothing changes.
 */
package cn.quarivex.supers.yqtree.ui;

import android.view.View;
import android.widget.CompoundButton;

class ContactCheckedChangeListener implements  CompoundButton.OnCheckedChangeListener {
	
	final ContactActivity activity;
	
	ContactCheckedChangeListener(ContactActivity _activity){
		activity = _activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(activity.contactListView.getVisibility() == View.VISIBLE)
			activity.contactAdapter.selectAll(isChecked);
		else if(activity.searchListView.getVisibility() == View.VISIBLE)
			activity.searchAdapter.selectAll(isChecked);
	}

}
