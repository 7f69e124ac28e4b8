/*
 * Builds the SMS-code step of a quick registration. buildLayout lays out a title bar and a
 * scrollable column holding a code row with a countdown send button, then calls initViews, which
 * wires listeners by view id and starts the first countdown. onClick sends either a code request
 * or a verification request through PayRequests with handler. onResponse receives the replies,
 * dismisses the loading dialog and branches on level, option and error code. On success it updates
 * the shared payerSession, then refreshes user info, opens a follow-up page for result, or
 * finishes the host.
 */
package com.dorrafen.micropay.payplugin.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.a.a.a.b.model.EditableRecord;
import com.welvatra.sdk.client.api.message.Message2;
import com.dorrafen.micropay.payplugin.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.model.AccountInfo;
import com.dorrafen.micropay.payplugin.resource.Dimens;
import com.dorrafen.micropay.payplugin.resource.DrawableLoader;
import com.dorrafen.micropay.payplugin.network.DialogHelper;
import com.dorrafen.micropay.payplugin.network.PayRequests;
import com.dorrafen.micropay.payplugin.network.LoadCallback;
import com.dorrafen.micropay.payplugin.network.PayerApi;

/**
 * 快速注册界面
 */
@SuppressLint("ViewConstructor")
public final class SmsCodeRegisterView extends BasePage {

	public SmsCodeRegisterView(BaseActivity activity) {
		super(activity);
	}

	/**
	 * Called when views are initialized and again after each successful send reply (option 603),
	 * so the button is disabled while its countdown runs with 60.
	 */
	private void startCountdown() {
		sendCodeButton.start(60);
		sendCodeButton.setEnabled(false);
	}

	@Override
	protected final void initViews() {
		super.initViews();

		setTitle("快速注册-易极付");
		setBackVisible(true);
		setRightVisible(true);
		setRightText("下一步");

		// This id is the one buildLayout gives sendCodeButton, so this must run after buildLayout,
		// which calls initViews as its last step.
		findViewById(2131230780).setOnClickListener(this);
		codeInput = (EditText) findViewById(2131230909);
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The countdown starts as soon as the page is built, before this page has sent any code
		// request.
		startCountdown();
	}

