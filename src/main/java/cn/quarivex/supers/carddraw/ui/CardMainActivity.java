/*
 * Hosts the card section as tabs, with a bottom bar of four icons and an action bar that carries a
 * help button. showTab decides which fragment fills the card_content container. It creates each of
 * the three fragments on first use and adds it once; later switches hide every created fragment
 * and show the chosen one, so each keeps its state. onCreate must obtain the fragment manager
 * before its first showTab(0) call.
 */
package cn.quarivex.supers.carddraw.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltevex.lib.util.AndroidUtils;
import cn.daltevex.lib.widgets.ActionBar;
import cn.daltevex.lib.widgets.BottomBar;
import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

public class CardMainActivity extends BaseActivity2{
	//绑定视图
	BottomBar bottomBar;
	ActionBar actionBar;
	//tab 页标题初始化
	String[] tabTitles = new String[]{"抽  卡","宝   库","兑  换","交  易"};
	//片片经理 
	private FragmentManager fragmentManager;
	//tab子窗口
	private SelectCardFragment drawFragment;
	private CardLibFragment libraryFragment;
	private ConvertFragment convertFragment;
	//当前tab编号
	private int currentTab = -1;
	
	//初始化底部tab图标
	private List createTabIcons(int[] tabIcons){
		// Builds one ImageView per resource id, in the given order, each with 10 px padding on
		// every side. An empty array gives an empty list.
		List ims = new ArrayList();
		for (int i = 0; i < tabIcons.length; i++) {
			ImageView aicon = new ImageView(this);
			aicon.setImageResource(tabIcons[i]);
			aicon.setPadding(10, 10, 10, 10);
			ims.add(aicon);
		}
		return ims;
	}
	
	//隐藏所有窗口
	private void hideFragments(FragmentTransaction transaction){
		// Only fragments that already exist are hidden; a null field means that tab has not been
		// opened yet.
		if(drawFragment!=null){
			transaction.hide(drawFragment);
		}
		if(libraryFragment!=null){
			transaction.hide(libraryFragment);
		}
		if(convertFragment!=null){
			transaction.hide(convertFragment);
		}
	}
	
	//显示第c项tab
	final void showTab(int c) {
		// Because currentTab starts at -1, the first call with 0 always passes this check. Calling
		// again with the current index does nothing.
		if(currentTab!=c){
			currentTab = c;
			// Index 3, the fourth icon, matches no branch. currentTab still becomes 3, but no
			// transaction is made, so the previous fragment stays visible.
			if(c==0){
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				hideFragments(transaction);
				if(drawFragment==null){
					drawFragment = new SelectCardFragment();
					// The fragment is added only on first use and is shown, not re-added, after
					// that, so the container never holds two copies.
					transaction.add(R.id.card_content, drawFragment);
				}else{
					transaction.show(drawFragment);
				}
				transaction.commit();
			}else if(c==1){
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				hideFragments(transaction);
				if(libraryFragment==null){
					libraryFragment = new CardLibFragment();
					transaction.add(R.id.card_content, libraryFragment);
				}else{
					transaction.show(libraryFragment);
				}
				transaction.commit();
			}else if(c==2){
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				hideFragments(transaction);
				if(convertFragment==null){
					convertFragment = new ConvertFragment();
					transaction.add(R.id.card_content, convertFragment);
				}else{
					transaction.show(convertFragment);
				}
				transaction.commit();
			}
		}
	}
	private void initBottomBar() {
		// The action bar is also set up here, so both bars are ready before onCreate shows the
		// first tab.
		initActionBar();
		bottomBar = (BottomBar) findViewById(R.id.main_bottom);
		bottomBar.setItems(createTabIcons(new int[]{R.drawable.get_card,R.drawable.card_lib,R.drawable.card_convert,R.drawable.card_trade}), R.drawable.card_selected);
		bottomBar.setOnItemClickListener(new CardMainTabListener(this));
	}
	
	private void initActionBar(){
		actionBar = (ActionBar)findViewById(R.id.topbar);
		actionBar.setLogTextColor(getResources().getColor(R.drawable.small_button_textcolor));
		actionBar.clearRightViews();
		actionBar.setLoadBarIndeterminDrawble(getResources().getDrawable(R.drawable.progress_small_rotate));
		
		actionBar.getLoadBar().setBackgroundResource(R.drawable.loading_logo);
		actionBar.getLoadTips().setTextColor(Color.BLACK);
		TextView help = new TextView(this);
		help.setText("帮助");
		help.setBackgroundResource(R.drawable.small_button_selector);
		// The width is 60 dp converted to pixels for the current density, and the height wraps the
		// text.
		help.setLayoutParams(new ViewGroup.LayoutParams(AndroidUtils.dpToPx(this, 60.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
		help.setTextSize(13);
		help.setClickable(true);
		help.setGravity(Gravity.CENTER);
		help.setOnClickListener(new CardMainClickListener(this));
		help.setTextColor(getResources().getColor(R.drawable.small_button_textcolor));
		actionBar.addRightView(help);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_main);
		// This must be assigned before showTab(0), which begins transactions on it.
		fragmentManager = getSupportFragmentManager();
		initBottomBar();
		showTab(0);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
