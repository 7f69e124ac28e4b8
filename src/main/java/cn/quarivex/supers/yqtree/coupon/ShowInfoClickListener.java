/*
 * Switches back from the password panel to the profile panel by swapping which layout is visible.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.view.View;

class ShowInfoClickListener implements View.OnClickListener {

	final SelfInfoFragment owner;
	
	ShowInfoClickListener(SelfInfoFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		owner.selfInfoLayout.setVisibility(View.VISIBLE);
		owner.updateLayout.setVisibility(View.GONE);
	}

}
