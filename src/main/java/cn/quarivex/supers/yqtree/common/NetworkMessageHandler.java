/*
 * A Handler base class that turns posted messages into callbacks. Nothing is dispatched unless
 * isActive() returns true. A Message2 in msg.obj goes to onDataset when its error code is 0 and it
 * has a dataset, and to onFailure otherwise. Any other message goes to onOtherMessage. Subclasses
 * supply all four hooks.
 */
package cn.quarivex.supers.yqtree.common;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.a.a.a.b.model.EditableRecord;
import com.welvatra.sdk.client.api.message.Message2;

/**
 * 网络服务处理
 * 
 *
 */
public abstract class NetworkMessageHandler extends Handler {

	/**
	 * 返回数据集
	 * 
	 * @param dataset
	 */
	protected abstract void onDataset(EditableRecord dataset, int reponseMessageCode,int activityCode);

	/**
	 * 返回消息
	 * 
	 * @param msg
	 */
	protected abstract void onFailure(String msg, int reponseMessageCode,int activityCode);

	/**
	 * Activity是否激活状态
	 */
	protected abstract boolean isActive();

	/**
	 * Handler消息不为服务消息是的处理
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	protected abstract void onOtherMessage(Message msg);

	@Override
	public void handleMessage(Message msg) {
		// This check comes before any dispatch, so an inactive host gets no callback, not even
		// onOtherMessage; the message is dropped, not kept for later.
		if (!isActive()) {
			return;
		}
		Object object = msg.obj;
		if (object instanceof Message2) {

			Message2 responseMessage = (Message2) object;
			// Only error code 0 counts as success; any other value goes to onFailure with the
			// server's return message.
			if (responseMessage.getErrorCode() == 0) {
                EditableRecord messageBody = responseMessage.getDataset();
				if (messageBody != null) {
					onDataset(messageBody, responseMessage.getMessageCode(), responseMessage.getActivityCode());
				} else {
					// 返回的IDataset为空
					Log.i("NetworkHandler",
							"IDataset returned  by server is null...");
					// A success code without a dataset is still reported as a failure, so
					// onDataset never receives null.
					onFailure(responseMessage.getReturnMessage(), responseMessage.getMessageCode(), responseMessage.getActivityCode());
				}
			} else {
				// 返回的Code异常
				Log.i("NetworkHandler", "getReturnCode is error...");
				onFailure(responseMessage.getReturnMessage(), responseMessage.getMessageCode(), responseMessage.getActivityCode());
			}
		} else {
			// This also covers messages whose obj is null, since instanceof is false for null.
			onOtherMessage(msg);
		}
	}
}
