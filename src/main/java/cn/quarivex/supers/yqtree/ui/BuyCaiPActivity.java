/*
 * Builds two grids of numbered toggle buttons for the chosen game, lets the user pick by hand or
 * at random, and passes the checked numbers on to the order form. caizhong 2 gives 35 main and 12
 * extra buttons with 5 and 2 to pick. Any other value gives 33 and 16 with 6 and 1. The random
 * button only starts a fade on the main grid, handled by BuyCaiPAnimationListener;
 * prepareAnimation does the random pick.
 */
package cn.quarivex.supers.yqtree.ui;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.GridLayout;
import android.widget.ToggleButton;

import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.base.BaseActivity2;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 选号: one single bet ("DS") of the game in the "caizhong" extra, 1 双色球 (6 of 01-33 and 1 of
 * 01-16) or 2 大乐透 (5 of 01-35 and 2 of 01-12). The main numbers go to goodsInfo's images, the
 * extra ones to its thumbnails and the game to its error code, as the order form reads them.
 */
public class BuyCaiPActivity extends BaseActivity2 {
	private int caizhong;
	private ApiResponse goodsInfo;
	private GridLayout mainNumbers;
	private GridLayout extraNumbers;
	private int mainCount;
	private int extraCount;
	private Animation randomAnimation;
	/** False while the random pick plays; the buttons wait for it. */
	boolean animationDone = true;

	@Override
	public void initTitleBar() {
		super.initTitleBar();
		titleBar.setLogo(R.drawable.back);
		titleBar.setTitleLayoutBackground(R.drawable.project_top_bg);
		// Any game other than 2 is titled as the first game.
		titleBar.setTitleText(caizhong == 2 ? R.string.daletou : R.string.double_ball);
		titleBar.setTitleGravity(17, 17);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the extra is missing this defaults to 1, the first game.
		caizhong = getIntent().getIntExtra("caizhong", 1);
		goodsInfo = (ApiResponse) getIntent().getSerializableExtra("goodsInfo");
		setContentLayout(R.layout.buy_caip);
		mainCount = caizhong == 2 ? 5 : 6;
		extraCount = caizhong == 2 ? 2 : 1;
		mainNumbers = (GridLayout) findViewById(R.id.main_numbers);
		extraNumbers = (GridLayout) findViewById(R.id.extra_numbers);
		addNumbers(mainNumbers, caizhong == 2 ? 35 : 33);
		addNumbers(extraNumbers, caizhong == 2 ? 12 : 16);
		// Fades the main grid from full to 20% opacity over 500 ms.
		randomAnimation = new AlphaAnimation(1f, 0.2f);
		randomAnimation.setDuration(500);
		randomAnimation.setAnimationListener(new BuyCaiPAnimationListener(this));
	}

	private void addNumbers(GridLayout grid, int max) {
		for (int i = 1; i <= max; i++) {
			ToggleButton number = new ToggleButton(this);
			// Numbers below 10 get a leading zero, e.g. 7 becomes "07", so every label is two
			// digits and the picked strings passed on match.
			String text = (i < 10 ? "0" : "") + i;
			number.setTextOn(text);
			number.setTextOff(text);
			number.setChecked(false);
			grid.addView(number);
		}
	}

	/** The random pick that the animation shows. */
	void prepareAnimation() {
		pick(mainNumbers, mainCount);
		pick(extraNumbers, extraCount);
	}

	/**
	 * Clears the grid, then checks count distinct random buttons, drawing again whenever it lands
	 * on one already checked. count must not exceed the number of buttons, or the loop cannot
	 * finish.
	 */
	private static void pick(GridLayout grid, int count) {
		Random random = new Random();
		for (int i = 0; i < grid.getChildCount(); i++)
			((ToggleButton) grid.getChildAt(i)).setChecked(false);
		for (int picked = 0; picked < count;) {
			ToggleButton number = (ToggleButton) grid.getChildAt(random.nextInt(grid.getChildCount()));
			if (!number.isChecked()) {
				number.setChecked(true);
				picked++;
			}
		}
	}

	/**
	 * Collects the labels of checked buttons in grid order, so the result is ascending, e.g.
	 * ["03","17","28"].
	 */
	private static String[] picked(GridLayout grid) {
		List<String> numbers = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			ToggleButton number = (ToggleButton) grid.getChildAt(i);
			if (number.isChecked())
				numbers.add(number.getTextOn().toString());
		}
		return numbers.toArray(new String[0]);
	}

	public void onAction(View v) {
		// Presses are ignored while the random pick is playing.
		if (!animationDone)
			return;
		switch (v.getId()) {
		case R.id.random_Btn:
			mainNumbers.startAnimation(randomAnimation);
			break;
		case R.id.confirm_Btn:
			String[] main = picked(mainNumbers);
			String[] extra = picked(extraNumbers);
			// Exactly the required counts must be checked. For example, 双色球 with only 5 main
			// numbers shows the prompt and stays on this page.
			if (main.length != mainCount || extra.length != extraCount) {
				showToast("请选择" + mainCount + "个前区号码和" + extraCount + "个后区号码");
				break;
			}
			// These goodsInfo fields carry the bet. ConfirmOrderActivity shows numbers instead of
			// a receiver when the goods' error code is nonzero.
			goodsInfo.setImages(main);
			goodsInfo.setThumbnails(extra);
			goodsInfo.setErrorCode(caizhong);
			IntentNavigator.openOrderInput(this, goodsInfo);
			break;
		}
	}
}
