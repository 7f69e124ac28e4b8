/*
 * Maps rows of the more-options list by position. Row 0 requests a version check using the
 * installed version code, row 1 opens the QR scanner, and rows 2 to 4 open the info screen with
 * types 1 to 3. Other positions do nothing.
 */
package cn.quarivex.supers.yqtree.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.daltevex.lib.util.FileOpener;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.common.RequestFactory;

/**
 * 选项列表事件
 */
class MoreItemClickListener implements AdapterView.OnItemClickListener {
	final MoreActivity activity;
	
	MoreItemClickListener(MoreActivity activitiy) {
		this.activity=activitiy;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:// 版本检测
			activity.sendRequest(RequestFactory.buildTypeAiidVersionRequest(
					activity.appContext.MOR, "0",
					FileOpener.getPackageInfo(
							activity.getApplicationContext()).versionCode),
					activity.handler);
			break;
		case 1:// 扫描二维码
			IntentNavigator.openQRcode(activity);
			break;
		// The info type is the row position minus one, so row 3 opens type 2.
		case 2:
			IntentNavigator.openOtherInfo(activity, 1);
			break;
		case 3:
			IntentNavigator.openOtherInfo(activity, 2);
			break;
		case 4:
			IntentNavigator.openOtherInfo(activity, 3);
			break;
		}
	}
}
