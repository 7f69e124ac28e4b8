package com.dorrafen.micropay.payplugin.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;

import com.welvatra.sdk.client.api.message.Message2;
import com.dorrafen.micropay.payplugin.YijixPayHelper;
import com.dorrafen.micropay.payplugin.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.adapter.AccountItem;
import com.dorrafen.micropay.payplugin.network.LoadCallback;
import com.dorrafen.micropay.payplugin.network.PayerApi;
import com.dorrafen.micropay.payplugin.resource.DrawableLoader;

/**
 * 加载页 (type 7, the root page): loads the banks (608) and the order (418), then the pay account
 * (202, 609, 606), and goes on to register (15), set the pay password (21 or 10) or pay (3). The
 * page that it opens ends the payment, which this page hands back to the caller.
 */
@SuppressLint("ViewConstructor")
public final class LoadingPage extends BasePage {
	/**
	 * Steps run 0 to 4 in order. A reload after registering or setting the password starts again
	 * from here.
	 */
	private static final int STEP_ACCOUNT = 2;

	public LoadingPage(BaseActivity activity) {
		super(activity);
	}

	@Override
	protected void buildLayout(BaseActivity activity) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundDrawable(DrawableLoader.loadAssetDrawable("yjf_bg.png"));
		addView(createImageView("yjf_loading_01.png"));
		addView(createTextView("正在加载..."));
		// The session's access id holds the partner id (see YijixPayHelper.startMacroPay).
		payerSession.getConfig().partnerId = payerSession.getAccessId();
		payerSession.loadAccounts();
		load(0);
	}

	/**
	 * Step 4 falls to the default branch.
	 */
	private void load(final int step) {
		LoadCallback next = new LoadCallback() {
			@Override
			public void onLoadResult(boolean success, Message2 message) {
				loaded(step, success, message);
			}
		};
		switch (step) {
		case 0:
			PayerApi.loadBankList(next);
			break;
		case 1:
			PayerApi.queryAccountBalance(next);
			break;
		case STEP_ACCOUNT:
			PayerApi.loadAccountDetail(next);
			break;
		case 3:
			PayerApi.queryTradeRecords(next);
			break;
		default:
			PayerApi.loadUserInfo(next);
			break;
		}
	}

	private void loaded(int step, boolean success, Message2 message) {
		if (step == STEP_ACCOUNT && !success) {
			// No pay account yet for this user: register one
			openPageForResult(BaseActivity.ACTIVITY_MACRO_INPUT_PHONE, step);
		} else if (!success) {
			// Any failure outside the account step ends the payment, with the server's header text
			// when there is a reply.
			showToast(message == null ? "加载失败" : "加载失败:" + message.getHeaderText());
			AccountItem.finishWithFailure(activity);
		} else if (step == STEP_ACCOUNT && "true".equals(payerSession.getDefaultAccount().canPayPwdSet)) {
			// The flags must be the exact string "true"; null counts as false. Both pages use
			// STEP_ACCOUNT as request code, so their OK result reloads the account.
			openPageForResult("true".equals(payerSession.getDefaultAccount().isTrustUser)
					? BaseActivity.ACTIVITY_MACRO__TRUST_SET_PAY_PWD : BaseActivity.ACTIVITY_MACRO_SET_PAY_PWD, step);
		} else if (step < 4) {
			// After step 4 the pay page opens with its own code as request code, which
			// onActivityResult tells apart from the account pages.
			load(step + 1);
		} else {
			openPageForResult(BaseActivity.ACTIVITY_MACRO_PAY_MAIN, BaseActivity.ACTIVITY_MACRO_PAY_MAIN);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child that set RESULT_CODE decides the outcome; its result and data go back unchanged.
		if (data != null && data.hasExtra(YijixPayHelper.RESULT_CODE)) {
			activity.setResult(resultCode, data);
			activity.finish();
		} else if (resultCode != Activity.RESULT_OK) {
			AccountItem.finishWithCancel(activity);
		} else if (requestCode == BaseActivity.ACTIVITY_MACRO_PAY_MAIN) {
			// Only an OK from the pay page counts as a paid order.
			AccountItem.finishWithSuccess(activity);
		} else {
			// Registered or password set: load the account again
			payerSession.loadAccounts();
			load(STEP_ACCOUNT);
		}
	}
}
