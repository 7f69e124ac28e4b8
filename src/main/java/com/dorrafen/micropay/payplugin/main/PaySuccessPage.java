package com.dorrafen.micropay.payplugin.main;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrafen.micropay.payplugin.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.resource.ColorPalette;
import com.dorrafen.micropay.payplugin.resource.Dimens;
import com.dorrafen.micropay.payplugin.resource.DrawableLoader;

/**
 * Built in code rather than inflated, so the view constructor lint check is suppressed.
 */
@SuppressLint({"ViewConstructor"})
public final class PaySuccessPage extends BasePage
{
  private LinearLayout amountRow;
  private Button confirmButton;

  public PaySuccessPage(BaseActivity paramBaseActivity)
  {
    super(paramBaseActivity);
  }

  @Override
  protected final void initViews()
  {
    super.initViews();
    setTitle("示例支付");
    // No back button, so the confirm button is the intended way to leave this page.
    setBackVisible(false);

    // Id 2131230908 is the value view created in buildContent for the account header.
    TextView localTextView1 = (TextView)findViewById(2131230908);

    // The default account's name is shown only while a login is pending; otherwise the field is
    // cleared.
    if (this.payerSession.isLoginPending())
      localTextView1.setText(this.payerSession.getDefaultAccount().userName);
    else
      localTextView1.setText("");
    // Id 2131230891 is the greeting view, whose text is replaced by the built welcome message.
    TextView localTextView2 = (TextView)findViewById(2131230891);
    localTextView2.setText(BaseActivity.buildWelcomeMsg());
    this.confirmButton = ((Button)findViewById(2131230778));
    // The button's id is set in buildContent before initViews runs, so this lookup depends on that
    // order.
    this.confirmButton.setOnClickListener(this);
  }

  @Override
  protected final void buildLayout(BaseActivity paramBaseActivity)
  {
    super.buildLayout(paramBaseActivity);
    setOrientation(1);
    setBackgroundDrawable(DrawableLoader.loadAssetDrawable("yjf_bg.png"));
    addView(createTitleBar());

    ScrollView localScrollView = createScrollView();
    addView(localScrollView, createLayoutParams(-1, -1));
    LinearLayout localLinearLayout1 = createColumn();
    localLinearLayout1.setPadding(Dimens.paddingSmall, 0, Dimens.paddingSmall, Dimens.paddingSmall);

    localScrollView.addView(localLinearLayout1);

    // Account header, built but kept hidden
    RelativeLayout localRelativeLayout1 = new RelativeLayout(this.activity);
    localRelativeLayout1.setPadding(0, 0, 0, Dimens.paddingMedium);
    localRelativeLayout1.setBackgroundDrawable(DrawableLoader.loadAssetDrawable("yjf_bill_goods.png"));

    LinearLayout localLinearLayout2 = createRow();

    localLinearLayout2.addView(createTextView("小付婆用户"));

    TextView localTextView = createValueView("12345678999", 2131230908);

    localLinearLayout2.addView(localTextView);

    localLinearLayout2.addView(createValueView("晚上好", 2131230891));

    localRelativeLayout1.addView(localLinearLayout2, createRuleParams(13));

    localLinearLayout1.addView(localRelativeLayout1, createLayoutParams(-1, -2, 0, 0, 0, Dimens.paddingTiny));

    // Visibility 8 is GONE, so the header takes no space in the layout.
    localRelativeLayout1.setVisibility(8);

    RelativeLayout localRelativeLayout3 = new RelativeLayout(this.activity);
    localRelativeLayout3.setBackgroundDrawable(DrawableLoader.loadAssetDrawable("yjf_bill_success.png"));

    LinearLayout localLinearLayout6 = createRow();
    localLinearLayout6.addView(createImageView("yjf_image_success.png"));
    TextView localTextView3 = createValueView("你已经付款成功 ", 0);

    localTextView3.setTextColor(ColorPalette.colorDarkGray);
    localLinearLayout6.addView(localTextView3);
    localRelativeLayout3.addView(localLinearLayout6, createRuleParams(13));

    localLinearLayout1.addView(localRelativeLayout3, createLayoutParams(-1, -2, 0, Dimens.paddingTiny, 0, 0));

    LinearLayout localLinearLayout7 = createColumn();
    localLinearLayout7.setGravity(17);
    localLinearLayout7.setBackgroundDrawable(DrawableLoader.loadAssetDrawable("yjf_bill_money02.png"));

    // The trade key is shown in the amount row, followed by the currency label.
    String str = this.payerSession.getTradeKey();

    LinearLayout localLinearLayout8 = createRow();
    localLinearLayout8.addView(createTextView("支付金额 : "), createLayoutParams(-2, -2));

    LinearLayout localLinearLayout9 = createRow();
    localLinearLayout8.addView(localLinearLayout9, createLayoutParams(-2, -2));

    TextView localTextView4 = createValueView(str, 2131230895);

    localTextView4.setTextColor(ColorPalette.colorDarkGray);
    localLinearLayout9.addView(localTextView4, createLayoutParams(-2, -2));
    // Zero width with wrap height; the label relies on the parent's layout to be measured.
    localLinearLayout9.addView(createTextView("元"), createLayoutParams(0, -2));

    // Replaces the params set when the row was added, so the row fills the width.
    localLinearLayout8.setLayoutParams(createLayoutParams(-1, -2));
    this.amountRow = localLinearLayout8;

    localLinearLayout7.addView(this.amountRow, createLayoutParams(-2, -2, 0, Dimens.paddingTiny, 0, Dimens.paddingTiny));

    localLinearLayout1.addView(localLinearLayout7, createLayoutParams(-1, -2));

    Button localButton = createButton("yjf_button_01_nomal.png", "yjf_button_01_down.png", "确定");

    localButton.setId(2131230778);
    localButton.setTextSize(Dimens.textSizeLarge);

    // The top margin uses the button height, leaving a gap of one button above it.
    localLinearLayout1.addView(localButton, createLayoutParams(-1, -2, 0, Dimens.buttonHeight, 0, 0));

    // Called last so every id looked up in initViews already exists.
    initViews();
  }

  @Override
  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case 2131230778:
      this.activity.finish(-1);
      // Finishes once with the -1 result code and once through the plain activity finish.
      this.activity.finish();
      break;
    }
  }
}
