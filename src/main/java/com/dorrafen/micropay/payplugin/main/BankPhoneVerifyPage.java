/*
 * Builds a page where the user enters a six-digit SMS code for a bank's reserved phone number. The
 * page has a countdown send button and a "下一步" action in the title bar. buildLayout creates the
 * views with fixed ids and then calls initViews, which looks those ids up, so the layout must
 * exist before initViews runs. Clicks send either a code request or a code verification through
 * PayRequests with the page's handler. onResponse handles the replies: it dismisses the loading
 * dialog first, and on a successful bind it reloads user info, closes the activity with RESULT_OK
 * and then adjusts bank or login fields in payerSession.
 */
package com.dorrafen.micropay.payplugin.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvatra.sdk.client.api.message.Message2;
import com.dorrafen.micropay.payplugin.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.network.DialogHelper;
import com.dorrafen.micropay.payplugin.network.PayRequests;
import com.dorrafen.micropay.payplugin.network.LoadCallback;
import com.dorrafen.micropay.payplugin.network.PayerApi;
import com.dorrafen.micropay.payplugin.resource.Dimens;
import com.dorrafen.micropay.payplugin.resource.DrawableLoader;

@SuppressLint("ViewConstructor")
/**
 * 预留手机号码检验页面
 */
public final class BankPhoneVerifyPage extends BasePage {
	public BankPhoneVerifyPage(final BaseActivity activity) {
		super(activity);
	}

	/** 验证码输入框 */
	private EditText codeInput;

	/** 发送验证码按钮 */
	private CountdownButton sendCodeButton;

	@Override
	protected final void initViews() {
		super.initViews();
		// 头部设置及初始焦点
		setTitle("预留手机号码验证");
		setBackVisible(true);
		setRightVisible(true);
		setRightText("下一步");
		// buildLayout already gives the send button this id and the same listener, so this lookup
		// only sets this page as its listener again.
		findViewById(2131230780).setOnClickListener(this);
		
		codeInput = (EditText) findViewById(2131230909);
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The page opens as if a code has just been sent: it shows the sent toast and starts the
		// countdown at once. This needs sendCodeButton, which buildLayout creates before it calls
		// initViews.
		showToast("验证短信已发送");
		startCountdown();
	}

