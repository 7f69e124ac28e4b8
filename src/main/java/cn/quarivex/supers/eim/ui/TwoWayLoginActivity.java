/*
 * Phone and password login screen. On creation it hides the keyboard, fills the phone field from
 * the SIM's line number when the SIM is ready, and reads the beforeLogin extra. On each resume it
 * overwrites both fields from the account rebuilt from stored preferences when that account has a
 * phone. The login button validates the fields, writes them into the shared user account and hands
 * that account and beforeLogin to LoginHelper; the two text links open the register screen with
 * modes 0 and 1.
 */
package cn.quarivex.supers.eim.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.R;
import cn.quarivex.supers.eim.connect.LoginHelper;
import cn.quarivex.supers.yqtree.base.BaseActivity2;
import cn.quarivex.supers.yqtree.base.PreferenceStore;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.model.UserAccount;

public class TwoWayLoginActivity extends BaseActivity2 {

	private EditText phoneInput, passwordInput;
	private TelephonyManager telephonyManager;
	private String simPhone = null, password, phone;
	private int beforeLogin;

	/**
	 * Checks the phone first, then the password, so only the first empty field gets an error and
	 * focus; returns true only when both are non-empty after trimming.
	 */
	private boolean validateInputs(TextView phone, TextView password) {
		boolean validated = false;
		String phoneStr = phone.getText().toString().trim();
		if (StringUtils.isEmpty(phoneStr)) {
			phone.setError("手机号不能为空");
			phone.setFocusable(true);
			phone.requestFocus();
		} else {
			String passwordStr = password.getText().toString().trim();
			if (StringUtils.isEmpty(passwordStr)) {
				password.setError("密码不能为空");
				password.setFocusable(true);
				password.requestFocus();
			} else {
				validated = true;
			}
		}
		return validated;
	}

	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.inputphonenumber_EditT);
		passwordInput = (EditText) findViewById(R.id.inputpwd_EditT);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			simPhone = telephonyManager.getLine1Number();
		}

		if (simPhone != null) {
			int length = simPhone.length();
			// Keeps the last 11 characters, so a number with a +86 prefix, 14 characters long,
			// loses its first three.
			if (length > 11) {
				simPhone = simPhone.substring(length - 11);
			}
			phoneInput.setText(simPhone);
		}
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();
		titleBar.setLogo(R.drawable.back);
		titleBar.setTitleLayoutBackground(R.drawable.project_top_bg);
		titleBar.setTitleText(R.string.login_text);
		titleBar.setTitleGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
	}

	public void onAction(View v) {
		switch (v.getId()) {
		case R.id.loginBtn:
			phone = phoneInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();
			if (validateInputs(phoneInput, passwordInput)) {
				UserAccount ua = appContext.getUserAccount();
				ua.setPhone(phone);
				ua.setPassword(password);
				new LoginHelper(this, ua, beforeLogin);
			}
			break;
		case R.id.returnpwd_TextV:
			IntentNavigator.openRegister(this, 0);
			break;
		case R.id.registeraccount_TextV:
			IntentNavigator.openRegister(this, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate and the content layout, so the window opens with the keyboard
		// hidden and resizes when the keyboard appears.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.login);
		initViews();

		Intent intent = getIntent();
		beforeLogin = intent.getIntExtra("beforeLogin", 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserAccount userAccount = appContext
				.buildUser(PreferenceStore
						.getInstance(getApplicationContext()));

		// Runs after onCreate, so stored credentials replace the SIM number that initViews filled
		// in.
		if (userAccount != null) {
			String p = userAccount.getPhone();
			if (p != null) {
				phoneInput.setText(userAccount.getPhone());
				passwordInput.setText(userAccount.getPassword());
			}
		}
	}
}
