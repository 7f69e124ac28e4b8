/*
 * Runs the first step of resetting a payment password, in which the account comes from the session
 * and the user only types the SMS code. The send button and the next action each issue a
 * PayRequests call with the page's handler, and onResponse dispatches the replies by option after
 * dismissing the loading dialog. When the server verifies the code, its tempCode is stored in
 * payerSession and the next page is opened with request code 1. Any RESULT_OK that comes back then
 * closes this activity with RESULT_OK.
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
import com.dorrafen.micropay.payplugin.resource.Dimens;
import com.dorrafen.micropay.payplugin.resource.DrawableLoader;

/**
 * 找回支付密码页面
 */
@SuppressLint("ViewConstructor")
public final class FindPayPasswordPage extends BasePage {
	public FindPayPasswordPage(final BaseActivity activity) {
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
		setTitle("找回支付密码");
		setBackVisible(true);
		setRightVisible(true);
		setRightText("下一步");
		// The send button already has this listener from buildLayout; this lookup only confirms
		// that the id exists in the built tree.
		findViewById(2131230780).setOnClickListener(this);

		codeInput = (EditText) findViewById(2131230909);
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// 设置界面显示的用户名
		TextView userName = (TextView) findViewById(2131230926);
		// The account field is filled with the session's current user, the same value that both
		// the send request and the verify request use.
		userName.setText(payerSession.getCurrentUser());
	}

	@Override
	public final void onActivityResult(final int requestCode,
        			                   final int resultCode, 
        			                   final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked: any RESULT_OK from a page opened here closes this
		// activity with RESULT_OK.
		if (resultCode == Activity.RESULT_OK) {
			activity.finish(Activity.RESULT_OK);
			activity.finish();
		}
	}

	@Override
	protected final void onResponse(final Message2 message) {
		super.onResponse(message);
		DialogHelper.dismissDialog();
		if (message.getLevel() != 101) { // 101: 请求成功
			showToast("网络错误");
			return;
		}
		if (message.getOption() == 215) { // 找回支付密码的验证码确认的返回结果消息
			if (message.getErrorCode() == 0) { // 验证码验证成功
				// 得到找回支付密码的临时码
				String pwdTempCode = message.toPacket().getString("tempCode");
				// The temp code is saved in payerSession before the next page is opened with
				// request code 1.
				payerSession.setVerifyCode(pwdTempCode);
				// 跳到下一步（重置支付密码页面）
				openPageForResult(20, 1);
			} else { // 验证码验证失败
				showToast("短信验证码验证失败:" + message.getHeaderText());
			}
		} else if (message.getOption() == 211) { // 发送短信确认验证码的返回结果消息
			if (message.getErrorCode() == 0) { // 验证短信发送成功
				showToast("验证短信已发送");
				// Unlike pages that count down on entry, this countdown starts only after the
				// first send succeeds; it runs from 60 with the button disabled.
				sendCodeButton.start(60);
				sendCodeButton.setEnabled(false);
			} else { // 短信发送失败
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
		ScrollView scroller = createScrollView();
		body.addView(scroller, createLayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(body,
				createLayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));

		// 内容
		LinearLayout content = createColumn();
		content.setPadding(0, Dimens.paddingSmall + Dimens.spacingSmall, 0,
				Dimens.paddingSmall);
		scroller.addView(content);

		// 获取验证的Button
		sendCodeButton = createCountdownButton("yjf_finish_nomal.png",
				"yjf_finish_down.png", "获取");
		sendCodeButton.setId(2131230780);
		sendCodeButton.setOnClickListener(this);

		// 用户账号( 用户输入)
		LinearLayout middle = createColumn();
		// The account row gets the id that initViews looks up as a TextView and fills from
		// payerSession.
		View userAccountAndPassword = createSelectRow("yjf_bg_list_item_1.9.png",
				"　用户账号 : ", "请填写易极付帐户", 2131230926);
		// 输入短信验证码LinearLayout
		View codeRow = createCodeRow("yjf_bg_list_item_3.9.png",
				" 　   验证码 : ", "短信验证码", 2131230909,
				sendCodeButton);
		
		middle.addView(userAccountAndPassword);
		middle.addView(codeRow);

		content.addView(middle, createLayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Dimens.paddingTiny, 0,
				Dimens.paddingTiny, 0));
		// Called last, so all the ids that initViews looks up are already attached.
		initViews();
	}

	/**
	 * 实现事件如发送验证码、校验验证码等
	 * 
	 * @param view
	 *            组件GUI
	 */
	@Override
	public final void onClick(final View view) {
		switch (view.getId()) {
			case 2131230780: // “获取”按钮
				// 发送短信验证
				String accountNo = payerSession.getCurrentUser();
				// The loading dialog stays until onResponse dismisses it when any reply arrives.
				DialogHelper.showLoading(activity, "请求发送验证码");
				try {
					// The code request goes by account number and partner id, not by the value
					// typed into any field.
					PayRequests.requestUserByName(accountNo,
							payerSession.getAccessId(), handler);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2131230772: // 取消按钮
				Intent intent = new Intent();
				activity.setResult(Activity.RESULT_CANCELED, intent);
				activity.finish();
				break;
			// 下一步按钮
			case 2131230774:
				boolean nexted = true;
				// Only an empty code is rejected here; its length and content are left to the
				// server check.
				if (codeInput.getText().toString().length() <= 0) {
					showToast("请输入验证码");
					codeInput.requestFocus();
					nexted = false;
				}

				if (nexted) {	
					// 用输入的验证码和用户账号再次请求
					String code = codeInput.getText().toString();
					String userName = payerSession.getCurrentUser();
					DialogHelper.showLoading(activity, "校验短信验证码");
					try {				
						PayRequests.verifyResetCode(userName, code, handler);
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
