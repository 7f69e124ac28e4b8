/*
 * Handles the order-creation reply for the confirm order screen; only code 206 with sub-code 140
 * is acted on. On state 1, the order number, access id and user id are stored and the payment flow
 * starts with them; other states only show a toast. Any failure also re-enables submit and reports
 * a network error.
 */
package cn.quarivex.supers.yqtree.ui;

import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.yqtree.common.CommonUtils;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import com.kv.client.sdk.api.data.model.reader.Record;
import com.a.a.a.b.model.EditableRecord;

class ConfirmOrderResponseHandler extends NetworkResultHandler {
	
	final ConfirmOrderActivity activity;
	
	ConfirmOrderResponseHandler(ConfirmOrderActivity _activity){
		activity = _activity;
	}

	@Override
	protected void onDataset(EditableRecord dataset, int code, int subCode) {
		if(code == 206 && subCode == 140){
			// Submit is re-enabled before the state is read, so the user can try again after any
			// outcome.
			activity.submitButton.setEnabled(true);
			activity.hideProgress();
			int state = dataset.getInt("state");
			if(state == 0){
				activity.showToast("创建易极付订单失败");
			}else if(state == 1){
				activity.showToast("创建易极付订单成功");
				activity.orderNo = dataset.getString("yjfOrderNo");
				activity.accessId = dataset.getString("accessid");
				activity.userId = dataset.getString("yjfUserId");
				// payable is true only when all three values are non-empty; for example, a blank
				// accessid makes it false.
				if(StringUtils.isEmpty(activity.orderNo) || StringUtils.isEmpty(activity.accessId) || StringUtils.isEmpty(activity.userId)) {
					activity.payable = false;
				} else
					activity.payable = true;
				// The payment call runs with the stored values whether or not payable was set.
				CommonUtils.startMacroPay(activity,activity.orderNo,activity.accessId,activity.userId,1);
				
			}else if(state == 2){
				activity.showToast("该订单不存在");
			}else if(state == 3){
				activity.showToast("该商品不存在或者已经停止销售");
			}else if(state == 4){
				activity.showToast("该订单已经支付，此次支付失败");
			}else if(state == 5){
				activity.showToast("订单值大于库存，订单创建失败");
			}
		}
	}

	@Override
	protected void onFailure(String error,  int code, int subCode) {
		activity.submitButton.setEnabled(true);
		activity.hideProgress();
		activity.showToast("网络原因，订单创建失败");
	}

	@Override
	protected boolean isActive() {
		return !activity.isFinishing();
	}

}
