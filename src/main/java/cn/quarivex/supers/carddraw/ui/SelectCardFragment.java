/*
 * Drives the six-slot card draw page: it wires each slot, the large card view and the scratchable
 * view to listeners that share its package-private fields, and builds the animations they play. A
 * flow runs from a slot tap in CardClickListener, through a handler reply in CardHandler and
 * scratching past half in WipeListener, to hideAnim, whose HideAnimListener restores the slot and
 * clears busy. canDraw, busy, currentIndex and the cards array are the shared state.
 */
package cn.quarivex.supers.carddraw.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltevex.lib.loader.ImageLoader;
import cn.daltevex.lib.loader.ImageOptions;
import cn.daltevex.lib.util.AndroidUtils;
import cn.quarivex.supers.R;
import cn.quarivex.supers.card.model.CardOption;
import cn.quarivex.supers.yqtree.base.ActionBarFragment;
import cn.quarivex.supers.yqtree.common.NetworkMessageHandler;
import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.widgets.RubberView;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽卡片主页面
 *
 */
public class SelectCardFragment extends ActionBarFragment {

	ImageView cardShow;

	AnimationSet showAnim;

	AnimationSet hideAnim;

	AnimationSet flyAnim;

	Animation clickAnim;

	ImageView cardIn;

	RubberView cardScratch;

	private View saveCardView;

	private TextView saveTipText;

	List<ImageView> cardViews;

	private ImageView card1Bg;
	private ImageView card2Bg;
	private ImageView card3Bg;
	private ImageView card4Bg;
	private ImageView card5Bg;
	private ImageView card6Bg;

	ScaleAnimation enlargeAnim;

	View pageView;

	TextView countText;

	TextView timeText;

	ImageLoader imageLoader;

	ImageOptions loadingOptions;

	/**
	 * Slot position 0 to 5, taken from the tapped view's tag; it indexes both cards and cardViews
	 * for every later step of the flow.
	 */
	int currentIndex;

	String cardTitle;

	/**
	 * canDraw is set only by CardHandler replies; busy is the one-flow-at-a-time lock.
	 */
	boolean canDraw = false;
	boolean busy = false;

	/**
	 * One CardOption per slot, in cardViews order; label holds the drawn picture URL and enabled
	 * marks the slot as drawn.
	 */
	CardOption[] cards = { new CardOption(), new CardOption(),
			new CardOption(), new CardOption(), new CardOption(),
			new CardOption() };

	/**
	 * Field initializers run during construction, so the handler and cardClickListener further
	 * down already exist when onCreateView wires the views.
	 */
	NetworkMessageHandler handler = new CardHandler(this);

	private void initShowAnim() {
		// AnimationSet(true) makes both children share one interpolator, fading in and growing
		// from the centre over 800 ms.
		showAnim = new AnimationSet(true);
		AlphaAnimation alphaIn = new AlphaAnimation(0.0F, 1.0F);
		alphaIn.setDuration(800);
		alphaIn.setFillAfter(true);

		ScaleAnimation scaleIn = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		scaleIn.setDuration(800L);
		scaleIn.setFillAfter(true);

		showAnim.addAnimation(alphaIn);
		showAnim.addAnimation(scaleIn);
	}

	private void initHideAnim() {
		hideAnim = new AnimationSet(true);
		AlphaAnimation alphaOut = new AlphaAnimation(1.0F, 0.0F);
		alphaOut.setDuration(800L);
		alphaOut.setFillAfter(true);

		ScaleAnimation scaleOut = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		scaleOut.setDuration(800L);
		scaleOut.setFillAfter(true);
		hideAnim.addAnimation(alphaOut);
		hideAnim.addAnimation(scaleOut);

		// hideAnim is the one animation whose end clears busy.
		hideAnim.setAnimationListener(new HideAnimListener(this));
	}

	private void initFlyAnim() {
		flyAnim = new AnimationSet(true);
		ScaleAnimation scaleOut = new ScaleAnimation(1.0F, 0.1F, 1.0F, 0.1F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);

		scaleOut.setDuration(600L);
		scaleOut.setFillAfter(true);

		// Moves left by half the screen width, 540 px on a 1080 px wide screen, and down 1350 px
		// over 1600 ms, while the scale shrinks to a tenth in the first 600 ms.
		TranslateAnimation translate = new TranslateAnimation(0.0F,
				-AndroidUtils.getScreenInfo(getActivity()).getWidth() / 2, 0.0F,
				1350.0F);
		translate.setDuration(1600L);
		translate.setFillAfter(true);
		flyAnim.addAnimation(scaleOut);
		flyAnim.addAnimation(translate);
		flyAnim.setFillAfter(true);
		flyAnim.setAnimationListener(new FlyAnimListener(this));
	}

