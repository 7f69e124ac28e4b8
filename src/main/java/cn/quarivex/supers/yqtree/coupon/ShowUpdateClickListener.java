/*
 * Switches from the profile panel to the password panel; ShowInfoClickListener reverses this.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.view.View;

class ShowUpdateClickListener implements View.OnClickListener {

	final SelfInfoFragment owner;
	
	ShowUpdateClickListener(SelfInfoFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		owner.selfInfoLayout.setVisibility(View.GONE);
		owner.updateLayout.setVisibility(View.VISIBLE);
	}

}
