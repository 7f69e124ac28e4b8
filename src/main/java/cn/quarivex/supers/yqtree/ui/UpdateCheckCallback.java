/*
 * Handles the version-check response for the more screen. Only the 204/406 status and code pair
 * reaches handleVersionResult, and any failure shows a network toast.
 */
package cn.quarivex.supers.yqtree.ui;

import com.kv.client.sdk.api.data.model.reader.Record;
import com.a.a.a.b.model.EditableRecord;

import cn.quarivex.supers.yqtree.common.NetworkResultHandler;

/**
 * 检测更新回调
 *
 */
class UpdateCheckCallback extends NetworkResultHandler {
	final MoreActivity activity;
	
	UpdateCheckCallback(MoreActivity activity) {
		this.activity=activity;
	}

	@Override
	protected void onDataset(EditableRecord dataset, int status, int code) {
		if (status == 204 && code == 406) {
			activity.handleVersionResult(dataset);
		}

	}

	@Override
	protected void onFailure(String errorMessage, int status, int code) {
		activity.showToast("检测更新失败，请检查网络");

	}

	@Override
	protected boolean isActive() {
		// Reports active until the activity starts finishing.
		return !activity.isFinishing();
	}

}
