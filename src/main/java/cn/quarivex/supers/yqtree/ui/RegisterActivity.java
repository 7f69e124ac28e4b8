/*
 * Handles password recovery (mode 0) and account registration (mode 1), chosen by the "returnpwd"
 * extra. Recovery is a three-step sequence on one button: the visible input decides the step,
 * moving from phone to verification code to new password before the verify request is sent.
 * Registration is a single step in which the code field is reused as the nickname field and an
 * account request is sent. When it can be read, the SIM's own number prefills the phone field.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.base.BaseActivity2;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.common.RequestFactory;

/**
 * 注册账号或找回密码界面。<br><br>
 * 
 * 调用这个界面，需要在Intent传递值,格式为：<br>
 * 
 * Intent mIntent = new Intent(this,RegisterActivity.class); <br>
 * mIntent.putExtra("returnpwd", 0); //返回密码<br>
 * mIntent.putExtra("returnpwd", 1); //注册账号<br>
 * 
 */

public class RegisterActivity extends BaseActivity2 {
	
	/**
	 * Intent传递进的值，找回密码是0，注册账号是1
	 */
	private int mode;

	private EditText phoneInput;
	private EditText codeInput;
	private EditText passwordInput;
	private CheckBox agreementCheck;
	private View agreementLayout;
	/**
	 * 下一步按钮，注册时显示为“完成”
	 */
	private Button nextButton;
	String phone;
	private String nickname;
	private String code;
	String password;

	private String simPhone = null;

	private TelephonyManager telephonyManager = null;

	private NetworkResultHandler requestHandler = new RegisterCallback(this);

	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.number_EditT);
		codeInput = (EditText) findViewById(R.id.code_EditT);
		passwordInput = (EditText) findViewById(R.id.pwd_EditT);
		agreementCheck = (CheckBox) findViewById(R.id.checkagreement);
		agreementLayout = findViewById(R.id.agreementlayout);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
		// The line number is read only when the SIM is ready; otherwise simPhone stays null and
		// the field is left empty.
		if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY)
			simPhone = telephonyManager.getLine1Number();

		if (simPhone != null) {
			// Longer numbers keep their last 11 characters, so a 14-character number with a
			// country prefix is cut to 11 digits.
			if (simPhone.length() > 11)
				simPhone = simPhone.substring(simPhone.length() - 11);
			phoneInput.setText(simPhone);
		}

		// Mode 0 starts with the code field hidden but already gives it the code hint for the
		// second step; mode 1 shows it as the nickname field. Any other mode sets up neither.
		if (mode == 0) {
			titleBar.setTitleText(R.string.pwdreturn_text);
			passwordInput.setHint(R.string.inputnewpwd_text);
			agreementLayout.setVisibility(View.GONE);
			codeInput.setVisibility(View.GONE);
			codeInput.setHint(R.string.inputcode_text);
		} else if (mode == 1) {
			codeInput.setVisibility(View.VISIBLE);
			titleBar.setTitleText(R.string.userregister_text);
			agreementLayout.setVisibility(View.VISIBLE);
			codeInput.setHint(R.string.nick_name);
		}

		nextButton = (Button) findViewById(R.id.next_Btn);
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();
		titleBar.setLogo(R.drawable.back);
		titleBar.setTitleLayoutBackground(R.drawable.project_top_bg);
		titleBar.setTitleText(R.string.register_text);
		titleBar.setTitleGravity(17, 17);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.register);
		// Read before initViews, which branches on it; -1 when the extra is missing.
		mode = getIntent().getIntExtra("returnpwd", -1);
		initViews();
		
		if (mode == 1) {
			passwordInput.setVisibility(View.VISIBLE);
			nextButton.setText("完成");
		}
	}

	/**
	 * 判断手机号码是否正确
	 * 
	 * @param phoneNumber
	 */
	public boolean isPhoneValid(String phoneNumber) {
		// Checks emptiness, then the agreement box, then the mobile format, stopping at the first
		// failure; a format failure shows no toast.
		if (phoneNumber == null || phoneNumber.equals("")) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (!agreementCheck.isChecked()) {
			Toast.makeText(this, "请勾选用户协议！", Toast.LENGTH_SHORT).show();
			return false;
		}

		// The +86 prefix is removed only from this local copy, for the format check.
		if (phoneNumber.startsWith("+86"))
			phoneNumber = phoneNumber.replace("+86", "");

		if (!StringUtils.isMobile(phoneNumber)) {
			return false;
		}

		return true;
	}

	public void onAction(View v) {

		switch (v.getId()) {
		case R.id.next_Btn:
			phone = phoneInput.getText().toString().trim();
			if (mode == 0 ) {

				// Each tap advances one step, hiding the current input and showing the next.
				if (phoneInput.getVisibility() == View.VISIBLE) {
					if (isPhoneValid(phone)) {
						// The phone request carries the type "2", and no handler is given for its
						// result.
						sendRequest(RequestFactory.buildPhoneTypeRequest(phone, "2"));
						showToast("正在为您获取验证码");
						phoneInput.setVisibility(View.GONE);
						agreementLayout.setVisibility(View.GONE);
						codeInput.setVisibility(View.VISIBLE);
					} 
				} else if (codeInput.getVisibility() == View.VISIBLE) {
					// The code is only stored here; it is sent with the new password in the last
					// step.
					code = codeInput.getText().toString().trim();
					if (StringUtils.isEmpty(code)) {
						showToast("请输入验证码");
						return;
					}
					codeInput.setVisibility(View.GONE);
					agreementLayout.setVisibility(View.GONE);
					passwordInput.setVisibility(View.VISIBLE);
				} else if (passwordInput.getVisibility() == View.VISIBLE) {
					password = passwordInput.getText().toString().trim();
					if (StringUtils.isEmpty(password)) {
						showToast("请输入密码");
						return;
					}
					showLoading("修改密碼...");
					// The device identifier is sent along with phone, password and code.
					sendRequest(
							RequestFactory.buildVerifyCodeRequest(phone,	password, code, telephonyManager.getDeviceId()), requestHandler);

				}
			} else if (mode == 1 && isPhoneValid(phone)) {
				
				// The password is checked before the nickname, so an empty password is reported
				// first.
				password = passwordInput.getText().toString().trim();
				nickname = codeInput.getText().toString().trim();
				if (StringUtils.isEmpty(password)) {
					showToast("请输入密码");
					return;
				}
				if (StringUtils.isEmpty(nickname)) {
					showToast("请填写昵称");
					return;
				}
				showLoading("注冊账户...");
				// For registration the device identifier gets "cf" appended.
				sendRequest(RequestFactory.buildAccountCreateRequest("0", phone, password,
									telephonyManager.getDeviceId() + "cf", nickname), requestHandler);
			}
			break;
		case R.id.agreement:
			// The agreement link opens the terms page, which is value 3 in OtherInfoActivity.
			Intent intent = new Intent(this, OtherInfoActivity.class);
			intent.putExtra("choosemore", 3);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Pending handler messages are cleared before the activity is torn down.
		requestHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