	@Override
	public final void onActivityResult(final int requestCode,
        			                   final int resultCode, 
        			                   final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK closes the activity with RESULT_OK; any other result
		// leaves the page open.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			activity.finish(Activity.RESULT_OK);
		}
	}

	/**
	 * 开始倒计时
	 */
	private void startCountdown() {
		// Starts the button's count from 60 and disables it, so no second request can be sent from
		// it while the count runs.
		sendCodeButton.start(60);
		sendCodeButton.setEnabled(false);
	}

	@Override
	protected final void onResponse(final Message2 message) {
		super.onResponse(message);
		DialogHelper.dismissDialog();
		// The level is checked before any option, so a failed request shows one network toast
		// whatever kind of request it was.
		if (message.getLevel() != 101) { // 101: 请求成功
			showToast("网络错误");
			return;
		}
		if (message.getOption() == 614) { // 绑定银行请求结果
			if (message.getErrorCode() == 0) { // 绑定银行成功
				showToast("添加银行成功");
				DialogHelper.showLoading(activity, "刷新银行信息中");
				// The bind counts as done only after user info reloads; if the reload fails, the
				// error is shown and the activity is not finished.
				PayerApi.loadUserInfo(new LoadCallback() {
					@Override
					public void onLoadResult(boolean success) {
						if (!success ) {
							showError("刷新银行信息失败");
						} 
						DialogHelper.dismissDialog();
						if (success) {  
							Intent intent = new Intent();
							activity.setResult(Activity.RESULT_OK, intent);
							activity.finish();
							// This runs after finish() has been called. A bank id that is null or
							// the literal string "null" counts as absent. With an id present, the
							// session's bank id and name are cleared; otherwise the session is
							// marked login pending and refreshed.
							if (payerSession.getBankId()!=null && !payerSession.getBankId().equals("null")) {
								payerSession.setBankId(null);
								payerSession.setBankName(null);
							} else {
								payerSession.setLoginPending(true);
								payerSession.markRefreshed(true);
							}
						}
					}
				});
			} else { // 绑定银行失败
				DialogHelper.dismissDialog();
				// A failed bind shows a modal alert with an error icon, and the server's header
				// text is appended after the "申请快捷签约失败:" prefix.
				DialogHelper.showSimpleAlert(activity, "提示", "申请快捷签约失败:"
						+ message.getHeaderText(), DrawableLoader
						.loadAssetDrawable("yjf_title_icon_error.png"));
			}
		} else if (message.getOption() == 613) { // 重发验证码消息结果
			if (message.getErrorCode() == 0) {
				showToast("验证短信已发送");
				// A successful resend restarts the same countdown that runs when the page opens.
				startCountdown();
			} else {
				showError(message, "验证短信发送失败");
			}
		}
	}

	@Override
	protected final void buildLayout(final BaseActivity activity) {
		super.buildLayout(activity);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundDrawable(DrawableLoader
				.loadAssetDrawable("yjf_bg.png"));
		// 头部
		addView(createTitleBar());

		// 主体
		RelativeLayout body = new RelativeLayout(this.activity);
		// The scroll view fills a RelativeLayout that is added below the title bar, so only the
		// content column scrolls.
		ScrollView scroller = createScrollView();
		body.addView(scroller, createLayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(body, createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// 内容
		LinearLayout content = createColumn();
		content.setPadding(0, Dimens.paddingSmall + Dimens.spacingSmall, 0,
				Dimens.paddingSmall);
		scroller.addView(content);
		
		// 获取验证(获取验证Button)
		sendCodeButton = createCountdownButton("yjf_finish_nomal.png",
				"yjf_finish_down.png", "获取");
		// This id is the one onClick switches on and the one initViews looks up.
		sendCodeButton.setId(2131230780);
		sendCodeButton.setOnClickListener(this);

		// (验证码行)
		LinearLayout middle = createColumn();
		// The code row embeds sendCodeButton beside the input and gives the input the id that
		// initViews reads into codeInput.
		LinearLayout codeRow = createCodeRow("yjf_bg_list_item_0.9.png",
				  "　验证码 : ", "收到的6位验证码", 2131230909, sendCodeButton);
		
		// TextView提示
		TextView hint = createTextView("请输入预留手机所收到的6位验证码");
		middle.addView(codeRow);
		content.addView(middle, createLayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Dimens.paddingTiny, 0,
				Dimens.paddingTiny, 0));
		content.addView(hint, createLayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Dimens.paddingTiny, 0,
				Dimens.paddingTiny, 0));
		// Called last, so every id that initViews looks up is already in the view tree.
		initViews();
	}

	@Override
	public final void onClick(final View view) {
		switch (view.getId()) {
			case 2131230780: // “获取”按钮
				// The seq id is read from the session at each click, not cached on the page.
				String token = payerSession.getSeqId();
				DialogHelper.showLoading(activity, "请求发送验证码");
				try {
					PayRequests.queryPaymentSeq(payerSession.getAccessId(), token,
							handler);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 2131230772:
				Intent intent = new Intent();
				activity.setResult(Activity.RESULT_CANCELED, intent);
				activity.finish();
				break;
			case 2131230774: // 下一步按钮
				boolean nexted = true;
				// Only an empty field is rejected; neither length nor digits are checked here,
				// because the number input type only selects the keyboard.
				if (codeInput.getText().toString().length() <= 0) {
					showToast("请输入验证码");
					codeInput.requestFocus();
					nexted = false;
				}

				if (nexted) {
					token = payerSession.getSeqId();
					DialogHelper.showLoading(activity, "正在验证中");
					try {
						PayRequests.verifySmsCode(codeInput.getText()
								.toString(), token, handler);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
		}
	}
}
