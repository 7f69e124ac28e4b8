/*
 * Routes replies for SelfInfoFragment by the pair of method and result. Method 203 with 216, 217
 * or 215 goes to the password, profile-load and profile-save handlers, and 206 with 174 carries
 * the balance.
 */
package cn.quarivex.supers.yqtree.coupon;

import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import com.kv.client.sdk.api.data.model.reader.Record;
import com.a.a.a.b.model.EditableRecord;

class SelfInfoResultCallback extends NetworkResultHandler {

	final SelfInfoFragment owner;
	SelfInfoResultCallback(SelfInfoFragment owner) {
		this.owner=owner;
	}

	@Override
	protected void onDataset(EditableRecord data, int method, int result) {
		owner.hideTopBarLoading();
		if((method==203)&&result==216){
			owner.handlePasswordResult(data);
		}else if((method==203)&&result==217){
			owner.handleUserInfoResult(data);
		}else if((method==203)&&result==215){
			owner.handleUpdateInfoResult(data);
		}else if((method==206)&&result==174){
			// Balance state 1 fills in the amount and -1 asks the user to log in; any other state
			// leaves the text as it was.
			int k=data.getInt("state");
			if(k==1){
			    double balance = data.getDouble("balance");
				owner.balanceText.setText("余额(人民币)："+balance+" 元");
			}
			else if(k==-1){
				owner.showToast("请先登陆！");
			}
		}
	}

	@Override
	protected void onFailure(String message, int method, int result) {
		owner.hideTopBarLoading();
		// Only password and profile-save failures show a toast; other failures just hide the
		// loading indicator.
		if((method==203)&&result==216){
			owner.showToast("密码修改失败！");
		}else if(method==203&&result==215){
			owner.showToast(message);
		}
	
	}

	@Override
	protected boolean isActive() {
		return owner.getActivity()!=null&&!owner.getActivity().isFinishing();
	}

	

}
