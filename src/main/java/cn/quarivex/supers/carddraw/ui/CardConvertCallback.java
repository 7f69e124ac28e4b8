/*
 * Handles the reply to a card-set exchange request for CardConvertActivity. A reply with state 1
 * shows the returned code and reveals the converted image. Any other state shows a
 * not-exchangeable toast, and a failure shows a network toast with the message appended.
 */
package cn.quarivex.supers.carddraw.ui;

import android.view.View;

import com.kv.client.sdk.api.data.model.reader.Record;
import com.a.a.a.b.model.EditableRecord;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;

// ==================== 转换回调 ====================

class CardConvertCallback extends NetworkResultHandler {

    final CardConvertActivity activity;

    CardConvertCallback(CardConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean isActive() {
        // Reports the handler inactive once the activity is finishing.
        return !activity.isFinishing();
    }

    @Override
    protected void onDataset(EditableRecord dataset, int serviceId, int stepId) {
        if (serviceId == 207 && stepId == 106) {
            if (dataset.getInt("state") == 1) {
                activity.codeView.setText(dataset.getString("ussecrecyCode"));
                activity.convertedImage.setVisibility(View.VISIBLE);
            } else {
                activity.showToast("该套卡不可兑换");
            }
        }
    }

    @Override
    protected void onFailure(String message, int serviceId, int stepId) {
        activity.showToast("网络原因，兑换失败" + message);
    }
}
