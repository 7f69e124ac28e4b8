/*
 * Runs the first registration step, in which the user enters a mobile number, keeps an agreement
 * box ticked and requests an SMS code for that number. buildLayout builds the phone row, the
 * agreement row and a tip, then calls initViews. initViews reads the isFromMainActivity flag from
 * the activity bundle and redraws the box as selected. A successful code reply saves the number in
 * payerSession and opens the next page with request code 105; a RESULT_OK for that code then
 * closes this activity with RESULT_OK. On back, the page either asks for confirmation before
 * failing the payment flow or simply cancels, depending on that flag.
 */
package com.dorrafen.micropay.payplugin.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvatra.sdk.client.api.message.Message2;
import com.dorrafen.micropay.payplugin.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.adapter.AccountItem;
import com.dorrafen.micropay.payplugin.network.DialogHelper;
import com.dorrafen.micropay.payplugin.network.PayRequests;
import com.dorrafen.micropay.payplugin.resource.ColorPalette;
import com.dorrafen.micropay.payplugin.resource.Dimens;
import com.dorrafen.micropay.payplugin.resource.DrawableLoader;

/**
 * 注册第一步
 */
@SuppressLint("ViewConstructor")
public final class RegisterPage extends BasePage {

	public RegisterPage(final BaseActivity activity) {
		super(activity);
	}

	/** 手机号码输入框 */
	private EditText phoneInput;

	/** 是否已经同意《使用协议》 */
	private boolean agreementChecked = true;
	
	/** 是否从主界面跳转到的注册页面 */
	private boolean fromMainActivity;

	@Override
	protected final void initViews() {
		super.initViews();
		// 头部
		fromMainActivity = activity.getBundle().getBoolean("isFromMainActivity");
		setTitle("易极付");
		setBackVisible(true);
		setRightVisible(true);
		setRightText("下一步");
		// 焦点初始化
		phoneInput = (EditText) findViewById(2131230926);
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// buildLayout draws the box unselected, so this swap makes the image match
		// agreementChecked starting true.
		findViewById(2131230830).setBackgroundDrawable(
				DrawableLoader.loadAssetDrawable("yjf_checkbox_selected.png"));
	}

	@Override
	public final void onActivityResult(final int requestCode,
	                                   final int resultCode, 
	                                   final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 105, the code used when opening the next page after a successful send,
		// finishes this activity.
		if (resultCode == Activity.RESULT_OK && requestCode == 105) {
			activity.finish(Activity.RESULT_OK);
		}
	}

	/**
	 * 收到消息结果处理
	 * 
	 * @param message
	 *            消息体
	 */
	@Override
	protected final void onResponse(final Message2 message) {
		super.onResponse(message);
		DialogHelper.dismissDialog();
		if (message.getLevel() != 101) { // 101: 请求成功
			showToast("网络错误");
			return;
		}
		if (message.getOption() == 603) { 
			// 请求获取验证码结果
			if (message.getErrorCode() == 0) {
				showToast("验证短信已发送");
				payerSession.setMobile(phoneInput.getText().toString());
				// Opens the next page with request code 105, the code onActivityResult checks for.
				openPageForResult(16, 105);
			} else {
				showError(message, "验证短信发送失败");
			}
		}

	}

	/**
	 * 界面设置
	 * 
	 * @param activity
	 *            基类activity
	 */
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
		addView(body, createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// 内容
		LinearLayout content = createColumn();
		content.setPadding(0, Dimens.paddingSmall + Dimens.spacingSmall, 0,
				Dimens.paddingSmall);
		scroller.addView(content);

		// 手机号码行
		LinearLayout phoneRow = createColumn();
		View phoneView = createInputRow("yjf_bg_list_item_0.9.png",
				"手机号码 : ", "请输入注册手机号码", 2131230926);
		phoneRow.addView(phoneView);
		content.addView(phoneRow, createLayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Dimens.paddingTiny, 0,
				Dimens.paddingTiny, 0));

		// 《使用协议》的复选行
		LinearLayout infoRow = createRow();

		// 《使用协议》的容器
		LinearLayout checkAndText = createRow();

		// Created with the unselected image; its id is the one that initViews and the toggle case
		// look up to change the image.
		ImageView check = createImageView("yjf_checkbox_unselect.png");

		TextView checkText = createTextView(" 已阅读并且同意");
		check.setId(2131230830);
		checkText.setTextColor(ColorPalette.colorSteel);
		// The click listener sits on the container, so tapping either the box or its text fires
		// the toggle case in onClick.
		checkAndText.setId(2131230945);
		checkText.setTextSize(Dimens.textSizeMedium);

