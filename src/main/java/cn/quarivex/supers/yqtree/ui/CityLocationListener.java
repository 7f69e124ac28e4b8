/*
 * Handles location fixes for the main activity. The first fix that carries a city, within five
 * callbacks, stores the province and city, shows the city, and requests page 1 of nearby offers.
 * After five callbacks without such a fix, it stops locating and asks the user to pick a city.
 */
package cn.quarivex.supers.yqtree.ui;

import android.app.AlertDialog;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import cn.quarivex.supers.yqtree.common.RequestFactory;

/**
 * 城市定位
 *
 */
public class CityLocationListener implements BDLocationListener {
	final MainActivity activity;
	
	public CityLocationListener(MainActivity activty){
		this.activity=activty;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		activity.tempCount++;
		// tempCount lives on the activity and counts every callback, so the sixth call takes the
		// fallback branch even if the earlier fixes were null.
		if(activity.tempCount<=5){
			if (location != null && null!=location.getCity()){
				activity.province=location.getProvince();
				activity.city=location.getCity();
				activity.locationClient.stop();
				
				
				activity.locationView.setText(activity.city);
				activity.pageNum=1;
				
				activity.refreshing=true;
				activity.sendRequest(RequestFactory
						.buildSearchLocationRequest(activity.pageStart+"",
								activity.appContext.MOR,null,activity.pageNum+"",
								activity.province,activity.city),
						activity.uiHandler);
				activity.locationClient.unRegisterLocationListener(activity.locationListener);
			}
		}else{
			activity.locationClient.stop();
			activity.locationClient.unRegisterLocationListener(activity.locationListener);
			
			AlertDialog.Builder builder=new AlertDialog.Builder(activity);
			builder.setTitle("温馨提示");
			builder.setMessage("请选择你所关心的城市优惠？");
			builder.setPositiveButton("确定",new CitySettingsConfirmListener(this));
			builder.setNegativeButton("取消", new CityDialogDismissListener(this));
			builder.show();
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}

}
