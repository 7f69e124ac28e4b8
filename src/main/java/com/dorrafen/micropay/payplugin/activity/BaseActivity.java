/*
 * Hosts each screen of the pay plugin in one Activity whose content is a BasePage chosen by an
 * integer type from the launching Intent. onCreate reads the type, an argument Bundle and a root
 * flag, rejects launches it cannot serve, and on the first valid launch init records the display
 * size and densities and prepares the shared session and resource helpers. Once a subclass
 * installs a page through setContentView(BasePage), lifecycle, key, click, result and navigation
 * events are forwarded to it through checkInit, which ends the activity if no page is installed.
 * Static helpers convert between dip, sp and pixels and build a greeting from the time of day.
 */
package com.dorrafen.micropay.payplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.app.sdk.net.api.exception.ConnectionException;
import com.dorrafen.micropay.payplugin.resource.Dimens;
import com.dorrafen.micropay.payplugin.resource.DrawableLoader;
import com.dorrafen.micropay.payplugin.main.BasePage;
import com.dorrafen.micropay.payplugin.network.PayRequests;
import com.dorrafen.micropay.payplugin.network.PayerSession;

import java.io.InputStream;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
	public final static String TAG = "YijixPayerTag";
	/**
	 * onCreate accepts only types from 1 up to and including this bound.
	 */
	public final static int ACTIVITY_MAX = 100;
	public final static int ACTIVITY_LOADING = 1;
	public final static int ACTIVITY_PAY_OK = 2;
	public final static int ACTIVITY_MACRO_PAY_MAIN = 3;
	public final static int ACTIVITY_MACRO_PAY_ACCOUNT = 4;
	public final static int ACTIVITY_MACRO_ADD_PAY_BANK = 5;
	public final static int ACTIVITY_MACRO_LOADING = 7;
	public final static int ACTIVITY_MACRO_NET_BANK = 8;
	public final static int ACTIVITY_MACRO_COMM_REG = 9;
	public final static int ACTIVITY_MACRO_SET_PAY_PWD = 10;
	public final static int ACTIVITY_MACRO_SETTING = 11;
	public final static int ACTIVITY_MACRO_ABOUT = 12;
	public final static int ACTIVITY_MACRO_MODIFY_PAY_PWD = 13;
	public final static int ACTIVITY_MACRO_AGRESSMENT = 14;
	public final static int ACTIVITY_MACRO_INPUT_PHONE = 15;
	public final static int ACTIVITY_MACRO_INPUT_VIRIFY = 16;
	public final static int ACTIVITY_MACRO_INPUT_BANK_NUMBER = 17;
	public final static int ACTIVITY_MACRO_INPUT_BACK_VERIFY = 18;
	public final static int ACTIVITY_MACRO_RESET_PAY_PWD_VERIFY = 19;
	public final static int ACTIVITY_MACRO_RESET_PAY_PWD_SET = 20;
	public final static int ACTIVITY_MACRO__TRUST_SET_PAY_PWD =21;


	/**
	 * Intent extra keys read in onCreate: the int page type, the Bundle passed on to the page, and
	 * a boolean marking a root launch.
	 */
	public final static String ACTIVITY_TYPE = "activityType";
	public final static String ACTIVITY_BUNDLE = "activityBundle";
	public final static String ACTIVITY_ROOT = "activityRoot";

	/**
	 * Int extra read by getResult, which yields -1 when the key is absent.
	 */
	public final static String RESULT_KEY = "resultKey";

	/**
	 * Set by the first accepted launch; once it is non-null, later init calls only make sure the
	 * network layer is ready.
	 */
	private static Activity mRootActivity = null;
	private static float mDensity = 1.0f;
	private static float mScaledDensity = 1.0f;

	/**
	 * Defaults used until init reads the real display size.
	 */
	public static int mScreenWidth = 480;
	public static int mScreenHeight = 800;

	protected int mActivityType;
	private Bundle mBundle;
	protected boolean mIsRootActivity;
	protected boolean mIsInitSuccess;

	protected Button mBtnBack, mBtnNext;
	protected TextView mTextTitle;

	protected BasePage mBaseView;
	protected PayerSession mYjApp;

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel for positive values, e.g. 11 dip
	 * at density 1.5 gives 16.5 + 0.5 = 17.0, so 17 px.
	 */
	public static int dip2px(float dipValue) {
		return (int) (dipValue * mDensity + 0.5f);
	}

	public static int px2dip(float pxValue) {
		return (int) (pxValue / mDensity + 0.5f);
	}

	public static int sp2px(float spValue) {
		return (int) (spValue * mScaledDensity + 0.5f);
	}

	public static int px2sp(float pxValue) {
		return (int) (pxValue / mScaledDensity + 0.5f);
	}

	public static void init(Activity activity) {
		if (null != mRootActivity) {
			// A ConnectionException here is only printed, so the activity still starts without a
			// network manager.
			if (!PayRequests.isInitialized())
				try {
					PayRequests.getNetworkManage(activity);
				}
				catch (ConnectionException e) {
					e.printStackTrace();
				}

			return;
		}

		Context context;
		context = activity.getApplicationContext();
		mRootActivity = activity;

		// Screen size and densities are captured before the session and resource helpers are set
		// up, so the converters use real values from then on.
		Display display = activity.getWindowManager().getDefaultDisplay();
		mScreenWidth = display.getWidth();
		mScreenHeight = display.getHeight();
		mDensity = context.getResources().getDisplayMetrics().density;
		mScaledDensity = context.getResources().getDisplayMetrics().scaledDensity;

		PayerSession.init(context);
		DrawableLoader.setContext(context);
		Dimens.convertDipToPx();
	}

	public Bundle getBundle() {
		return mBundle;
	}

	public View inflateAssertXml(String path) {
		return inflateAssertXml(this, path);
	}


	/**
	 * Reads a layout XML file from the app's assets, parses it as UTF-8 and inflates it with no
	 * parent; any exception is printed and null is returned.
	 */
	public static View inflateAssertXml(Context context, String path) {
		View view = null;

		try {
			LayoutInflater inflater = LayoutInflater.from(context);
			InputStream is = context.getAssets().open(path);
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(is, "UTF-8");
			view = inflater.inflate(parser, null);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	@Override
	public void finish() {
		super.finish();

		// The page's onFinish runs only after the platform finish and only when a page is
		// installed.
		if (checkInit())
			mBaseView.onFinish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (checkInit())
			mBaseView.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back does only what the page does; with no page, checkInit ends
		// the activity.
		if (checkInit())
			mBaseView.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (checkInit())
			mBaseView.onClick(v);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i(TAG, "onConfigurationChanged orientation:" + newConfig.orientation + " keyboard:" + newConfig.keyboard
				+ " keyboardHidden:" + newConfig.keyboardHidden + " screenLayout:" + newConfig.screenLayout);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content view is set, which the platform requires for window
		// features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mActivityType = getIntent().getIntExtra(ACTIVITY_TYPE, -1);
		mBundle = getIntent().getBundleExtra(ACTIVITY_BUNDLE);
		mIsRootActivity = getIntent().getBooleanExtra(ACTIVITY_ROOT, false);

		mYjApp = PayerSession.getInstance();

		// A launch is accepted only if it is a root launch or the session already has an app
		// context, and its type is within 1..ACTIVITY_MAX.
		if (!mIsRootActivity && !PayerSession.hasAppContext()) // 此场景下, 既不是根启,也没有启动根页面
			mIsInitSuccess = false;
		else if (mActivityType <= 0 || mActivityType > ACTIVITY_MAX)
			mIsInitSuccess = false;
		else
			mIsInitSuccess = true;

		// After this, getBundle never returns null.
		if (null == mBundle)
			mBundle = new Bundle();

		// A rejected launch has its type reset to -1 and finishes at once; subclasses must check
		// mIsInitSuccess before building a page.
		if (!mIsInitSuccess) {
			mActivityType = -1;
			finish();
		}
		else
			init(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The page can consume the key by returning true; otherwise default handling runs.
		if (checkInit() && mBaseView.onKeyDown(keyCode, event))
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (checkInit())
			mBaseView.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		if (checkInit())
			mBaseView.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (checkInit())
			mBaseView.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (checkInit())
			mBaseView.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (checkInit())
			mBaseView.onStop();
	}

	/**
	 * Pages must be installed through this overload, as it is the only place mBaseView is
	 * assigned.
	 */
	public void setContentView(BasePage baseView) {
		super.setContentView(baseView);
		mBaseView = baseView;
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);

		if (checkInit())
			mBaseView.onStartActivity();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);

		if (checkInit())
			mBaseView.onStartActivityForResult();
	}

	/**
	 * Sets the result code, then uses the platform finish directly, so the page's onFinish is
	 * called once, not twice through the override.
	 */
	public void finish(int result) {
		setResult(result);
		super.finish();

		if (checkInit())
			mBaseView.onFinish();
	}

	/**
	 * Gatekeeper for every forward to the page: it ends the activity when the launch was rejected
	 * or no page was installed.
	 */
	public boolean checkInit() {
		if (mIsInitSuccess && null != mBaseView)
			return true;
		else {
			// super.finish is used because the overridden finish calls checkInit, which would
			// otherwise recurse without end.
			super.finish();
			return false;
		}
	}

	public static int getResult(Intent intent) {
		return intent.getIntExtra(RESULT_KEY, -1);
	}

	/**
	 * Appends "好" to the period from getFriendlyTime, e.g. at 9 o'clock the result is "上午好".
	 */
	public static String buildWelcomeMsg() {
		return getFriendlyTime() + "好";
	}

	/**
	 * 根据当前时间获取时段
	 * 
	 * @return 上午、下午或晚上
	 */
	public static String getFriendlyTime() {
		// Hours 6 to 11 give "上午", 12 to 18 give "下午", and 19 to 5 give "晚上".
		int hour = new Date().getHours();
		if (hour >= 6 && hour <= 18) {
			if (hour < 12)
				return "上午";
			else
				return "下午";
		}
		return "晚上";
	}
}
