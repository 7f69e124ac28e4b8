/*
 * On confirm, resends the MoreActivity type request built from MOR and "0", using the one-argument
 * sendRequest.
 */
package cn.quarivex.supers.yqtree.ui;

import cn.daltevex.lib.listener.StatusListener;
import cn.quarivex.supers.yqtree.common.RequestFactory;

/**
 * 重新加载
 *
 */
class ReloadCallback implements StatusListener {
	final MoreActivity activity;
	
	ReloadCallback(MoreActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onConfirm() {
		activity.sendRequest(RequestFactory.buildTypeAiidRequest(
				activity.appContext.MOR, "0"));
	}

}
