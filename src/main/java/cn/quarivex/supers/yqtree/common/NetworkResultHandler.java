/*
 * Works like NetworkMessageHandler but has only three hooks. When isActive() is false, messages
 * are ignored. A Message2 in msg.obj goes to onDataset when its error code is 0 and it carries a
 * dataset, and to onFailure otherwise. A message whose obj is not a Message2, or is null, is
 * dropped with no callback, so subclasses cannot handle other message types here.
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
public abstract class NetworkResultHandler extends Handler {

    /**
     * 返回数据集
     * 
     * @param dataset
     */
    protected abstract void onDataset(EditableRecord dataset,
            int reponseMessageCode, int activityCode);

    /**
     * 返回消息
     * 
     * @param msg
     */
    protected abstract void onFailure(String msg, int reponseMessageCode,
            int activityCode);

    /**
     * Activity是否激活状态
     */
    protected abstract boolean isActive();

    @Override
    public void handleMessage(Message msg) {
        // This is checked first, so while the host is inactive even valid server responses are
        // discarded, not queued.
        if (!isActive()) {
            return;
        }
        Object object = msg.obj;
        // There is no else branch; other messages end here with no callback.
        if (object instanceof Message2) {

            Message2 responseMessage = (Message2) object;
            // Any nonzero error code goes to onFailure, with the server's return message as the
            // text.
            if (responseMessage.getErrorCode() == 0) {
                EditableRecord messageBody = responseMessage.getDataset();
                if (messageBody != null) {
                    onDataset(messageBody, responseMessage.getMessageCode(), responseMessage.getActivityCode());
                } else {
                    // 返回的IDataset为空
                    Log.i("NetworkHandler", "IDataset returned  by server is null...");
                    // A success code with a null dataset is reported as a failure, so onDataset
                    // can rely on a non-null dataset.
                    onFailure(responseMessage.getReturnMessage(), responseMessage.getMessageCode(), responseMessage.getActivityCode());
                }
            } else {
                // 返回的Code异常
                Log.i("NetworkHandler", "getReturnCode is error...");
                onFailure(responseMessage.getReturnMessage(), responseMessage.getMessageCode(), responseMessage.getActivityCode());
            }
        }
    }
}
