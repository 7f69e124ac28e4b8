/*
 * Shows and edits the profile of the session's default account. buildLayout builds a tip row and a
 * scroll view with five labeled rows, each given a numeric id. initViews later looks those ids up
 * and fills the rows from payerSession.getDefaultAccount(), so it is called at the end of
 * buildLayout, after the rows exist. onClick validates the form, shows a loading dialog and sends
 * an update request. onResponse closes the dialog and, after a successful update, copies the form
 * values into the session account and finishes with RESULT_OK.
 */
package com.dorrafen.micropay.payplugin.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvatra.sdk.client.api.message.Message2;
import com.dorrafen.micropay.payplugin.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.model.AccountInfo;
import com.dorrafen.micropay.payplugin.resource.ColorPalette;
import com.dorrafen.micropay.payplugin.resource.Dimens;
import com.dorrafen.micropay.payplugin.resource.DrawableLoader;
import com.dorrafen.micropay.payplugin.network.DialogHelper;
import com.dorrafen.micropay.payplugin.network.PayRequests;

import java.util.regex.Pattern;

/**
 * 个人资料页面
 */
@SuppressLint("ViewConstructor")
public final class PersonalInfoView extends BasePage
{
	/**
	 * Account and phone are held as plain TextViews because their rows come from createSelectRow;
	 * name, email and address use createInputRow and are editable.
	 */
	private TextView  phoneView;
	private TextView  accountView;

	private EditText  nameInput;
	private EditText  emailInput;
	private EditText  addressInput;

	public PersonalInfoView( BaseActivity activity )
	{
		super( activity );
	}

	@Override protected final void initViews()
	{
		super.initViews();

		setTitle( "个人资料" );
		setBackVisible( true );
		setRightVisible( true );
		setRightText( "确定" );

		// Each id here must match the one passed to the row builders in buildLayout; editing one
		// side alone breaks the lookup and the later setText calls.
		accountView = ( TextView ) findViewById( 2131230926 );
		nameInput = ( EditText ) findViewById( 2131230909 );
		emailInput = ( EditText ) findViewById( 2131230894 );
		addressInput = ( EditText ) findViewById( 2131230910 );
		phoneView = ( TextView ) findViewById( 2131230902 );

		AccountInfo account = payerSession.getDefaultAccount();

		accountView.setText( account.userName );

		nameInput.setText( account.realName );

		emailInput.setText( account.email );

		addressInput.setText( account.address );

		// With an empty mobile, the phone row shows userName instead, so phoneView is never filled
		// from an empty mobile value.
		if( account.mobile.length() != 0 )
		{
			phoneView.setText( account.mobile );
		}
		else
		{
			phoneView.setText( account.userName );
		}

	}

	@Override protected final void onResponse( Message2 response )
	{
		super.onResponse( response );

		DialogHelper.dismissDialog();
		// Any level other than 101 is reported as a network error whatever the option; with level
		// 101, only option 205 is acted on and others are ignored.
		if( response.getLevel() != 101 )
		{
			showToast( "网络错误" );
		}
		else
		{
			// 更新个人信息
			if( response.getOption() == 205 )
			{
				// 更新个人信息成功
				if( response.getErrorCode() == 0 )
				{
					showToast( "修改个人信息成功" );

					// The session account changes only after the server reports error code 0, so a
					// failed update leaves it as it was; mobile is read from phoneView, which may
					// hold the userName fallback set in initViews.
					payerSession.getDefaultAccount().realName = nameInput.getText().toString();
					payerSession.getDefaultAccount().email = emailInput.getText().toString();
					payerSession.getDefaultAccount().address = addressInput.getText().toString();
					payerSession.getDefaultAccount().mobile = phoneView.getText().toString();

					activity.finish( Activity.RESULT_OK );
				}
				else
				{
					// On failure the page stays open and shows the response header text after the
					// message.
					showToast( "修改个人信息失败:" + response.getHeaderText() );
				}
			}
		}
	}

