/*
 * Confirms the sex dialog by writing selectedSex into the row at position and showing the save
 * button. Position is 3 when the dialog is opened from the item-click listener.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.content.DialogInterface;
import android.view.View;

import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.R;

class SexConfirmListener implements DialogInterface.OnClickListener {

	final SelfInfoFragment owner;
    private final int position;
	SexConfirmListener(SelfInfoFragment owner, int position) {
		this.owner=owner;
		this.position=position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		owner.sureUpdateView.setVisibility(View.VISIBLE);
		// Covers a confirm without a tap: the dialog pre-checks entry 0, so that entry is used.
		if(StringUtils.isEmpty(owner.selectedSex)){
			String[]sexarray=owner.getResources().getStringArray(R.array.sexarray);
			owner.selectedSex=sexarray[0];
		}
                     	owner.dataList.set(position, owner.selectedSex);
                         owner.adapter.notifyDataSetChanged();
	}

}
