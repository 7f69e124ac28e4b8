/*
 * Prize-pool screen with four list tabs, an account button and a search box. switchTab records the
 * selected tab in currentTab, recolours the buttons and hides every fragment already created. It
 * then adds or shows the tab's own fragment inside pool_content, creating each fragment only on
 * first use. onAction maps the four tab buttons to indices 0 to 3, opens the account screen for
 * the fifth button, and passes a non-empty trimmed keyword to the current tab's fragment. onCreate
 * must run initViews before switchTab(0), because switching uses the fragment manager and the
 * button array.
 */
package cn.quarivex.supers.yqtree.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.base.BaseActivity2;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.coupon.AwardListFragment2;
import cn.quarivex.supers.yqtree.coupon.ExchangedListFragment;
import cn.quarivex.supers.yqtree.coupon.OnSaleListFragment;
import cn.quarivex.supers.yqtree.coupon.SoldListFragment;

public class MyPoolActivity extends BaseActivity2 {

	private Button noConvertButton;
	private Button hadConvertButton;
	private Button hadTimeoutButton;
	private Button sellingButton;
	private Button myAccountButton;
	private EditText searchInput;
	private FragmentManager fragmentManager;
	private Button tabButtons[] = null;
	// 未交换
	private AwardListFragment2 noConvertFragment = null;
	// 已交换
	private ExchangedListFragment hadConvertFragment = null;
	// 已下架
	private OnSaleListFragment hadTimeoutFragment = null;
	// 出售中
	private SoldListFragment sellingFragment = null;
	/**
	 * Starts at -1, which matches no tab, so the first switchTab(0) from onCreate is not taken for
	 * a repeat and does build the first fragment.
	 */
	private int currentTab = -1;

	private void hideFragments(FragmentTransaction transaction) {
		if (noConvertFragment != null) {
			transaction.hide(noConvertFragment);
		}
		// 已交换
		if (hadConvertFragment != null) {
			transaction.hide(hadConvertFragment);
		}
		// 已下架
		if (hadTimeoutFragment != null) {
			transaction.hide(hadTimeoutFragment);
		}
		// 出售中
		if (sellingFragment != null) {
			transaction.hide(sellingFragment);
		}
	}

	private void switchTab(int tabIndex) {

		// Pressing the tab that is already shown returns here without a new transaction.
		if (currentTab != tabIndex) {
			currentTab = tabIndex;
		} else {
			return;
		}
		updateTabColors(tabIndex);
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Hiding every created fragment first leaves only the one added or shown below visible.
		hideFragments(fragmentTransaction);
		switch (tabIndex) {
		// 我的未兑奖列表
		case 0:
			if (noConvertFragment == null) {
				noConvertFragment = new AwardListFragment2();
				fragmentTransaction.add(R.id.pool_content, noConvertFragment);
			} else {
				fragmentTransaction.show(noConvertFragment);
			}
			break;
		// 已经兑换
		case 1:
			if (hadConvertFragment == null) {
				hadConvertFragment = new ExchangedListFragment();
				fragmentTransaction.add(R.id.pool_content, hadConvertFragment);
			} else {
				fragmentTransaction.show(hadConvertFragment);
			}
			break;
		// 已下架
		case 2:
			if (hadTimeoutFragment == null) {
				hadTimeoutFragment = new OnSaleListFragment();
				fragmentTransaction.add(R.id.pool_content, hadTimeoutFragment);
			} else {
				fragmentTransaction.show(hadTimeoutFragment);
			}
			break;
		// 出售中
		case 3:
			if (sellingFragment == null) {
				sellingFragment = new SoldListFragment();
				fragmentTransaction.add(R.id.pool_content, sellingFragment);
			} else {
				fragmentTransaction.show(sellingFragment);
			}
			break;
		}
		// One commit covers both the hides and the add or show, so they take effect together.
		fragmentTransaction.commit();
	}

	/**
	 * Paints all five buttons white and the chosen one black. Unlike the account screen, the
	 * buttons stay enabled, and index 4, the account button, is never passed because switchTab
	 * only receives 0 to 3.
	 */
	private void updateTabColors(int index) {
		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i].setTextColor(0xFFFFFFFF);
		}
		tabButtons[index].setTextColor(0xFF000000);
	}

	private void initViews() {
		searchInput = (EditText) findViewById(R.id.searchinput_EditT);
		fragmentManager = getSupportFragmentManager();
		noConvertButton = (Button) findViewById(R.id.no_convert);
		hadConvertButton = (Button) findViewById(R.id.had_convert);
		hadTimeoutButton = (Button) findViewById(R.id.had_timeout);
		sellingButton = (Button) findViewById(R.id.sell_ing);
		myAccountButton = (Button) findViewById(R.id.myaccount);
		tabButtons = new Button[] { noConvertButton, hadConvertButton,
				hadTimeoutButton, sellingButton, myAccountButton };

	}

	public void onAction(View view) {
		switch (view.getId()) {
		case R.id.no_convert:
			switchTab(0);
			break;
		case R.id.had_convert:
			switchTab(1);
			break;
		case R.id.had_timeout:
			switchTab(2);
			break;
		case R.id.sell_ing:
			switchTab(3);
			break;
		case R.id.myaccount:
			IntentNavigator.openMyAccount(this);
			break;
		case R.id.search_TextV:
			String content = searchInput.getText().toString().trim();
			if (!StringUtils.isEmpty(content)) {
				// currentTab is 0 to 3 once onCreate has run. The null checks skip the search if
				// that tab's fragment has not been created.
				switch (currentTab) {
				// 我的未兑奖列表
				case 0:
					if (noConvertFragment != null) {
						noConvertFragment.searchByKeyword(content);
					}
					break;
				// 已经兑换
				case 1:
					if (hadConvertFragment != null) {
						hadConvertFragment.searchByKeyword(content);
					}
					break;
				// 已下架
				case 2:
					if (hadTimeoutFragment != null) {
						hadTimeoutFragment.searchByKeyword(content);
					}
					break;
				// 出售中
				case 3:
					if (sellingFragment != null) {
						sellingFragment.searchByKeyword(content);
					}
					break;
				}
			} else {
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(this, "请输入你要搜索的内容！！", 0).show();
			}
			break;
		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypool);
		initViews();
		switchTab(0);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Nothing
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
