/*
 * Starts payment flows for a host app through static calls. The Bundle overloads read the PARAM_*
 * keys, return false when a required key is missing, and fill in a default mode before delegating
 * to the positional overloads. Creating a test order first sets the server mode, then fetches an
 * order id over HTTP on a background thread and hands it to OnGetTestOrderIdListner. Starting a
 * payment stores seller, access and order details in the PayerSession singleton, then opens
 * YijiPayActivity for a result under the caller's request code.
 */
package com.dorrafen.micropay.payplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.app.sdk.net.api.exception.ConnectionException;
import com.dorrafen.micropay.payplugin.activity.YijiPayActivity;
import com.dorrafen.micropay.payplugin.adapter.AccountItem;
import com.dorrafen.micropay.payplugin.network.LoadCallback;
import com.dorrafen.micropay.payplugin.network.PayRequests;
import com.dorrafen.micropay.payplugin.network.PayerApi;
import com.dorrafen.micropay.payplugin.network.PayerSession;
import com.dorrafen.micropay.payplugin.network.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YijixPayHelper {

	public static final String PARAM_ACCESS_ID = "accessId";
	public static final String PARAM_PARTNER_ID = "partnerId";
	public static final String PARAM_SELLER_ID = "sellerId";
	public final static String PARAM_NOTIFY_URL = "notifyUrl";
	public static final String PARAM_CUSTOMER_USER_KEY = "cusUserId";
	public static final String PARAM_PRICE = "currentPrice";
	public static final String PARAM_MODE = "opMode";
	/**
	 * Values for PARAM_MODE; setTestMode turns anything other than MODE_TESTING into MODE_PRODUCT.
	 */
	public static final String MODE_PRODUCT = "00";
	public static final String MODE_TESTING = "01";
	/**
	 * 订单号
	 */
	public static final String PARAM_ORDER_ID = "orderId";

	public static final String PARAM_USER_ID = "userId";

	public static final String RESULT_CODE = "retCode";

	public static final String RESULT_STRING = "retString";
	/**
	 * Status codes for the RESULT_CODE key; the deprecated PAY_RESULT_* constants at the end are
	 * aliases of these same values.
	 */
	public static final int RESULT_SUCCESS = 200;
	public static final int RESULT_CANCELLED = 300;
	public static final int RESULT_FAILED = 400;

	/**
	 * Receives null when the order id could not be obtained, so implementations must handle a null
	 * argument.
	 */
	public static interface OnGetTestOrderIdListner {
		public void onCreatedOrderId(String orderId);
	}

	@Deprecated
	public static void createOrderId(final Activity activity, final String partnerId, final String sellerId,
			final String notifyUrl, final String opMode, String tradeAmount, final OnGetTestOrderIdListner listner) {
		// Name and memo get the same fixed text, the seller name is fixed, and a fresh outOrderNo
		// is generated on every call.
		getTestOrderId(activity, partnerId, tradeAmount,
				"商品描述 sdfsdfsdfsdflllllll222222222222222222222333333333333333333333333333344444444444444444444444444322222222222",
				"商品描述 sdfsdfsdfsdflllllll222222222222222222222333333333333333333333333333344444444444444444444444444322222222222",
				sellerId, "商家名称", getOutTradeNo(), notifyUrl, opMode, listner);
	}

	public static boolean createOrderId(final Activity activity, Bundle extras, final OnGetTestOrderIdListner listner) {
		String partnerId = extras.getString(PARAM_PARTNER_ID);
		String sellerId = extras.getString(PARAM_SELLER_ID);
		String notifyUrl = extras.getString(PARAM_NOTIFY_URL);
		String opMode = extras.getString(PARAM_MODE);
		String tradeAmount = extras.getString(PARAM_PRICE);
		// tradeAmount is not a required key, so a missing price is passed on as null.
		if (partnerId == null
				|| sellerId == null
				|| notifyUrl == null) {
			return false;
		}

		// This path defaults to testing mode, unlike startMacroPay(Bundle), which defaults to
		// production.
		if (opMode == null) {
			opMode = MODE_TESTING;
		}
		createOrderId(activity, partnerId, sellerId, notifyUrl, opMode, tradeAmount, listner);
		return true;
	}

	/**
	 * Ten timestamp digits plus a random int, cut to 15 characters: for example, "0315142530" +
	 * "123456789" gives "031514253012345". A negative random value puts a '-' into the key.
	 */
	private static String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	private static void getTestOrderId(final Activity activity, final String partnerId, final String tradeAmount,
			final String tradeName, final String tradeMemo, final String sellerUserId, final String sellerName,
			final String outOrderNo, final String notifyUrl, final String opMode, final OnGetTestOrderIdListner listner) {
		// Runs before the thread starts, so ServerConfig.isTestMode() already reflects opMode when
		// the URL is built.
		setTestMode(opMode);

		// The request runs off the calling thread. The listener is invoked on this worker thread,
		// so any UI work in it must be posted back.
		new Thread() {
			public void run() {
				setPriority(Thread.MIN_PRIORITY);
				// 测试接口不需要加密
				String url = ServerConfig.isTestMode() ? ("http://" + ServerConfig.getServerHost() + ":8085/yjfmobile/order/testcreate.do?")
						: "http://" + System.getProperty("supers.host", "203.0.113.10") + ":8085/yjfmobile/order/testcreate.do?";
				// Each value is URL-encoded separately. tradeMemo and opMode are not sent.
				url += "partnerId=" + AccountItem.urlEncode(partnerId);
				url += "&tradeAmount=" + AccountItem.urlEncode(tradeAmount);
				url += "&tradeName=" + AccountItem.urlEncode(tradeName);
				url += "&sellerId=" + AccountItem.urlEncode(sellerUserId);
				url += "&sellerName=" + AccountItem.urlEncode(sellerName);
				url += "&outOrderNo=" + AccountItem.urlEncode(outOrderNo);
				url += "&notifyUrl=" + AccountItem.urlEncode(notifyUrl);
				Log.i("YijixPayerTag", "doHttpRequest method:GET url:" + url);
				HttpURLConnection conn;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("GET");
					conn.setDoInput(true);
					conn.setConnectTimeout(10 * 1000);
					conn.setReadTimeout(10 * 1000);
					conn.connect();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					AccountItem.copyStream(conn.getInputStream(), baos);
					String str = baos.toString("UTF-8");
					Log.i("YijixPayerTag", "result: " + str);
					// Takes the first digits-only "orderId" value in the response. If there is no
					// match, m.group throws IllegalStateException, which the catch below turns
					// into a null callback.
					Pattern p = Pattern.compile("\"orderId\":\"([0-9]+)\"");
					Matcher m = p.matcher(str);
					m.find();
					str = m.group(1);
					if (listner != null) {
						listner.onCreatedOrderId(str);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (listner != null) {
						listner.onCreatedOrderId(null);
					}
				}
			};
		}.start();
	}

	protected static void getTestOrderId_old(final Activity activity, final String partnerId, final String tradeAmount,
			final String tradeName, final String tradeMemo, final String sellerUserId, final String sellerName,
			final String outOrderNo, final String notifyUrl, final OnGetTestOrderIdListner listner) {
		// Unlike getTestOrderId, this variant does its work on the UI thread and receives the
		// result through the bindCard callback.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Thread.yield();
				try {
					// The network manager is set up only when no app context exists yet. A
					// ConnectionException is only logged, and bindCard is still called.
					if (!PayerSession.hasAppContext())
						PayRequests.getNetworkManage(activity);
				} catch (ConnectionException e1) {
					e1.printStackTrace();
				}

				// The id is cleared first, so a value read after a successful bindCard is not a
				// stale one left from an earlier call.
				PayerSession.getInstance().setUserId(null);
				PayerApi.bindCard(tradeAmount, tradeName, tradeMemo, sellerUserId, sellerName, outOrderNo,
						notifyUrl, new LoadCallback() {
							@Override
							public void onLoadResult(boolean success) {
								if (success) {
									String userId = PayerSession.getInstance().getUserId();

									listner.onCreatedOrderId(userId);
								} else {
									listner.onCreatedOrderId(null);
								}
							}
						});

			}
		});
	}

	@Deprecated
	public static void macroPay(Activity activity, int requestCode, String partnerId, String sellerUserId,
			String notifyUrl, String userId, String opModel) {
		startMacroPay(activity, requestCode, partnerId, sellerUserId, notifyUrl, userId, opModel);
	}

	private static void setTestMode(String opModel) {
		// opModel must be non-null; for example "02" is stored as "00".
		if (!opModel.equals(MODE_TESTING)) {
			opModel = MODE_PRODUCT;
		}
		ServerConfig.setPayMode(opModel);
	}

	private static void startMacroLoadingActivity(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, YijiPayActivity.class);
		// The caller receives the outcome in onActivityResult under requestCode.
		intent.putExtra("activityType", 7);
		intent.putExtra("activityRoot", true);
		activity.startActivityForResult(intent, requestCode);
	}

	@Deprecated
	public static void startMacroPay(Activity activity, int requestCode, String accessId, String sellerId,
			String orderId, String userId, String opModel) {
		setTestMode(opModel);
		// Flags are reset before the new seller, access and order values are stored, so state from
		// a previous payment does not carry over.
		PayerSession.getInstance().resetFlags();
		PayerSession.getInstance().setSdkDisabled(false);
		PayerSession.getInstance().setSellerId(sellerId);
		PayerSession.getInstance().setAccessId(accessId);

		PayerSession.getInstance().setOrderNo(orderId);

		// A null, empty or whitespace-only id such as "  " is stored as no current user.
		if (userId == null || userId.trim().length() == 0) {
			PayerSession.getInstance().setCurrentUser((String) null);
		} else {
			PayerSession.getInstance().setCurrentUser(userId);
		}
		startMacroLoadingActivity(activity, requestCode);
	}

	public static boolean startMacroPay(Activity activity, int requestCode, Bundle extras) {
		String partnerId = extras.getString(PARAM_PARTNER_ID);
		String orderId = extras.getString(PARAM_ORDER_ID);
		String opModel = extras.getString(PARAM_MODE);
		String accessId = extras.getString(PARAM_ACCESS_ID);
		String userId = extras.getString(PARAM_USER_ID);
		// userId is optional; only partnerId, orderId and accessId are required.
		if (partnerId == null || orderId == null || accessId == null) {
			return false;
		}
		if (opModel == null) {
			opModel = MODE_PRODUCT;
		}
		macroPay(activity, requestCode, partnerId, orderId, accessId, userId, opModel);
		return true;
	}

	/** 标志成功或者失败的成功码 */
	@Deprecated
	public static final String PAY_RESULT_CODE = RESULT_CODE;

	/** 标志成功或者失败的描述信息 */
	@Deprecated
	public static final String PAY_RESULT_STRING = RESULT_STRING;

	/** 标志成功或者失败的成功码:支付成功 */
	@Deprecated
	public static final int PAY_RESULT_SUCCESS = RESULT_SUCCESS;

	/** 标志成功或者失败的成功码:支付取消 */
	@Deprecated
	public static final int PAY_RESULT_CANCELLED = RESULT_CANCELLED;

	/** 标志成功或者失败的成功码:支付异常 */
	@Deprecated
	public static final int PAY_RESULT_FAILED = RESULT_FAILED;
}