	/**
	 * Finishes the host activity when the launched page returned RESULT_OK.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			activity.finish(Activity.RESULT_OK);
		}
	}

	// handle ui msg in this function
	@Override
	protected final void onResponse(Message2 msg) {
		super.onResponse(msg);

		// The loading dialog shown by onClick is dismissed before any branch runs, including the
		// error path.
		DialogHelper.dismissDialog();
		// Any level other than 101 is shown as a network error, and nothing else in the message is
		// read.
		if (msg.getLevel() != 101) {
			showToast("网络错误");
			return;

		} else {
			if ((msg.getOption() == 601) || (msg.getOption() == 602)) {
				if (msg.getErrorCode() == 0) {
					showToast("注册成功");
					// needPwd is compared with the text "false". Any other value takes the else
					// branch, which opens page 10 with request code 1.
					final EditableRecord rec = msg.toPacket();
					final String userId = rec.getString("userId");
					final String needPwd = rec.getString("needPwd");
					// The mobile is read before setCurrentUser and loadAccounts and written back
					// afterwards, so the number survives the user switch.
					final String phone = payerSession.getMobile();
					payerSession.setCurrentUser(userId);
					payerSession.loadAccounts();
					payerSession.setMobile(phone);
					// 刷新银行信息
					if (needPwd.equals("false")) {
						DialogHelper.showLoading(activity, "刷新银行信息中");
						PayerApi.loadUserInfo(new LoadCallback() {
							@Override
							public void onLoadResult(boolean ok) {
								if (!ok) {
									showError("刷新银行信息失败");
								}

								// Dismissed after showError in both outcomes, so a failed refresh
								// leaves the error visible without a loading dialog.
								DialogHelper.dismissDialog();

								if (ok) {
									// If the refresh finds no items, the current user is
									// remembered with the session id and page 17 is opened with
									// request code 112. A RESULT_OK reply from that page reaches
									// onActivityResult and closes this activity.
									if (payerSession.getUserItems().size() == 0) {
										showToast("当前无绑定的银行卡,请添加银行卡");
										String pwd = payerSession.getCurrentUser();
										String smsForcmcc = payerSession.getSessionId();
										payerSession.rememberUser(pwd, smsForcmcc);
										payerSession.setCurrentUser(pwd);
										openPageForResult(17, 112);

									} else {
										Intent it = new Intent();
										activity.setResult(Activity.RESULT_OK, it);
										activity.finish();

										// A stored order number sets login as pending and marks
										// the session refreshed.
										if (payerSession.getOrderNo() != null) {
											payerSession.setLoginPending(true);
											payerSession.markRefreshed(true);
										}
										payerSession.rememberUser(userId, payerSession.getSessionId());
										// Current user, mobile and account are cleared, and then
										// the user id is set again. Only the registered user id
										// remains from the earlier state.
										payerSession.setCurrentUser(null);
										payerSession.setMobile(null);
										payerSession.setCurrentAccount((AccountInfo) null);

										payerSession.setCurrentUser(userId);
									}
								}
							}
						});

					} else {
						payerSession.setCurrentUser(userId);
						payerSession.setMobile(phone);
						openPageForResult(10, 1);
					}

				} else {
					showToast("注册失败:" + msg.getHeaderText());
				}

			} else if (msg.getOption() == 603) {
				if (msg.getErrorCode() == 0) {
					showToast("验证短信已发送");
					// The countdown restarts only on a successful send; a failed send leaves the
					// button as it is.
					startCountdown();

				} else {
					showError(msg, "验证短信发送失败");
				}
			}
		}
	}

	// build content view
	@Override
	protected final void buildLayout(BaseActivity activity) {
		super.buildLayout(activity);

		setOrientation(LinearLayout.VERTICAL);
		setBackgroundDrawable(DrawableLoader.loadAssetDrawable("yjf_bg.png"));

		addView(createTitleBar());

		final RelativeLayout mainPanel = new RelativeLayout(activity);
		{
			final ScrollView scroll = createScrollView();
			mainPanel.addView(scroll, createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			{
				final LinearLayout frame = createColumn();
				frame.setPadding(0, Dimens.paddingSmall
                        + Dimens.spacingSmall, 0, Dimens.paddingSmall);
				scroll.addView(frame);
				// Created here so that initViews can find it by the id set just below and start
				// its countdown.
				sendCodeButton = createCountdownButton("yjf_finish_nomal.png", "yjf_finish_down.png", "获取");

				{
					sendCodeButton.setId(2131230780);
					sendCodeButton.setOnClickListener(this);

					final LinearLayout ll = createColumn();

					ll.addView(createCodeRow("yjf_bg_list_item_0.9.png", "　验证码 : ",
                            "短信验证码", 2131230909, sendCodeButton));

					frame.addView(ll, createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                            Dimens.paddingTiny, 0, Dimens.paddingTiny, 0));

				}

				final Button submit = createButton("yjf_button_01_nomal.png",
                        "yjf_button_01_down.png", "确定");
				{
					submit.setId(2131230785);
					submit.setTextSize(Dimens.textSizeLarge);
					submit.setOnClickListener(this);
					frame.addView(submit, createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dimens.iconSize
                            - Dimens.marginSmall, Dimens.paddingTiny, Dimens.paddingMedium,
                            Dimens.paddingTiny, Dimens.paddingMedium));
					// Hidden right after being added, so the button takes no space in the column.
					submit.setVisibility(View.GONE);
				}
			}

			addView(mainPanel, createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		initViews();
	}

	// onclick
	@Override
	public final void onClick(View v) {
		String pass;
		switch (v.getId()) {
		case 2131230780: {
			// The code is requested for the mobile already held in payerSession, not for anything
			// typed on this page.
			pass = payerSession.getMobile();
			DialogHelper.showLoading(activity, "请求发送验证码");
			try {
				PayRequests.requestSmsCode(pass, payerSession.getAccessId(), handler);
			} catch (Exception e) {
                // The exception is only printed, and the click ends without a toast.
                e.printStackTrace();
			}
			break;
		}

		case 2131230772: {
			Intent it = new Intent();
			// The page cancels by returning RESULT_CANCELED with an empty intent.
			activity.setResult(Activity.RESULT_CANCELED, it);
			activity.finish();
			break;
		}

		case 2131230774: { //下一步
			boolean ok = true;

			// Only an empty code is rejected here. The field accepts numeric input only, but its
			// length is not checked.
			if (codeInput.getText().toString().length() <= 0) {
				showToast("请输入验证码");
				codeInput.requestFocus();
				ok = false;
			}

			if (ok) {
				DialogHelper.showLoading(activity, "注册中");
				try {
					// The reply comes back through handler to onResponse.
					PayRequests.requestMobileVerify(payerSession.getMobile(), codeInput.getText().toString(), payerSession.getAccessId(), handler);

				} catch (Exception e1) {
                    e1.printStackTrace();
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Found by id in initViews; onClick reads it when submitting.
	 */
	private EditText codeInput;
	/**
	 * Assigned in buildLayout. startCountdown depends on it, so buildLayout must run first.
	 */
	private CountdownButton sendCodeButton;
}