	private void initClickAnim() {
		clickAnim = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		clickAnim.setDuration(800L);
		clickAnim.setFillAfter(true);
	}

	private void initEnlargeAnim() {
		// Grows to 1.3 times around the bottom centre in 400 ms, after which SaveTipAnimListener
		// shows the save tip.
		enlargeAnim = new ScaleAnimation(1.0F, 1.3F, 1.0F, 1.3F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				1.0F);
		enlargeAnim.setDuration(400L);
		enlargeAnim.setAnimationListener(new SaveTipAnimListener(this));
	}

	void showSaveTip() {
		this.saveCardView.setVisibility(View.VISIBLE);
		this.saveTipText.setText(this.cardTitle + "已保存至宝库");
		this.saveTipText.setVisibility(View.VISIBLE);
		// CardHandler handles message 0 by hiding the tip 1200 ms later.
		this.handler.sendEmptyMessageDelayed(0, 1200L);
	}

	void hideSaveTip() {
		this.saveCardView.setVisibility(View.GONE);
		this.saveTipText.setVisibility(View.GONE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		clearLoadTips();
		dispatchRequest(
				RequestFactory.buildUidStatusRequest(this.app.getUid()),
				this.handler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.select_card_fragment, null);

		this.card1Bg = (ImageView) view.findViewById(R.id.card1_bg);
		this.card2Bg = (ImageView) view.findViewById(R.id.card2_bg);
		this.card3Bg = (ImageView) view.findViewById(R.id.card3_bg);
		this.card4Bg = (ImageView) view.findViewById(R.id.card4_bg);
		this.card5Bg = (ImageView) view.findViewById(R.id.card5_bg);
		this.card6Bg = (ImageView) view.findViewById(R.id.card6_bg);

		this.cardShow = (ImageView) view.findViewById(R.id.card_show);
		this.saveTipText = (TextView) view.findViewById(R.id.save_tip);
		this.saveCardView = view.findViewById(R.id.save_card);

		this.cardViews = new ArrayList<ImageView>();

		this.cardViews.add(card1Bg);
		this.cardViews.add(card2Bg);
		this.cardViews.add(card3Bg);
		this.cardViews.add(card4Bg);
		this.cardViews.add(card5Bg);
		this.cardViews.add(card6Bg);

		// Each slot's tag is its index, which CardClickListener casts back to Integer, so list
		// order must match the cards array.
		for (int i = 0; i < cardViews.size(); i++) {
			cardViews.get(i).setTag(i);
			cardViews.get(i).setOnClickListener(this.cardClickListener);
		}

		this.cardIn = (ImageView) view.findViewById(R.id.card_in);
		this.cardScratch = (RubberView) view.findViewById(R.id.card_gua);
		this.countText = (TextView) view.findViewById(R.id.card_tips);
		this.timeText = (TextView) view.findViewById(R.id.card_time);

		this.imageLoader = ImageLoader.getInstance();
		// The waiting drawable fills all three image slots of the options.
		this.loadingOptions = new ImageOptions(new int[]{R.drawable.waiting,
				R.drawable.waiting, R.drawable.waiting}, false);

		this.pageView = getBottomBar().getItemView(1);

		// initFlyAnim reads the screen width through getActivity(), which is available once the
		// fragment is attached.
		initShowAnim();
		initHideAnim();
		initFlyAnim();
		initEnlargeAnim();
		initClickAnim();

		// The wipe and large-view listeners are set after all animations exist, since they start
		// them.
		this.cardScratch.setOnWipeListener(new WipeListener(this));
		this.cardShow.setOnClickListener(new ShowClickListener(this));

		return view;
	}

	@Override
	public void onDestroy() {
		// Dropping queued messages keeps the delayed save-tip hide from running after the fragment
		// is destroyed.
		this.handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private View.OnClickListener cardClickListener = new CardClickListener(this);
}
