/*
 * Hosts four prize tabs whose fragments share one container, plus a search box and a location
 * picker in the top bar. selectTab creates each fragment the first time its tab is chosen and
 * afterwards only hides the others and shows it, so fragments keep their state while switching.
 * currentTab records the visible tab, and a search is sent to that fragment together with the
 * province and city chosen earlier. onActivityResult handles the location result and a payment
 * result.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.daltevex.lib.util.LogUtils;
import cn.daltevex.lib.util.StringUtils;
import cn.daltevex.lib.widgets.CommonTopbar;
import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.base.BaseActivity2;
import cn.quarivex.supers.yqtree.coupon.AwardListFragment;
import cn.quarivex.supers.yqtree.coupon.ExchangeCouponFragment;
import cn.quarivex.supers.yqtree.coupon.PrizeCollectFragment;
import cn.quarivex.supers.yqtree.coupon.PrizeFragment;

public class AwardsBusinessActivity extends BaseActivity2 {

	private Button allAwardButton, favoriteButton,  buysButton,
			exchangingButton;

	private EditText searchInput;

	private PrizeFragment allAwardFragment;
	private PrizeCollectFragment favoriteFragment;
	private AwardListFragment buysFragment;
	private ExchangeCouponFragment exchangeFragment;

	/**
	 * -1 means no tab is selected yet, so the first selectTab(0) call in onCreate is never
	 * skipped.
	 */
	private int currentTab = -1;
	/**
	 * Tab order is fixed by initViews: 0 all prizes, 1 favorites, 2 exchanging, 3 purchases.
	 * selectTab and onAction rely on this order.
	 */
	private Button[] tabButtons = new Button[4];
	private FragmentManager fragmentManager;

	private CommonTopbar topbar;
	private String province;
	private String city;
	/**
	 * Hides every fragment that has been created so far; ones still null were never added and need
	 * no hiding.
	 */
	private void hideFragments(FragmentTransaction ft) {
		if (allAwardFragment != null) {
			ft.hide(allAwardFragment);
		}
		if (favoriteFragment != null) {
			ft.hide(favoriteFragment);
		}
		if (exchangeFragment != null) {
			ft.hide(exchangeFragment);
		}
		if (buysFragment != null) {
			ft.hide(buysFragment);
		}
	}

	/**
	 * Does not call super, so nothing is written to outState, including fragment state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onResume() {

		super.onResume();
	}
	/**
	 * The chosen tab is disabled as well as shown in black, so tapping it again does nothing;
	 * every other tab is re-enabled in white.
	 */
	private void updateTabStyle(int selectedTab) {
		for (int i = 0; i < 4; i++) {
			tabButtons[i].setTextColor(Color.WHITE);
			tabButtons[i].setEnabled(true);
		}
		tabButtons[selectedTab].setTextColor(Color.BLACK);
		tabButtons[selectedTab].setEnabled(false);
	}
	/**
	 * Choosing the tab already shown does nothing. The index must be 0 to 3, because
	 * updateTabStyle indexes tabButtons with it before any branch is checked.
	 */
	private void selectTab(int index) {
		if (this.currentTab != index) {
			updateTabStyle(index);
			this.currentTab = index;
			// Each branch makes one transaction: hide all, then add the fragment to pool_content
			// on first use or show the existing one, then commit.
			if (index == 0) {
				FragmentTransaction ft = fragmentManager
						.beginTransaction();
				hideFragments(ft);
				if (allAwardFragment == null) {
					allAwardFragment = new PrizeFragment();
					ft.add(R.id.pool_content, allAwardFragment);
				} else {
					ft.show(allAwardFragment);
				}

				ft.commit();
			} else if (index == 1) {

				FragmentTransaction ft = fragmentManager
						.beginTransaction();
				hideFragments(ft);
				if (favoriteFragment == null) {
					favoriteFragment = new PrizeCollectFragment();
					ft.add(R.id.pool_content, favoriteFragment);
				} else {
					ft.show(favoriteFragment);
				}

				ft.commit();
			}
			else if (index == 2) {

				FragmentTransaction ft = fragmentManager.beginTransaction();
				hideFragments(ft);
				if (exchangeFragment == null) {
					exchangeFragment = new ExchangeCouponFragment();
					ft.add(R.id.pool_content, exchangeFragment);
				} else {
					ft.show(exchangeFragment);
				}

				ft.commit();
			}
			else if (index == 3) {

				FragmentTransaction ft = fragmentManager.beginTransaction();
				hideFragments(ft);
				if (buysFragment == null) {
					buysFragment = new AwardListFragment();
					ft.add(R.id.pool_content, buysFragment);
				} else {
					ft.show(buysFragment);
				}

				ft.commit();
			}

		}
	}
	private void initViews() {
		searchInput = (EditText) findViewById(R.id.searchinput_EditT);
		allAwardButton = (Button) findViewById(R.id.allaward_text);
		favoriteButton = (Button) findViewById(R.id.yishoucang_text);
		buysButton = (Button) findViewById(R.id.buys_text);
		exchangingButton=(Button) findViewById(R.id.exchanging);
		topbar=(CommonTopbar) findViewById(R.id.topbar);
		topbar.setRightOnClickListener(new AwardsBusinessClickListener(this));
		// fragmentManager and tabButtons must be set up before the first selectTab call, which is
		// why onCreate calls initViews first.
		fragmentManager = getSupportFragmentManager();
		tabButtons[0] = allAwardButton;
		tabButtons[1] = favoriteButton;
		tabButtons[2] = exchangingButton;
		tabButtons[3] = buysButton;
	}


	public void onAction(View view) {
		switch (view.getId()) {
		case R.id.allaward_text:
			selectTab(0);
			break;
		case R.id.yishoucang_text:
			selectTab(1);
			break;
		case R.id.exchanging:
			selectTab(2);
			break;
		case R.id.buys_text:
			selectTab(3);
			break;
		case R.id.search_TextV:
			// Blank or whitespace-only input stops with a toast and is not sent to any fragment.
			String message = searchInput.getText().toString().trim();
			if (StringUtils.isEmpty(message)) {
				showToast("请输入你要搜索的内容！！");
				return;
			}
			// Only the all-prizes and favorites tabs take a search; on the other two tabs a search
			// does nothing. Province and city stay null until a location result has arrived.
			switch (currentTab) {
			case 0:
				if (allAwardFragment != null) {
					allAwardFragment.showMessage(message,province,city);
				}
				break;
			case 1:
				if (favoriteFragment != null) {
					favoriteFragment.showMessage(message,province,city);
				}
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 carries the chosen location. The top bar shows the city if there is one,
		// otherwise the province, and otherwise the nationwide label; for example, an empty city
		// with province "A" shows "A".
		if (resultCode == RESULT_OK&&requestCode ==1) {
			city=data.getStringExtra("city");
			province=data.getStringExtra("pro");
			LogUtils.debug("DEBUGE", "--------------。"+city+"------>"+province);
			if (!StringUtils.isEmpty(city)) {
				topbar.setRightText(city);
			}else if(!StringUtils.isEmpty(province)){
				topbar.setRightText(province);
			}else{
				topbar.setRightText("全国");
			}
		}else if(resultCode == RESULT_OK&&requestCode ==2){
			// Request 2 carries a payment result: retCode 200 is success and 300 is cancelled. Any
			// other value, including the default -1 when the extra is missing, is reported as a
			// failure.
			int retCode=data.getIntExtra("retCode", -1);
			if(retCode==200){
				showToast("支付成功");
			}else if(retCode==300){
				showToast("支付取消");
			}else{
				showToast("支付失败");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.awardbusiness);
		initViews();
		selectTab(0);
	}
}
