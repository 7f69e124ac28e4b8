/*
 * Sends the edited profile by reading the list rows at positions 1, 3 and 4 and dispatching them
 * with the uid through the fragment's shared callback.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.view.View;

import cn.quarivex.supers.yqtree.common.RequestFactory;

class InfoSaveClickListener implements View.OnClickListener {

	final SelfInfoFragment owner;
	
	InfoSaveClickListener(SelfInfoFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		// Whichever callback method receives the reply hides the loading indicator again.
		owner.showTopBarLoading();
        String headportrait =owner.listView.getItemAtPosition(1).toString();
        String name =owner.listView.getItemAtPosition(3).toString();
        String address =owner.listView.getItemAtPosition(4).toString();
	    owner.dispatchRequest(RequestFactory.buildUserProfileRequest(owner.app.getUid(),headportrait,name,address), owner.requestCallback);
	}

}
