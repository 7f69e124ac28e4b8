/*
 * Lets the user set a payment password, using two inputs that get ids 103 and 104 in buildLayout.
 * initViews, called at the end of buildLayout, then fetches those inputs by id. A click on id
 * 2131230774 checks the inputs and sends PayRequests.resetPassword through the page's handler. The
 * reply comes back to onResponse as option 214. A click on id 2131230772 asks whether to quit and,
 * if the user confirms, calls AccountItem.finishWithFailure. If a child activity returns -1, this
 * page also finishes with -1.
 */
package com.dorrafen.micropay.payplugin.main;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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

@SuppressLint({"ViewConstructor"})
public final class SetPayPasswordPage extends BasePage
{
  // Both EditText fields are assigned only in initViews, so they stay null until buildLayout has
  // run.
  private EditText confirmPasswordInput;
  private EditText passwordInput;

  public SetPayPasswordPage(BaseActivity activity)
  {
    super(activity);
  }

  @Override
  protected final void initViews()
  {
    super.initViews();
    setTitle("设置支付密码");
    setBackVisible(true);
    setRightVisible(true);
    setRightText("完成");
    this.passwordInput = ((EditText)findViewById(103));
    this.confirmPasswordInput = ((EditText)findViewById(104));
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // A result code of -1 is Activity.RESULT_OK. In that case this page passes success on by
    // finishing with -1.
    if (resultCode == -1)
      this.activity.finish(-1);
  }

  @Override
  protected final void onResponse(Message2 message)
  {
    super.onResponse(message);
    // The loading dialog shown during submission closes on every reply, before the reply is
    // checked.
    DialogHelper.dismissDialog();
    // Any level other than 101 is reported as a network error. With level 101, only option 214 is
    // handled and all other options pass silently.
    if (message.getLevel() != 101) {
      showToast("网络错误");
    }
    else if (message.getOption() == 214) {
      if (message.getErrorCode() == 0) {
        showToast("设置支付密码成功");
        this.activity.finish(-1);
      }
      else {
        showToast("失败:" + message.getHeaderText());
      }
    }
  }

  @Override
  protected final void buildLayout(BaseActivity activity)
  {
    super.buildLayout(activity);
    setOrientation(1);
    setBackgroundDrawable(DrawableLoader.loadAssetDrawable("yjf_bg.png"));
    addView(createTitleBar());

    RelativeLayout body = new RelativeLayout(this.activity);
    ScrollView scrollView = createScrollView();
    body.addView(scrollView, createLayoutParams(-1, -1));

    addView(body, createLayoutParams(-1, -1));

    LinearLayout content = createColumn();
    // The top padding is the sum of two dimensions, so it is larger than the bottom padding.
    content.setPadding(0, Dimens.paddingSmall + Dimens.spacingSmall, 0, Dimens.paddingSmall);

    scrollView.addView(content);

    LinearLayout inputGroup = createColumn();

    // The trailing 103 and 104 are the ids that initViews uses to fetch the two inputs, so
    // changing them here means changing them there too.
    inputGroup.addView(createInputRow("yjf_bg_list_item_1.9.png", "支付密码 : ", "输入支付密码", 103));

    inputGroup.addView(createInputRow("yjf_bg_list_item_3.9.png", "重复输入 : ", "重复输入支付密码", 104));

    content.addView(inputGroup, createLayoutParams(-1, -2, Dimens.paddingTiny, 0, Dimens.paddingTiny, 0));

    TextView hintView = createTextView("为了确保您的资金安全,请设支付密码");
    hintView.setTextColor(ColorPalette.colorCharcoal);
    hintView.setTextSize(Dimens.textSizeMedium);

    content.addView(hintView, createLayoutParams(-1, -2, Dimens.paddingTiny, Dimens.paddingTiny, Dimens.paddingTiny, 0));

    initViews();
  }

  @Override
  public final void onClick(View view)
  {
    // Each failed check clears this flag. The request is sent only if it is still true.
    boolean valid = true;
    switch (view.getId())
    {
    case 2131230772:
      DialogInterface.OnClickListener quitListener = new DialogInterface.OnClickListener()
      {
        @Override
        public final void onClick(DialogInterface dialog, int which)
        {
          AccountItem.finishWithFailure(SetPayPasswordPage.this.activity);
        }
      };
      // A null second listener means only the confirming choice does anything. The dialog's other
      // choice just closes it.
      DialogHelper.showAlertDialog(this.activity, "提示", "支付没有完成，您是否退出支付服务？", quitListener, null, DrawableLoader.loadAssetDrawable("yjf_title_icon_question.png"), true);

      break;
    case 2131230774:
      // This counts raw characters. For example "12345" (5) is rejected and "123456" (6) passes.
      if (this.passwordInput.getText().toString().length() < 6)
      {
        showToast("请输入6位以上的支付密码");
        this.passwordInput.requestFocus();
        valid = false;
      }
      else {
        // The match check runs only after the length check passes. For example "123456" against
        // "123457" is rejected, and focus returns to the first field.
        if (!this.passwordInput.getText().toString().equals(this.confirmPasswordInput.getText().toString()))
        {
          showToast("支付密码不一致");
          this.passwordInput.requestFocus();
          valid = false;
        }
      }
      if (valid)
      {
        // This dialog stays up until onResponse dismisses it when the reply arrives.
        DialogHelper.showLoading(this.activity, "设置支付密码中");
        try
        {
          String accessId = this.payerSession.getAccessId();

          String currentUser = this.payerSession.getCurrentUser();
          String password = this.passwordInput.getText().toString();
          // The first password is sent twice, since the check above has already confirmed that the
          // second field is identical.
          PayRequests.resetPassword(currentUser, accessId, password, password, this.handler);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }

      }

    }

  }
}
