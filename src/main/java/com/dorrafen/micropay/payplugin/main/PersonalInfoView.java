package com.dorrafen.micropay.payplugin.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvatra.core.http.protocol.message.Message2;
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
	private TextView  phoneView;
	private TextView  accountView;

	private EditText  nameInput;
	private EditText  emailInput;
	private EditText  addressInput;

	public PersonalInfoView( BaseActivity activity )
	{
		super( activity );
	}

	@Override protected final void setupTopBar()
	{
		super.setupTopBar();

		setTitle( "个人资料" );
		setLeftButtonVisible( true );
		setRightButtonVisible( true );
		setRightButtonText( "确定" );

		accountView = ( TextView ) findViewById( 2131230926 );
		nameInput = ( EditText ) findViewById( 2131230909 );
		emailInput = ( EditText ) findViewById( 2131230894 );
		addressInput = ( EditText ) findViewById( 2131230910 );
		phoneView = ( TextView ) findViewById( 2131230902 );

		AccountInfo account = payManager.getAccountInfo();

		accountView.setText( account.accountName );

		nameInput.setText( account.realName );

		emailInput.setText( account.email );

		addressInput.setText( account.address );

		if( account.phone.length() != 0 )
		{
			phoneView.setText( account.phone );
		}
		else
		{
			phoneView.setText( account.accountName );
		}

	}

	@Override protected final void handleUpdateResult( Message2 response )
	{
		super.handleUpdateResult( response );

		DialogHelper.dismissDialog();
		if( response.getStatus() != 101 )
		{
			showToast( "网络错误" );
		}
		else
		{
			// 更新个人信息
			if( response.getCode() == 205 )
			{
				// 更新个人信息成功
				if( response.getErrorCode() == 0 )
				{
					showToast( "修改个人信息成功" );

					payManager.getAccountInfo().realName = nameInput.getText().toString();
					payManager.getAccountInfo().email = emailInput.getText().toString();
					payManager.getAccountInfo().address = addressInput.getText().toString();
					payManager.getAccountInfo().phone = phoneView.getText().toString();

					activity.finish( Activity.RESULT_OK );
				}
				else
				{
					showToast( "修改个人信息失败:" + response.getMessage() );
				}
			}
		}
	}

	@Override protected final void buildContent( BaseActivity activity )
	{
		super.buildContent( activity );

		setOrientation( LinearLayout.VERTICAL );
		setBackgroundDrawable( DrawableLoader.loadAssetDrawable( "yjf_bg.png" ) );

		addView( createTopBar() );

		LinearLayout tipLayout = createTipLayout();

		ImageView iconView = loadImage( "yjf_warning.png" );

		TextView textView = createTextView( "为了您的账号安全,建议您完善个人信息" );
		textView.setTextColor( ColorPalette.colorDarkGray );

		tipLayout.addView( iconView );
		tipLayout.addView( textView );
		tipLayout.setBackgroundColor( ColorPalette.colorCloud );
		tipLayout.setPadding( Dimens.paddingSmall, (Dimens.paddingSmall+Dimens.spacingSmall), Dimens.paddingSmall,
				Dimens.paddingSmall );

		// 设置滑动界面
		ScrollView scrollView = createScrollView();
		addView( scrollView, createFullParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );

		LinearLayout root = createContentLayout();
		root.setPadding( Dimens.paddingSmall, (Dimens.paddingSmall+Dimens.spacingSmall), Dimens.paddingSmall,
				Dimens.paddingSmall );
		scrollView.addView( root );

		View nameItem = createFirstInputItem( "yjf_bg_list_item_1.9.png", "　用户账号 : ", "请填写汇宝钱包帐户",
				2131230926 );

		root.addView( nameItem );

		View accountItem = createInputItem( "yjf_bg_list_item_2.9.png", "　真实姓名 : ", "请填写真实姓名",
				2131230909 );

		root.addView( accountItem );

		View addressItem = createInputItem( "yjf_bg_list_item_2.9.png", "　　居住地 : ", "请填写您的居住地址",
				2131230910 );
		root.addView( addressItem );
		View phoneItem = createFirstInputItem( "yjf_bg_list_item_2.9.png", "　手机号码 : ", "请填写手机号码",
				2131230902 );
		root.addView( phoneItem );

		View emailItem = createInputItem( "yjf_bg_list_item_3.9.png", "　电子邮箱 : ", "请填写常用邮箱",
				2131230894 );
		root.addView( emailItem );

		setupTopBar();
	}

	@Override public final void onClick( View view )
	{
		switch( view.getId() )
		{

		case 2131230772:
			activity.finish();
			break;
		case 2131230774:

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

			AccountInfo userInfo = payManager.getAccountInfo();
			DialogHelper.showLoading( activity, "正在修改个人信息" );

			try
			{
				PayRequests.updateUserInfo( userInfo.userId, userInfo.accountName, account, email, userInfo.idCardNo,
						userInfo.sessionCode, address, payManager.getSessionId(), responseHandler );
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
