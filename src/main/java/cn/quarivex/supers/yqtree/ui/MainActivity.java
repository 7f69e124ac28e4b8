/*
 * Runs the home screen of the app. onCreate builds the views and, when the network is up, sends
 * the shop search, category, base and optional version requests with uiHandler as their handler.
 * The handle* methods parse the EditableRecord replies. Shop replies fill shopList, which the
 * banner ImageSwitcher pages through by currentIndex, and category replies rebuild a row of
 * buttons in scrollLayout. Shake events and the shake icon both go to downloadListener, and
 * lottery replies choose a ShakeDialog variant; every show* method dismisses the old resultDialog
 * before replacing it. onDestroy undoes the posted tasks, receiver, shake detector and location
 * client set up in onCreate and onStart.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher.ViewFactory;

import cn.daltevex.lib.slidmenu.SlidingMenu;
import cn.daltevex.lib.widgets.AutoScrollTextView;
import cn.daltevex.lib.anim.AnimationFactory;
import cn.daltevex.lib.loader.ImageLoader;
import cn.daltevex.lib.loader.ImageOptions;
import cn.daltevex.lib.loader.ImageTransformer;
import cn.daltevex.lib.listener.LoadListener;
import cn.daltevex.lib.image.AppInfo;
import cn.daltevex.lib.ui.ActivityTracker;
import cn.daltevex.lib.ui.ShakeDetector;
import cn.daltevex.lib.ui.ShakeListener;
import cn.daltevex.lib.ui.SoundPlayer;
import cn.daltevex.lib.ui.UpdateManager;
import cn.daltevex.lib.util.FileOpener;
import cn.daltevex.lib.util.LogUtils;
import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.R;
import cn.quarivex.supers.eim.connect.ImHelper;
import cn.quarivex.supers.eim.connect.LoginHelper;
import cn.quarivex.supers.eim.data.ConnectionHolder;
import cn.quarivex.supers.eim.data.MessageCounter;
import cn.quarivex.supers.yqtree.base.BaseActivity2;
import cn.quarivex.supers.yqtree.base.PreferenceStore;
import cn.quarivex.supers.yqtree.common.CommonUtils;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.common.NetworkMessageHandler;
import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.model.BusinessItemTag;
import cn.quarivex.supers.yqtree.model.Notice;
import cn.quarivex.supers.yqtree.model.PageInfo;
import cn.quarivex.supers.yqtree.model.UserAccount;
import cn.quarivex.supers.yqtree.widgets.ShakeDialog;
import cn.quarivex.supers.yqtree.widgets.TipsDialog;

import com.a.a.a.b.model.EditableRecord;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MainActivity extends BaseActivity2{
	/**
	 * Horizontal strip that holds the category buttons; showCategoryButtons empties it before
	 * refilling, so it also clears the placeholders from initBgButtons.
	 */
	private LinearLayout		 scrollLayout;
	private SlidingMenu			 slidingMenu;

	/**
	 * The one result dialog currently tracked; each lottery dialog method dismisses it through
	 * dismissSafely before assigning a new one.
	 */
	ShakeDialog					 resultDialog;
	private TipsDialog			 exitDialog;

	/**
	 * Search region passed to every shop request; both stay null until a location result or
	 * onActivityResult sets them.
	 */
	String						 province;
	String						 city;
	Animation					 inAnimation, outAnimation, zoomAnimation,
			scaleAnimation;

	AutoScrollTextView			 messageScroller;
	TextView					 onlineCountView, scanCountView;
	Vibrator					 vibrator;
	private ShakeDetector		 shakeDetector;

	SoundPlayer					 soundPlayer;

	TextView					 msgCountView;

	/**
	 * currentId and currentType come from the shop shown by showShop; awardId is kept by
	 * showAwardDialog after it returns.
	 */
	int							 currentId, currentType, awardId;

	TextView					 locationView;
	private TextView			 addNotesView;
	private TextView			 companyNotesView;
	ImageSwitcher				 bgSwitcher;

	ImageSwitcher				 bannerSwitcher;

	/**
	 * Read from each shop reply before its state is checked.
	 */
	int							 maxPage;
	private ImageView			 selfCenterIcon;
	ImageView					 leftNavIcon, rightNavIcon;

	private ImageLoader			 imageLoader;
	private ImageOptions		 imageQueue;

	GestureDetector				 gestureDetector;

	/**
	 * Position in shopList of the shop the banner is showing; handleShopResponse sets it and
	 * showShop reads it.
	 */
	AtomicInteger				 currentIndex			= new AtomicInteger(0);

	/**
	 * pageNum restarts at 1 whenever a fresh search is sent (onActivityResult, refresh menu);
	 * pageStart is sent unchanged in every shown request.
	 */
	int							 pageNum				= 1;
	int							 pageStart				= 0;

	/**
	 * refreshing chooses, in handleShopResponse, between clearing shopList and appending to it.
	 */
	boolean						 resumed				= true, refreshing = false;

	List<PageInfo>				 shopList				= new ArrayList<PageInfo>();

	/**
	 * Holds the buttons in the same order as categories, so position i here matches entry i there.
	 */
	private ArrayList<Button>	 categoryButtons		= new ArrayList<Button>();

	private List<Notice>	 categories				= new ArrayList<Notice>();

	boolean						 visible				= true;

	/**
	 * Five backgrounds; button i uses entry i % 5, so the sixth button reuses the first, and so
	 * on.
	 */
	private int[]				 bgDrawables			= {
			R.drawable.type1_bg, R.drawable.type2_bg, R.drawable.type3_bg,
			R.drawable.type4_bg, R.drawable.type5_bg };

	/**
	 * Field initializers like this one run before the constructor body, so the listener exists
	 * before onCreate can call startLocation.
	 */
	BDLocationListener			 locationListener		= new CityLocationListener(
																this);
	LocationClient				 locationClient			= null;

	/**
	 * unreadCount is rebuilt from MessageCounter on every onResume.
	 */
	int							 tempCount				= 0, unreadCount = 0;

	// UI回调

	private Runnable			 autoRefreshTask;

	private Runnable			 initTask;

	private LoadListener		 imageLoadCallback;

	private ViewFactory			 viewFactory;

	private DialogInterface.OnCancelListener	 cancelListener;

	private OnClickListener		 categoryClickListener;

	private DialogInterface.OnClickListener		 giveUpListener;

	private DialogInterface.OnClickListener		 goOnListener;

	private DialogInterface.OnClickListener		 backListener;

	private DialogInterface.OnClickListener		 inviteListener;

	private DialogInterface.OnClickListener		 confirmListener;

	private DialogInterface.OnClickListener		 exitConfirmListener;

	private DialogInterface.OnClickListener		 saveAwardListener;

	private BroadcastReceiver	 messageReceiver;

	/**
	 * Each callback gets this activity and is built once here, so the same listener objects are
	 * reused by every dialog that is later created.
	 */
	public MainActivity() {
		autoRefreshTask = new ImageRotateTask(this);

		initTask = new PeriodicRefreshTask(this);

		imageLoadCallback = new BannerImageLoadListener(this);

		viewFactory = new ImageViewFactory(this);

		cancelListener = new LoadingCancelListener(this);

		categoryClickListener = new CouponClickListener(this);
		giveUpListener = new DismissClickListener(this);

		goOnListener = new DrawConfirmListener(this);

		backListener = new EnableShakeDialogListener(this);

		inviteListener = new ExchangeDialogListener(this);

		confirmListener = new LoginDialogListener(this);

		exitConfirmListener = new StartShakeDialogListener(this);

		saveAwardListener = new ConfirmExchangeListener(this);

		messageReceiver = new MainMessageReceiver(this);
	}

	/**
	 * Shared by the shake icon click in onAction and by the ShakeDetector set up in onStart, so
	 * both paths trigger the same action.
	 */
	ShakeListener	 downloadListener	= new ShakeLotteryListener(this);

	NetworkMessageHandler			 uiHandler			= new MainActivityHandler(this);


	/**
	 * Builds and shows the win dialog. The title with the remaining count is set only when
	 * ernieNum is non-zero, and the positive button is wired to saveAwardListener, the negative to
	 * giveUpListener.
	 */
	private void showAwardDialog(int ernieNum, int aLevel, String aname, final int aid) {
		awardId = aid;
		IntentNavigator.dismissSafely(resultDialog);
		resultDialog = new ShakeDialog(this, true);
		// Zero leaves the dialog title unset instead of showing a count of 0.
		if (ernieNum != 0) {
			resultDialog.setTitle("你还有" + ernieNum + "次摇奖机会");
		}
		resultDialog.setTips("恭喜你获得" + CommonUtils.getPrizeName(aLevel) + ":");
		resultDialog.setMainContent(aname);
		resultDialog.setPositiveButton(getString(R.string.save_award),
				saveAwardListener);
		resultDialog.setNegativeButton(getString(R.string.giveup_award),
				giveUpListener);
		resultDialog.setOnCancelListener(cancelListener);
		// Showing a dialog on a finishing activity can throw a window token error, so it is
		// skipped then.
		if(!isFinishing())
			resultDialog.show();

	}

	/**
	 * Rebuilds categories from a reply. On state 1 it puts a fixed entry with code 0 first, then
	 * one Notice per row (stid as code, stname as text), and redraws the buttons; any other state
	 * keeps the old list and only shows a toast.
	 */
	void handleCategoryResponse(EditableRecord record) {
		int resultCode = record.getInt("state");
		if (resultCode == 1) {
			categories.clear();
			categories.add(new Notice(0,"全部"));
			int maxItem = record.size();
			for (int i = 0; i < maxItem; i++) {
				// Row positions in the record start at 1, so loop index i reads row i + 1.
				record.selectRow(i + 1);
				Notice category = new Notice();
				category.setCode(record
						.getInt("stid"));
				category.setDetail(record
						.getString("stname"));
				categories.add(category);
			}
			// Because the fixed first entry is always added, the list passed here is never empty,
			// which the get(0) in showCategoryButtons relies on.
			showCategoryButtons(categories);
		} else {
			showToast("当前商家类型为空");
		}
	}

	/**
	 * Replaces every button in scrollLayout with one per category and selects the first.
	 */
	private void showCategoryButtons(List categories) {
		int count = categories.size();
		// Base width is a fifth of the screen; for example a 720 px screen gives 144 px per
		// button.
		int width = appContext.getScreenWidth() / 5;
		int height = LayoutParams.WRAP_CONTENT;

		scrollLayout.removeAllViews();
		categoryButtons.clear();

		for (int i = 0; i < count; i++) {
			Button button = new Button(MainActivity.this);
			Notice category = (Notice) categories.get(i);
			button.setText(category.getDetail());
			button.setTextSize(15);
			button.setPadding(1, 1, 1, 1);
			button.setTextColor(Color.WHITE);

			// Rough text width: character count times the text size in pixels. For example, at 30
			// px per character, 4 characters give 120 (< 144, so the fixed width is used) and 6
			// give 180, which becomes (int)(180 / 4 * 5) = 225 px with FILL_PARENT height.
			float length = category.getDetail().length() * button.getTextSize();
			if (length < width) {
				button.setLayoutParams(new LinearLayout.LayoutParams(width,
						height));
			} else {
				button.setLayoutParams(new LinearLayout.LayoutParams(
						(int) (length / 4 * 5), LayoutParams.FILL_PARENT));
			}
			button.setGravity(Gravity.CENTER);
			// The tag carries the list position and category code so the shared click listener can
			// tell buttons apart.
			button.setTag(new BusinessItemTag(i, category.getCode()));

			button.setBackgroundResource(bgDrawables[i % 5]);
			// A category with this exact label gets its own listener instead of the shared
			// categoryClickListener.
			if(category.getDetail().equals("聚宝盆")){
				button.setOnClickListener(new LoginGateClickListener(this));
			}else{
				button.setOnClickListener(categoryClickListener);
			}
			categoryButtons.add(button);
			scrollLayout.addView(button);

		}

		// The first button is shown as selected by disabling it and turning its text black, the
		// same style highlightCategory applies.
		Button button = (Button) categoryButtons.get(0);
		button.setEnabled(false);
		button.setTextColor(Color.BLACK);
		
	}

	/**
	 * Fills shopList from a reply and shows one shop. When refreshing, the list is cleared and
	 * display starts at 0. Otherwise the new rows are appended and display starts at the old size,
	 * which is the first new shop. For example, with 10 shops already loaded and 5 new, index 10
	 * is shown.
	 */
	void handleShopResponse(EditableRecord record) {
		int resultCode = record.getInt("state");
		maxPage = record.getInt("maxPage");

		int index = 0;

		if (refreshing) {
			shopList.clear();
		} else {
			index = shopList.size();
		}

		if (resultCode == 1) {
			int maxItem = record.size();
			// Rows are read through selectRow(i + 1), so the record's row positions start at 1, not
			// 0.
			for (int i = 0; i < maxItem; i++) {
				record.selectRow(i + 1);
				PageInfo pageInfo = new PageInfo();
				pageInfo.setUrl(record
						.getString("fname"));
				pageInfo.setDescription(record
						.getString("fpicture"));
				pageInfo.setTitle(record
						.getString("sname"));
				pageInfo.setCount(record
						.getInt("sid"));
				pageInfo.setTotal(record
						.getInt("fid"));
				shopList.add(pageInfo);
			}
			// Both branches set the same slide animations before showShop; they differ only in the
			// start index.
			if (shopList.size() > 0 && refreshing) {
				currentIndex.set(0);
				bannerSwitcher.setInAnimation(inAnimation);
				bannerSwitcher.setOutAnimation(outAnimation);
				showShop(currentIndex.get());
			} else {
				// When a non-refreshing reply adds no rows, index equals the list size, and
				// showShop then finds nothing and leaves the banner unchanged.
				currentIndex.set(index);
				bannerSwitcher.setInAnimation(inAnimation);
				bannerSwitcher.setOutAnimation(outAnimation);
				showShop(currentIndex.get());
			}

		} else {
			showToast("当前地区或当前分类为空");
			// A failed reply clears the banner image but leaves shopList and currentIndex as they
			// were.
			bannerSwitcher.setImageDrawable(null);
		}
	}

	/**
	 * Re-enables every category button in white, then disables the one at index and turns it
	 * black. index must be a valid button position.
	 */
	void highlightCategory(int index) {
		int count = categoryButtons.size();
		for (int i = 0; i < count; i++) {
			Button button = (Button) categoryButtons.get(i);
			button.setTextColor(Color.WHITE);
			button.setEnabled(true);
		}

		Button button = (Button) categoryButtons.get(index);
		button.setEnabled(false);
		button.setTextColor(Color.BLACK);
	}

	/**
	 * Maps a lottery reply to a dialog: state -1 with no draws left gives the invite dialog and
	 * with draws left the no-draw dialog, -2 the guest limit dialog, 0 the fail dialog, and 1 the
	 * award dialog. Any other state shows nothing.
	 */
	void handleLottery(EditableRecord record) {
		int resultCode = record.getInt("state");
		int funcId;

		int ernieNum = record.getInt("ernieNum");
		// A negative remaining count is treated as 0, so the count shown and the branches below
		// never see a negative value.
		if (ernieNum < 0) {
			ernieNum = 0;
		}
		if (resultCode == -1) {
			if (ernieNum == 0) {
				showInviteDialog();
			} else {
				showNoDrawDialog();
			}
		} else if (resultCode == -2) {
			showGuestLimitDialog();
		} else if (resultCode == 0) {
			showLotteryFailDialog(ernieNum);
		} else if (resultCode == 1) {
			funcId = record.getInt("alevel");
			showAwardDialog(
					ernieNum,
					funcId,
					record.getString("aname"),
					record.getInt("aid"));
		}

	}

	/**
	 * With no draws left the dialog offers invite and back buttons; with draws left it offers a
	 * single go-on button wired to goOnListener.
	 */
	private void showLotteryFailDialog(int ernieNum) {
		IntentNavigator.dismissSafely(resultDialog);
		resultDialog = new ShakeDialog(this, false);
		if (ernieNum != 0) {
			resultDialog.setTitle("你还有" + ernieNum + "次摇奖机会");
		}
		resultDialog.setTips("亲~");
		resultDialog.setMainContent("革命尚未成功，还需继续努力");
		if (ernieNum == 0) {
			resultDialog.setNegativeButton("邀请好友", inviteListener);
			resultDialog.setPositiveButton(getString(R.string.back_text),
					giveUpListener);
		} else {
			resultDialog.setPositiveButton(getString(R.string.go_on), goOnListener);
		}
		resultDialog.setOnCancelListener(cancelListener);
		if(!isFinishing())
			resultDialog.show();
	}

	/**
	 * On state 1 it stores codeUrl under "qrcode_url", then starts UpdateManager only when the
	 * reply's versionCode is greater than the installed one. Equal or lower codes do nothing
	 * beyond storing the URL.
	 */
	void handleVersionUpdate(EditableRecord record) {
		int resultCode = record.getInt("state");
		// Logs the url field before the state is checked, so it runs for failed replies too.
		Log.i("TTT", record.getString("url"));
		if (resultCode == 1) {
			String codeUrl = record.getString("codeUrl");
			PreferenceStore.getInstance(getApplicationContext()).putString("qrcode_url", codeUrl);
			String appKey = record.getString("version");
			int versionCode = record.getInt("versionCode");
			PackageInfo pkg = FileOpener.getPackageInfo(getApplicationContext());
			if (versionCode > pkg.versionCode) {

				AppInfo info = new AppInfo();
				info.setVersionName("YQS");
				info.setDeviceModel(record.getString("url"));
				info.setChannel(record.getString("upContent"));
				info.setVersionCode(record.getInt("upType"));
				info.setAppKey(appKey);
				info.setAppName(pkg.versionName);
				info.setOsVersion(record.getString("datetime"));

				// Any non-zero upForce sets the flag to true; only 0 gives false.
				info.setDebugMode(record.getInt("upForce") == 0 ? false : true);

				UpdateManager updateManager = UpdateManager.getInstance(info);
				updateManager.setCallback(new StatusTimerCallback(this));
				updateManager.checkUpdate();
			}

		}
	}
	
	/**
	 * Shows the shop at index in the banner and its two text views, and records its ids in
	 * currentId and currentType.
	 */
	final void showShop(int index) {
		PageInfo info = null;
		// An index outside shopList throws inside the try, leaving info null, so the banner and
		// texts keep their previous content.
		try {
			info = (PageInfo) shopList.get(index);
		} catch (Exception e) {
		}

		if (info != null) {
			currentId = info.getCount();
			currentType = info.getTotal();

			// The banner image URL comes from the description field, which handleShopResponse
			// fills from fpicture.
			imageLoader.displayImage(info.getDescription(), imageQueue,
					imageLoadCallback);

			addNotesView.setText(info.getUrl());
			companyNotesView.setText(info.getTitle());
		}

	}

	private void showNoDrawDialog() {
		IntentNavigator.dismissSafely(resultDialog);
		resultDialog = new ShakeDialog(this, false);
		resultDialog.setTips("亲~");
		resultDialog.setMainContent("暂时无法摇奖哦！");
		resultDialog.setPositiveButton(getString(R.string.confirm), giveUpListener);
		resultDialog.setOnCancelListener(cancelListener);
		resultDialog.show();
	}

	private void initDownloader() {
		soundPlayer = SoundPlayer.getInstance();
	}

	/**
	 * Must run after setContentView, since every findViewById here needs the inflated layout; it
	 * also creates slidingMenu, which setupSlidingMenu then configures.
	 */
	private void initViews() {
		slidingMenu = new SlidingMenu(this);

		scrollLayout = (LinearLayout) findViewById(R.id.scroll_layout);
		locationView = (TextView) findViewById(R.id.location);

		bannerSwitcher = (ImageSwitcher) findViewById(R.id.mainbanner);
		// Both switchers need a factory before any image is set; onCreate sets bgSwitcher's image
		// only after this method runs.
		bannerSwitcher.setFactory(viewFactory);
		addNotesView = (TextView) findViewById(R.id.addnotes);
		companyNotesView = (TextView) findViewById(R.id.companynotes);

		bgSwitcher = (ImageSwitcher) findViewById(R.id.mainbg);
		bgSwitcher.setFactory(viewFactory);

		leftNavIcon = (ImageView) findViewById(R.id.navigation_left);
		rightNavIcon = (ImageView) findViewById(R.id.navigation_right);

		leftNavIcon.startAnimation(AnimationFactory.createAnimation());
		rightNavIcon.startAnimation(AnimationFactory.createAnimation());

		messageScroller = (AutoScrollTextView) findViewById(R.id.messagecontent);
		messageScroller.init(this);
		messageScroller.start();

		selfCenterIcon = (ImageView) findViewById(R.id.selfcenter);

		bgSwitcher.setInAnimation(AnimationFactory.fadeIn());
		bgSwitcher.setOutAnimation(AnimationFactory.fadeOut());

		ImageView qiaoluo = (ImageView) findViewById(R.id.qiaoluo);
		((AnimationDrawable) qiaoluo.getDrawable()).start();
		ImageView shakeIcon = (ImageView) findViewById(R.id.shakeicon);
		((AnimationDrawable) shakeIcon.getDrawable()).start();
		ImageView messageIcon = (ImageView) findViewById(R.id.messageicon);
		((AnimationDrawable) messageIcon.getDrawable()).start();

		inAnimation = AnimationFactory.slideInRight();
		outAnimation = AnimationFactory.slideOutLeft();
		zoomAnimation = AnimationFactory.zoomIn();
		scaleAnimation = AnimationFactory.shrinkOut();

		imageLoader = ImageLoader.getInstance();
		// Loader options shared by every showShop call.
		imageQueue = new ImageOptions(new int[] { 0, 0, 0 }, false,
				new ImageTransformer());

		gestureDetector = new GestureDetector(this, new BannerSwipeListener(this));

		// Touches on the banner go to the touch listener, which has access to gestureDetector
		// through the activity.
		bannerSwitcher.setOnTouchListener(new TouchForwardListener(this));

		msgCountView = (TextView) findViewById(R.id.msgcount);

		onlineCountView = (TextView) findViewById(R.id.onlineCount);
		scanCountView = (TextView) findViewById(R.id.scanCount);

	}

	/**
	 * Configures and starts a Baidu LocationClient reporting to locationListener. Results are
	 * requested roughly every 1001 ms, with GPS on and the cache disabled; requestLocation asks
	 * for an immediate fix once the client is started.
	 */
	private void startLocation() {
		locationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		locationClient.setAK("YOUR_BAIDU_AK");
		locationClient.registerLocationListener(locationListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setPriority(1); // 设置定位优先级
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1001); // 设置发起定位请求的间隔时间为1001ms
		option.disableCache(true); // 禁止启用缓存定位
		locationClient.setLocOption(option);

		if (!locationClient.isStarted()) {
			locationClient.start(); // 启动监听服务
		}

		if (locationClient != null && locationClient.isStarted()) {
			locationClient.requestLocation(); // 向服务端发送新的定位请求
		}
	}

	/**
	 * Fills the strip with five unlabelled buttons, a fifth of the screen wide and a tenth high,
	 * until category data arrives and showCategoryButtons replaces them.
	 */
	private void initBgButtons() {
		int width = appContext.getScreenWidth() / 5;
		int height = appContext.getScreenHeight() / 10;

		for (int i = 0; i < 5; i++) {
			Button button = new Button(MainActivity.this);
			button.setLayoutParams(new LinearLayout.LayoutParams(width, height));
			button.setBackgroundResource(bgDrawables[i % 5]);
			scrollLayout.addView(button);
		}

	}

	/**
	 * Shown when no draws are left; the back button uses backListener and the invite button uses
	 * inviteListener.
	 */
	private void showInviteDialog() {
		IntentNavigator.dismissSafely(resultDialog);
		resultDialog = new ShakeDialog(this, false);
		resultDialog.setTips("亲~摇奖次数已用完。");
		resultDialog.setMainContent("马上邀请好友，可以增加摇奖次数");
		resultDialog.setPositiveButton(getString(R.string.back_text), backListener);
		resultDialog.setNegativeButton("邀请好友", inviteListener);
		resultDialog.setOnCancelListener(cancelListener);
		if(!isFinishing())
			resultDialog.show();
	}

	/**
	 * Shown for the -2 state; its only button goes to confirmListener.
	 */
	private void showGuestLimitDialog() {
		IntentNavigator.dismissSafely(resultDialog);
		resultDialog = new ShakeDialog(this, false);
		resultDialog.setTips("亲~游客状态最多只能摇十次。");
		resultDialog.setMainContent("请先登陆！");
		resultDialog.setPositiveButton(getString(R.string.confirm), confirmListener);
		resultDialog.setOnCancelListener(cancelListener);
		if(!isFinishing())
			resultDialog.show();
	}

	/**
	 * Attaches a left menu built from the qrcode layout. For a 720 px screen the shadow is 720 /
	 * 40 = 18 px and the behind offset is 720 / 5 * 2 = 288 px, integer division coming first.
	 */
	public void setupSlidingMenu() {
		int width = appContext.getScreenWidth();
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setShadowWidth(width / 40);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffset(width / 5 * 2);
		slidingMenu.setFadeEnabled(true);
		slidingMenu.setFadeDegree(0.4f);
		slidingMenu.setBehindScrollScale(0f);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.qrcode);

	}

	/**
	 * Single click entry for the listed view ids. The personal center and qiaoluo cases share the
	 * same login gate: a toast while auto-login runs, the target screen when logged in, otherwise
	 * the login screen with code 4.
	 */
	public void onAction(View view) {
		int acction_id = view.getId();
		switch (acction_id) {
		case R.id.shakeicon:
			downloadListener.onShake();
			break;

		case R.id.saomalayout:
		case R.id.saoma:
			// 二维码
			slidingMenu.toggle();
			break;
		case R.id.searchlayout:
		case R.id.search:
			IntentNavigator.openSearchAll(this);
			break;

		case R.id.location:
		case R.id.adress_icon:
			// 打开定位
			IntentNavigator.openLocation(this);
			break;

		case R.id.selfcenter:
			// 打开个人中心
			if (appContext.isAutoLoggingIn()) {
				showToast("正在自动登陆，请稍候...");
			} else {
				if (appContext.isLoggedIn()) {
					startActivity(new Intent(MainActivity.this, SelfCenterActivity.class));
				} else {
					IntentNavigator.openTwoWayLogin(this, 4);
					showToast("请先登陆");
				}
			}

			break;
		case R.id.qiaoluo:
			// 聚宝盆
			if (appContext.isAutoLoggingIn()) {
				showToast("正在自动登陆，请稍候...");
			} else {
				if (appContext.isLoggedIn()) {
					IntentNavigator.openEimTotal(this,1);
				} else {
					showToast("请先登陆");
					IntentNavigator.openTwoWayLogin(this, 4);
				}
			}
			break;

		case R.id.qrcode_shao:
			IntentNavigator.openQRcode(this);
			break;
		case R.id.shakenum_shao:
			EditText inputNum = (EditText) findViewById(R.id.inputNum);
			// Only logs the trimmed input; nothing else is done with it here.
			LogUtils.log(inputNum.getText().toString().trim());
			break;
			
		default:
			break;
		}

	}

	/**
	 * Handles the region picker reply (request code 1, RESULT_OK only); data must be non-null on
	 * that path.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				city = data.getStringExtra("city");
				province = data.getStringExtra("pro");

				pageNum = 1;

				// Setting refreshing before sending makes handleShopResponse clear shopList and
				// show the first result of the new region.
				refreshing = true;
				showLoading("正在查询商家优惠");
				// When both names are empty the region is reset to null and a default label is
				// shown; otherwise the label shows the city, falling back to the province.
				if (StringUtils.isEmpty(city)
						&& StringUtils.isEmpty(province)) {
					locationView.setText("地区");
					province = null;
					city = null;
				} else {
					locationView.setText(StringUtils.isEmpty(city) ? province
							: city);
				}

				sendRequest(RequestFactory.buildSearchLocationRequest(
						pageStart + "", "0", null, pageNum + "",
						province, city), uiHandler);
			}
		}
	}

	/**
	 * Does not call super, so back never closes the activity directly; leaving depends on the
	 * positive button's listener.
	 */
	@Override
	public void onBackPressed() {
		IntentNavigator.dismissSafely(exitDialog);
		exitDialog = new TipsDialog(this);
		exitDialog.setTipsText("真的要离开么，亲？");
		exitDialog.setPositiveButton("确定", exitConfirmListener);
		exitDialog.setNegativeButton("取消", giveUpListener);
		exitDialog.show();
		
	}



	/**
	 * Order matters here: the views must exist before the sliding menu, background image and
	 * placeholder buttons. All network requests and posted tasks are skipped when the network is
	 * down, but the receiver is registered either way, which matches the unconditional unregister
	 * in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_main);
		initDownloader();
		initViews();
		setupSlidingMenu();

		bgSwitcher.setImageResource(R.drawable.project_bg);

		initBgButtons();

		if (FileOpener.isNetworkAvailable(getApplicationContext())) {
			showLoading("正在查询商家优惠");

			if (PreferenceStore.getInstance(getApplicationContext()).readBoolean("auto_location")) {
				startLocation();
			}
			sendRequest(RequestFactory.buildSearchLocationRequest(pageStart + "",
					"0", null, pageNum + "", province, city),
					uiHandler);

			sendRequest(RequestFactory.buildAiidRequest("0"),
					uiHandler);
			sendRequest(RequestFactory.buildBaseRequest(), uiHandler);
			
			if (!appContext.isLoggedIn()) {
				// Auto-login defaults to on and runs only when a stored account has both phone and
				// password.
				if (PreferenceStore.getInstance(getApplicationContext()).readBooleanWithDefault("auto_login", true)) {
					UserAccount temp = appContext.getUserAccount();
					if (temp != null) {
						if (!StringUtils.isEmpty(temp.getPhone()) && !StringUtils.isEmpty(temp.getPassword())) {
							new LoginHelper(selfCenterIcon, this, temp, 5);
						}
					}
				}
			}

			if (PreferenceStore.getInstance(getApplicationContext()).readBoolean("auto_checkup")) {
				sendRequest(
						RequestFactory.buildTypeAiidVersionRequest(
								"0", "0",
								FileOpener.getPackageInfo(getApplicationContext()).versionCode),
						uiHandler);
			}
			// The first task is posted after 8000 ms and the second right away; onDestroy removes
			// both.
			uiHandler.postDelayed(autoRefreshTask, 8000);
			uiHandler.postDelayed(initTask, 0);
		} else {
			showToast(R.string.network_isclosed);
		}
		IntentFilter filter = new IntentFilter("cn.omt.supers.onbind");
		filter.addAction("com.touchwaves.yqs.roster.newmessage");
		filter.addAction("com.touchwaves.yqs.roster.subscribe");
		registerReceiver(messageReceiver, filter);

		// The tip counter starts at 1 and is bumped on each showing, so the tip appears on the
		// first three launches (counts 1, 2, 3) and not from the fourth on.
		int tipsCount = PreferenceStore.getInstance(getApplicationContext()).readIntWithDefault("apptips", 1);
		if (tipsCount <= 3) {
			View ivTips = findViewById(R.id.showtips);
			ivTips.setVisibility(View.VISIBLE);
			ivTips.setOnClickListener(new HideViewClickListener(this, ivTips));
			tipsCount++;
			PreferenceStore.getInstance(getApplicationContext()).putInt("apptips",tipsCount);
		}
		
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	/**
	 * Sends the uid and signature request first, while the activity is still alive, then removes
	 * all pending handler work so no posted task runs against a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		sendRequest(RequestFactory.buildUidSignatureRequest(appContext.getUid(), appContext.getUserSignature()));
		uiHandler.removeCallbacks(autoRefreshTask);
		uiHandler.removeCallbacks(initTask);
		uiHandler.removeCallbacksAndMessages(null);
		autoRefreshTask = null;
		initTask = null;

		if (service != null) {
			service.close();
			service = null;
		}

		// Safe to call unconditionally because onCreate registers messageReceiver on every path.
		unregisterReceiver(messageReceiver);

		if (vibrator != null) {
			vibrator.cancel();
		}
		if (shakeDetector != null) {
			shakeDetector.unregister();
		}

		// locationClient is non-null only if startLocation ran, which depends on the auto_location
		// preference.
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}

		ImHelper.stopImServices(this);

		ConnectionHolder.getInstance().disconnect();

		super.onDestroy();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Refresh resets paging and sets refreshing, so the shop reply replaces the list instead
		// of appending to it.
		switch (item.getItemId()) {
		case R.id.refresh:
			sendRequest(RequestFactory.buildAiidRequest("0"),
					uiHandler);
			refreshing = true;
			pageNum = 1;
			showLoading("正在获取商家优惠");

			sendRequest(RequestFactory.buildSearchLocationRequest(pageStart + "",
					"0", null, pageNum + "", province, city),
					uiHandler);
			return true;
		case R.id.setting:
			IntentNavigator.openSettings(this);
			return true;
		}
		return false;
	}

	/**
	 * Stops vibration and the shake detector while the screen is paused; onStart builds a new
	 * detector each time the activity becomes visible again.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if (vibrator != null) {
			vibrator.cancel();
		}
		if (shakeDetector != null) {
			shakeDetector.unregister();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		visible = true;
		
		// The icon is recomputed on each resume, so a login done on another screen shows up on
		// return.
		if(appContext.isLoggedIn()){
			selfCenterIcon.setImageResource(R.drawable.self_online);
		}else{
			selfCenterIcon.setImageResource(R.drawable.accous_center_icon);
		}
		
		unreadCount = MessageCounter.getInstance(this).getUnreadCount();

		// A zero or negative count hides the badge and is stored as 0.
		if (unreadCount > 0) {
			msgCountView.setText("" + unreadCount);
			msgCountView.setVisibility(View.VISIBLE);
		} else {
			msgCountView.setVisibility(View.GONE);
			unreadCount = 0;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		// The detector is built for the activity ActivityTracker reports as current and routes
		// shakes to the same listener as the shake icon.
		shakeDetector = new ShakeDetector(ActivityTracker.getInstance().getCurrentActivity());
		shakeDetector.setListener(downloadListener);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		visible = false;
	}

	
}