	@Override protected final void buildLayout( BaseActivity activity )
	{
		super.buildLayout( activity );

		setOrientation( LinearLayout.VERTICAL );
		setBackgroundDrawable( DrawableLoader.loadAssetDrawable( "yjf_bg.png" ) );

		addView( createTitleBar() );

		LinearLayout tipLayout = createRow();

		ImageView iconView = createImageView( "yjf_warning.png" );

		TextView textView = createTextView( "为了您的账号安全,建议您完善个人信息" );
		textView.setTextColor( ColorPalette.colorDarkGray );

		tipLayout.addView( iconView );
		tipLayout.addView( textView );
		tipLayout.setBackgroundColor( ColorPalette.colorCloud );
		// Uses the same padding scheme as the scroll content: paddingSmall on each side, plus
		// spacingSmall added to the top.
		tipLayout.setPadding( Dimens.paddingSmall, (Dimens.paddingSmall+Dimens.spacingSmall), Dimens.paddingSmall,
				Dimens.paddingSmall );

		// 设置滑动界面
		ScrollView scrollView = createScrollView();
		addView( scrollView, createLayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );

		LinearLayout root = createColumn();
		root.setPadding( Dimens.paddingSmall, (Dimens.paddingSmall+Dimens.spacingSmall), Dimens.paddingSmall,
				Dimens.paddingSmall );
		scrollView.addView( root );

		// These ids are the ones initViews uses to find each row, so the order of rows here
		// changes only the layout, not the binding.
		View nameItem = createSelectRow( "yjf_bg_list_item_1.9.png", "　用户账号 : ", "请填写汇宝钱包帐户",
				2131230926 );

		root.addView( nameItem );

		View accountItem = createInputRow( "yjf_bg_list_item_2.9.png", "　真实姓名 : ", "请填写真实姓名",
				2131230909 );

		root.addView( accountItem );

		View addressItem = createInputRow( "yjf_bg_list_item_2.9.png", "　　居住地 : ", "请填写您的居住地址",
				2131230910 );
		root.addView( addressItem );
		View phoneItem = createSelectRow( "yjf_bg_list_item_2.9.png", "　手机号码 : ", "请填写手机号码",
				2131230902 );
		root.addView( phoneItem );

		View emailItem = createInputRow( "yjf_bg_list_item_3.9.png", "　电子邮箱 : ", "请填写常用邮箱",
				2131230894 );
		root.addView( emailItem );

		initViews();
	}

	@Override public final void onClick( View view )
	{
		switch( view.getId() )
		{

		case 2131230772:
			activity.finish();
			break;
		case 2131230774:

			// Checks run in order: name, address, phone, email. The first empty or bad field shows
			// a toast, takes focus and returns before any request or dialog.
			String account = nameInput.getText().toString();
			if( account.length() == 0 )
			{
				showToast( "请输入有效的账户名字" );
				nameInput.requestFocus();
				return;
			}

			String address = addressInput.getText().toString();

			if( address.length() == 0 )
			{
				showToast( "请输入有效的居住地" );
				addressInput.requestFocus();
				return;
			}

			String mobile = phoneView.getText().toString();
			if( mobile.length() == 0 )
			{
				showToast( "请检查您的手机号是否正确！码" );
				phoneView.requestFocus();
				return;
			}

			String email = emailInput.getText().toString();
			// Email is required; an empty field gets the same message as a malformed one.
			if( email.length() != 0 )
			{
				boolean checkEmail = Pattern
						.compile( "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$" )
						.matcher( email ).matches();
				if( false == checkEmail )
				{
					showToast( "请输入有效的邮箱地址" );
					emailInput.requestFocus();
					return;
				}
			}
			else
			{
				showToast( "请输入有效的邮箱地址" );
				emailInput.requestFocus();
				return;
			}

			// userId, userName, province and city come from the stored account; only name, email
			// and address come from the form.
			AccountInfo userInfo = payerSession.getDefaultAccount();
			DialogHelper.showLoading( activity, "正在修改个人信息" );

			// The catch dismisses the loading dialog shown above so it does not stay open when the
			// request cannot be made.
			try
			{
				PayRequests.updateUserInfo( userInfo.userId, userInfo.userName, account, email, userInfo.province,
						userInfo.city, address, payerSession.getAccessId(), handler );
			}
			catch( Exception e )
			{
				e.printStackTrace();
				DialogHelper.dismissDialog();
				showToast( "请求修改个人信息失败" );
			}
			break;
		default:
			break;
		}
	}
}