		checkAndText.addView(check);
		checkAndText.addView(checkText);
		checkAndText.setOnClickListener(this);
		infoRow.addView(checkAndText);

		// 显示《使用协议》
		TextView agreement = createTextView("ss");
		agreement.setText(Html
				.fromHtml("<u>《使用条款和隐私政策》</u>"));
		agreement.setTextColor(ColorPalette.colorCharcoal);
		agreement.setTextSize(Dimens.textSizeMedium);
		agreement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The title and the asset URL are passed to payerSession first, and the page is
				// opened afterwards.
				payerSession.openUrl("使用条款和隐私政策", "file:///android_asset/yjf_reg_agreement.html");
				openPage(14);
			}
		});

		infoRow.addView(agreement);
		content.addView(infoRow, createLayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Dimens.paddingTiny,
				Dimens.paddingTiny, Dimens.paddingTiny, Dimens.paddingTiny));

		// 底部提示
		TextView tip = createTextView("友情提示：支付服务由易极付为您提供！"
				+ "\n1、如果您是第一次使用易极付支付，我们将为您注册一个易极付账户；"
				+ "\n2、如果您是易极付老用户，我们将进行简单的身份验证。"
				);
		tip.setTextColor(ColorPalette.colorNavy);
		tip.setTextSize(Dimens.textSizeMedium);
		content.addView(tip, createLayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Dimens.paddingTiny,
				Dimens.paddingTiny, Dimens.paddingTiny, Dimens.paddingTiny));
		initViews();
	}

	/**
	 * 事件实现，发送验证码及切换协议勾选状态
	 * 
	 * @param view
	 *            组件GUI
	 */
	@Override
	public final void onClick(final View view) {
		
		switch (view.getId()) {
		    case 2131230772: // 返回按钮
			  // Outside the main-activity entry the user must confirm. Only the OK button acts, by
			  // calling AccountItem.finishWithFailure; the negative listener is null.
			  if (!this.fromMainActivity) {
				DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AccountItem.finishWithFailure(activity);
					}
				};
				DialogHelper.showAlertDialog(activity, 
						   "提示", 
						   "支付没有完成，您是否退出支付服务？", 
						   okListener,
						   null,
						   DrawableLoader.loadAssetDrawable("yjf_title_icon_question.png"),
						   true);
			    break;	
			  } else{
				  // From the main activity, back needs no confirmation and returns RESULT_CANCELED
				  // with an empty intent.
				  Intent intent = new Intent();
				  activity.setResult(Activity.RESULT_CANCELED, intent);
				  activity.finish();
				  break;
			  }
		    // 下一步按钮
		    case 2131230774: 
			  boolean phoned = true;
						
			  // The number is checked before the agreement, so a tap shows at most one toast, and
			  // focus moves to the field only for a bad number.
			  if (!AccountItem.isMobileNumber(phoneInput.getText().toString())){
					showToast("请检查您的手机号是否正确！");
					phoneInput.requestFocus();
					phoned = false;
			  } else if (!agreementChecked) {
					showToast("请同意使用条款和隐私政策");
					phoned = false;
			  }

				if (phoned) {
					DialogHelper.showLoading(activity, "验证码正在发送");
					try {
						// The entered number is sent with the partner id; the model's phone is
						// updated only after success.
						PayRequests.requestSmsCode(
								phoneInput.getText().toString(),
								payerSession.getAccessId(), handler);
					} catch (Exception e) {
						// If sending throws, the dialog is closed and a failure toast is shown at
						// once, instead of waiting for onResponse.
						e.printStackTrace();
						DialogHelper.dismissDialog();
						showToast("验证短信发送失败");
					}
				}

				break;

			// 切换使用协议勾选状态
			case 2131230945:
				// The flag flips and the image is swapped; the inner break stops the selecting
				// code below from running when the box is unticked.
				if (agreementChecked) {
					agreementChecked = false;
					findViewById(2131230830)
							.setBackgroundDrawable(
									DrawableLoader
											.loadAssetDrawable("yjf_checkbox_unselect.png"));
					break;
				}
				agreementChecked = true;
				findViewById(2131230830)
						.setBackgroundDrawable(
								DrawableLoader
										.loadAssetDrawable("yjf_checkbox_selected.png"));
				break;

			default:
				break;
		}
	}
}
