/*
 * Picks the page for a launch from the integer type that BaseActivity read from the Intent and
 * installs it as the content view, which makes it the target of every forwarded event. Types with
 * no case here, such as ACTIVITY_LOADING (1) and ACTIVITY_MACRO_COMM_REG (9), leave no page
 * installed.
 */
package com.dorrafen.micropay.payplugin.activity;

import android.os.Bundle;

import com.dorrafen.micropay.payplugin.main.AboutView;
import com.dorrafen.micropay.payplugin.main.AddBankCardView;
import com.dorrafen.micropay.payplugin.main.AgreementView;
import com.dorrafen.micropay.payplugin.main.BankCardInputView;
import com.dorrafen.micropay.payplugin.main.BankPhoneVerifyPage;
import com.dorrafen.micropay.payplugin.main.FindPasswordView;
import com.dorrafen.micropay.payplugin.main.FindPayPasswordPage;
import com.dorrafen.micropay.payplugin.main.LoadingPage;
import com.dorrafen.micropay.payplugin.main.ModifyPasswordView;
import com.dorrafen.micropay.payplugin.main.PayMainPage;
import com.dorrafen.micropay.payplugin.main.PaySuccessPage;
import com.dorrafen.micropay.payplugin.main.PersonalInfoView;
import com.dorrafen.micropay.payplugin.main.RegisterPage;
import com.dorrafen.micropay.payplugin.main.SetPasswordView;
import com.dorrafen.micropay.payplugin.main.SetPayPasswordPage;
import com.dorrafen.micropay.payplugin.main.SettingsView;
import com.dorrafen.micropay.payplugin.main.SmsCodeRegisterView;
import com.dorrafen.micropay.payplugin.main.WebPageView;

public class YijiPayActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base onCreate validates the launch and runs the shared init before any page is
		// built, so page constructors can rely on the session and metrics.
		super.onCreate(savedInstanceState);
		
		// The base class has already called finish for a rejected launch, so no page is built.
		if (!mIsInitSuccess)
			return ;

		// Every page takes this activity, through which it reaches the argument Bundle and the
		// forwarded events.
		switch (mActivityType) {
		case ACTIVITY_PAY_OK:
			setContentView(new PaySuccessPage(this));
			break;
		case ACTIVITY_MACRO_PAY_MAIN:
			setContentView(new PayMainPage(this));
			break;
		case ACTIVITY_MACRO_PAY_ACCOUNT:
			setContentView(new PersonalInfoView(this));
			break;
		case ACTIVITY_MACRO_ADD_PAY_BANK:
			setContentView(new AddBankCardView(this));
			break;
		case ACTIVITY_MACRO_LOADING:
			setContentView(new LoadingPage(this));
			break;
		case ACTIVITY_MACRO_SET_PAY_PWD:
			setContentView(new SetPasswordView(this));
			break;
		case ACTIVITY_MACRO_NET_BANK:
			setContentView(new WebPageView(this));
			break;
		case ACTIVITY_MACRO_SETTING:
			setContentView(new SettingsView(this));
			break;
		case ACTIVITY_MACRO_ABOUT:
			setContentView(new AboutView(this));
			break;
		case ACTIVITY_MACRO_MODIFY_PAY_PWD:
			setContentView(new ModifyPasswordView(this));
			break;
		case ACTIVITY_MACRO_AGRESSMENT:
			setContentView(new AgreementView(this));
			break;
		case ACTIVITY_MACRO_INPUT_PHONE:
			setContentView(new RegisterPage(this));
			break;
		case ACTIVITY_MACRO_INPUT_BANK_NUMBER:
			setContentView(new BankCardInputView(this));
			break;
		case ACTIVITY_MACRO_INPUT_BACK_VERIFY:
			setContentView(new BankPhoneVerifyPage(this));
			break;
		case ACTIVITY_MACRO_INPUT_VIRIFY:
			setContentView(new SmsCodeRegisterView(this));
			break;
		case ACTIVITY_MACRO_RESET_PAY_PWD_SET:
			setContentView(new FindPasswordView(this));
			break;
		case ACTIVITY_MACRO_RESET_PAY_PWD_VERIFY:
			setContentView(new FindPayPasswordPage(this));
			break;
			
			case ACTIVITY_MACRO__TRUST_SET_PAY_PWD:
			setContentView(new SetPayPasswordPage(this));
			break;
		// With no page set, mBaseView stays null, and the first forwarded lifecycle call, such as
		// onStart, goes through checkInit and ends the activity.
		default:
			break;
		}
	}
}
