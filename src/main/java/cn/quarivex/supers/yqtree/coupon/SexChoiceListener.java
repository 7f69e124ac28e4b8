/*
 * Stores the tapped entry of the sex dialog in selectedSex; which indexes the same string array
 * the dialog was built from.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.content.DialogInterface;

import cn.quarivex.supers.R;

class SexChoiceListener implements DialogInterface.OnClickListener {

	final SelfInfoFragment owner;
	
	SexChoiceListener(SelfInfoFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String[]sexarray=owner.getResources().getStringArray(R.array.sexarray);
		owner.selectedSex=sexarray[which];
		 
	}

}
