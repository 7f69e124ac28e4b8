/*
 * Account screen whose five buttons act as tabs. onCreate inflates the layout, collects the
 * buttons in initViews, then calls onAction with the first button so the personal-info fragment
 * shows at once. Only the first tab has content: a lazily created SelfInfoFragment inside
 * account_content. The next three buttons show "coming soon" toasts, and the last signs the user
 * out.
 */
package cn.quarivex.supers.yqtree.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import cn.quarivex.supers.R;
import cn.quarivex.supers.eim.connect.ImHelper;
import cn.quarivex.supers.eim.data.ConnectionHolder;
import cn.quarivex.supers.yqtree.base.BaseActivity2;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.coupon.SelfInfoFragment;

public class MyAccountActivity extends BaseActivity2 {
	private Button selfInfoButton;
	private Button shakeBiButton;
	private Button favoriteButton;
	private Button friendCircleButton;
	private Button exitButton;
	private SelfInfoFragment selfInfoFragment;
	private FragmentManager fragmentManager;
	private Button tabButtons[] = null;

	private void hideFragments(FragmentTransaction transaction) {
		if (selfInfoFragment != null) {
			transaction.hide(selfInfoFragment);
		}
	}

	/**
	 * Resets every button to white and enabled, then turns the chosen one black and disabled so it
	 * cannot be pressed again. The index must be 0 to 4, within tabButtons, which initViews must
	 * already have filled.
	 */
	private void selectTab(int index) {
		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i].setTextColor(0xFFFFFFFF);
			tabButtons[i].setEnabled(true);
		}
		tabButtons[index].setTextColor(0xFF000000);
		tabButtons[index].setEnabled(false);
	}

	private void initViews() {
		selfInfoButton = (Button) findViewById(R.id.selfinfo);
		shakeBiButton = (Button) findViewById(R.id.shakebiinfo);
		favoriteButton = (Button) findViewById(R.id.myfavorite);
		friendCircleButton = (Button) findViewById(R.id.friendcircle);
		exitButton = (Button) findViewById(R.id.exitapp);
		tabButtons = new Button[] { selfInfoButton, shakeBiButton,
				favoriteButton, friendCircleButton, exitButton };
		fragmentManager = getSupportFragmentManager();
	}

	public void onAction(View v) {
		switch (v.getId()) {
		case R.id.selfinfo:
			selectTab(0);
			FragmentTransaction fragmentTransaction0 = fragmentManager
					.beginTransaction();
			hideFragments(fragmentTransaction0);
			// The fragment is added once, on first selection, and afterwards only shown again, so
			// the same instance is reused.
			if (selfInfoFragment == null) {
				selfInfoFragment = new SelfInfoFragment();
				fragmentTransaction0.add(R.id.account_content,
						selfInfoFragment);
			} else {
				fragmentTransaction0.show(selfInfoFragment);
			}
			fragmentTransaction0.commit();
			break;
		case R.id.shakebiinfo:
			showToast("个人财富即将开通");
			break;
		case R.id.myfavorite:
			showToast("我的收藏即将开通");
			break;
		case R.id.friendcircle:
			showToast("摇友圈即将开通");
			break;
		case R.id.exitapp:
			// Uid and signature are read here, before appContext.logout() runs at the end of this
			// branch.
			sendRequest(RequestFactory.buildUidSignatureRequest(
					appContext.getUid(), appContext.getSignature()));
			IntentNavigator.openTwoWayLogin(this, 0);
			// stop services
			ImHelper.stopImServices(this);
			ConnectionHolder.getInstance().disconnect();
			appContext.logout();
			break;
		}
	}

	// 创建Activity时所执行的动作，完成界面的初始化工作。
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.myaccount);
		initViews();
		onAction(selfInfoButton);
	}

}
