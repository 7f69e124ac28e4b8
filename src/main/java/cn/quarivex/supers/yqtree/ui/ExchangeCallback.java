/*
 * Routes responses for the award exchange screen by status and code pair. 203/203 is the award
 * list, 206/180 the exchange list, 206/181 the user's awards, and 206/182 an exchange
 * confirmation. List responses also end the pull-refresh, and failures reset loadedAll so that
 * load-more can run again.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.Context;

import com.kv.client.sdk.api.data.model.reader.Record;
import com.a.a.a.b.model.EditableRecord;

import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;

/**
 * 兑换回调处理
 *
 */
class ExchangeCallback extends NetworkResultHandler{
	final MynoUseActivity activity;
	
	ExchangeCallback(MynoUseActivity activity) {
		this.activity=activity;
	}

	@Override
	protected void onDataset(EditableRecord dataset, int status, int code) {
		if (code == 203 && status == 203) {
			activity.listView.finishRefresh();
			activity.handleAwardListResult(dataset);
		} else if (status == 206
				&& code == 180) {// 兑换所有列表
			activity.handleExchangeResult(dataset);
		} else if (status == 206
				&& code == 181) {
			// 带兑换留言
			activity.listView.finishRefresh();
			activity.handleMyAwardsResult(dataset);
		} else if (status == 206
				&& code == 182) {
			// 兑换确认消息
			int state = dataset.getInt("state");
			if (state == 1) {//成功
				activity.showToast("交换成功");
				activity.finish();
			}else if(state==-3){//参数为空
				activity.showToast("参数为空");
			}else if(state==-2){//被挤下线
				activity.showToast("您已被迫下线");
				IntentNavigator.openTwoWayLogin((Context)activity,4);
			}else{
				activity.showToast("交换失败  错误码：0x"+state);
			}
		}
	}

	@Override
	protected void onFailure(String errorMessage, int status, int code) {
		// A failed load-more gives its page back, so the next load-more asks for that page again.
		if (!activity.isRefreshing && (status == 203 && code == 203 || status == 206 && code == 181 || status == 0 && code == 0))
			activity.page--;
		if (code == 203 && status == 203) {
			activity.listView.finishRefresh();
			activity.loadedAll=false;
		} else if (status == 206
				&& code == 181) {
			
			activity.listView.finishRefresh();
			activity.loadedAll=false;
		}else if(status==206
			&& code==182) {
			activity.showToast("网络原因，交换失败");
		}
		
		// The 0/0 pair is the connection-failure case. It also ends the refresh and, like the list
		// failures, lets load-more run again.
		if(status==0 && code==0){
			activity.listView.finishRefresh();
			activity.showToast("网络连接失败");
			activity.loadedAll=false;
		}
		

	}

	@Override
	protected boolean isActive() {
		// Reports the screen as active until the activity starts finishing.
		return !activity.isFinishing();
	}

}
