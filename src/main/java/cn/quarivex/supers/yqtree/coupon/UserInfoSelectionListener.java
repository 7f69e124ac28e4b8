/*
 * Records the acted-on item's position and iaid in owner.selected, then requests that iaid with
 * the uid and signature through the fragment's handler.
 */
package cn.quarivex.supers.yqtree.coupon;

import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.listener.OnItemActionListener;
import cn.quarivex.supers.yqtree.model.BusinessItemTag;

class UserInfoSelectionListener implements OnItemActionListener {

	final ExchangedListFragment owner;
	
	UserInfoSelectionListener(ExchangedListFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onSelect(int iaid,int position) {
		owner.showTopBarLoading();
		owner.selected=new BusinessItemTag(position,iaid);
		owner.dispatchRequest(RequestFactory.buildUidIaidSignatureRequest(owner.app.getUid(), String.valueOf(iaid),owner.app.getSignature()), owner.handler);
	}

}
