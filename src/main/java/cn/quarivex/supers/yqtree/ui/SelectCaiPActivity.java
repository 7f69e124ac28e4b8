/*
 * Lets the user choose between two lottery types and opens the purchase screen with type 1 or 2,
 * passing along the "goodsInfo" response received in the intent.
 */
package cn.quarivex.supers.yqtree.ui;

import android.os.Bundle;
import android.view.View;

import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.base.BaseActivity2;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.model.ApiResponse;

public class SelectCaiPActivity extends BaseActivity2 {
	private ApiResponse goodsInfo;
	
	@Override
	public void initTitleBar() {
		super.initTitleBar();
		titleBar.setLogo(R.drawable.back);
		titleBar.setTitleLayoutBackground(R.drawable.project_top_bg);
		titleBar.setTitleText(R.string.select_caip);
		titleBar.setTitleGravity(17, 17);
	}
	
	public void onAction(View v) {
		switch (v.getId()) {
		case R.id.doubleballparent:
			IntentNavigator.openBuyCaiP(this, 1, goodsInfo);
			break;
		case R.id.daletouparent:
			IntentNavigator.openBuyCaiP(this, 2, goodsInfo);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.choose_buy);
		// Forwarded as read; it is null if the extra is missing.
		goodsInfo = (ApiResponse) getIntent().getSerializableExtra("goodsInfo");
	}
}
