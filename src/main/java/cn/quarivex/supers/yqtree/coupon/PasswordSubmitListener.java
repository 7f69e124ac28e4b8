/*
 * Checks the three password fields and, if they pass, sends the change request. The trimmed values
 * are stored on the fragment because handlePasswordResult later saves newPassword into the local
 * account.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.view.View;

import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.yqtree.common.RequestFactory;

class PasswordSubmitListener implements View.OnClickListener {

	final SelfInfoFragment owner;
	
	PasswordSubmitListener(SelfInfoFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		owner.oldPassword=owner.oldPwdInput.getText().toString().trim();
        owner.newPassword=owner.newPwdInput.getText().toString().trim();
        owner.confirmPassword=owner.confirmPwdInput.getText().toString().trim();
		// An empty field stops the request with a toast, and because the values are trimmed, a
		// field holding only spaces counts as empty. A mismatch between the new and confirm fields
		// also stops it.
		if(StringUtils.isEmpty(owner.oldPassword)||StringUtils.isEmpty(owner.newPassword)||StringUtils.isEmpty(owner.confirmPassword))
              owner.showToast("输入的内容不能为空！！");
		else if(!owner.newPassword.equals(owner.confirmPassword))
        	  owner.showToast("两次密码输入有误！！"); 
		else{
			  owner.showTopBarLoading();
			  owner.dispatchRequest(RequestFactory.buildPasswordChangeRequest(owner.newPassword,owner.oldPassword,owner.app.getAccountName(),owner.app.getUid(),owner.app.getSignature()), owner.requestCallback);
		}
		
	}

}
