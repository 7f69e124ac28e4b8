/*
 * Builds a payment-success screen entirely in code: a title bar, then a scroll view holding a
 * hidden account header, a success banner, an amount panel and a confirm button. The amount comes
 * from the session config's tradeAmount. buildLayout gives several views fixed ids and ends by
 * calling initViews, which finds them by those ids to fill in the user name and greeting and to
 * attach the click listener. The layout must therefore exist before the lookup. onClick handles
 * only the confirm button's id and closes the activity.
 */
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

@SuppressLint({"ViewConstructor"})
public final class PaySuccessPage extends BasePage
{
  // Holds the amount line (label, value and currency) built in buildLayout.
  private LinearLayout amountRow;
  // This is the same Button created as okButton in buildLayout, reached again through id
  // 2131230778.
  private Button confirmButton;

  public PaySuccessPage(BaseActivity activity)
  {
    super(activity);
  }

  @Override
  protected final void initViews()
  {
    super.initViews();
    setTitle("示例支付");
    setBackVisible(false);

    // This finds the value view given id 2131230908 in buildLayout and overwrites its
    // "12345678999" placeholder text.
    TextView userNameView = (TextView)findViewById(2131230908);

    // Only when isLoginPending() is true does the default account's user name appear; otherwise
    // the field is cleared to an empty string.
    if (this.payerSession.isLoginPending())
      userNameView.setText(this.payerSession.getDefaultAccount().userName);
    else
      userNameView.setText("");
    TextView greetingView = (TextView)findViewById(2131230891);
    // This replaces the "晚上好" placeholder in the view with id 2131230891.
    greetingView.setText(BaseActivity.buildWelcomeMsg());
    this.confirmButton = ((Button)findViewById(2131230778));
    this.confirmButton.setOnClickListener(this);
  }

  @Override
  protected final void buildLayout(BaseActivity activity)
  {
    super.buildLayout(activity);
    // Orientation 1 is LinearLayout.VERTICAL, so the title bar sits above the scroll view.
    setOrientation(1);
    setBackgroundDrawable(DrawableLoader.loadAssetDrawable("yjf_bg.png"));
    addView(createTitleBar());

    ScrollView scrollView = createScrollView();
    // In these layout params -1 means MATCH_PARENT and -2 means WRAP_CONTENT.
    addView(scrollView, createLayoutParams(-1, -1));
    LinearLayout content = createColumn();
    content.setPadding(Dimens.paddingSmall, 0, Dimens.paddingSmall, Dimens.paddingSmall);

    scrollView.addView(content);

    // Account header, built but kept hidden
    RelativeLayout accountHeader = new RelativeLayout(this.activity);
    accountHeader.setPadding(0, 0, 0, Dimens.paddingMedium);
    accountHeader.setBackgroundDrawable(DrawableLoader.loadAssetDrawable("yjf_bill_goods.png"));

    LinearLayout headerRow = createRow();

    headerRow.addView(createTextView("小付婆用户"));

    TextView userNameView = createValueView("12345678999", 2131230908);

    headerRow.addView(userNameView);

    headerRow.addView(createValueView("晚上好", 2131230891));

    // Rule 13 matches RelativeLayout.CENTER_IN_PARENT, which centres the row inside the header.
    accountHeader.addView(headerRow, createRuleParams(13));

    content.addView(accountHeader, createLayoutParams(-1, -2, 0, 0, 0, Dimens.paddingTiny));

    // Visibility 8 is View.GONE, so the header takes no space. Its child views still exist, which
    // lets initViews find ids 2131230908 and 2131230891.
    accountHeader.setVisibility(8);

    RelativeLayout successBanner = new RelativeLayout(this.activity);
    successBanner.setBackgroundDrawable(DrawableLoader.loadAssetDrawable("yjf_bill_success.png"));

    LinearLayout successRow = createRow();
    successRow.addView(createImageView("yjf_image_success.png"));
    // Id 0 is passed because nothing looks this text view up later.
    TextView successText = createValueView("你已经付款成功 ", 0);

    successText.setTextColor(ColorPalette.colorDarkGray);
    successRow.addView(successText);
    successBanner.addView(successRow, createRuleParams(13));

    content.addView(successBanner, createLayoutParams(-1, -2, 0, Dimens.paddingTiny, 0, 0));

    LinearLayout amountPanel = createColumn();
    // Gravity 17 is Gravity.CENTER, which centres the amount line in the panel.
    amountPanel.setGravity(17);
    amountPanel.setBackgroundDrawable(DrawableLoader.loadAssetDrawable("yjf_bill_money02.png"));

    // The order's amount (418's tradeAmount, as the pay page shows it), followed by the currency label.
    String tradeAmount = this.payerSession.getConfig().tradeAmount;

    LinearLayout amountLine = createRow();
    amountLine.addView(createTextView("支付金额 : "), createLayoutParams(-2, -2));

    LinearLayout amountValueRow = createRow();
    amountLine.addView(amountValueRow, createLayoutParams(-2, -2));

    TextView amountView = createValueView(tradeAmount, 2131230895);

    amountView.setTextColor(ColorPalette.colorDarkGray);
    amountValueRow.addView(amountView, createLayoutParams(-2, -2));
    amountValueRow.addView(createTextView("元"), createLayoutParams(0, -2));

    amountLine.setLayoutParams(createLayoutParams(-1, -2));
    this.amountRow = amountLine;

    amountPanel.addView(this.amountRow, createLayoutParams(-2, -2, 0, Dimens.paddingTiny, 0, Dimens.paddingTiny));

    content.addView(amountPanel, createLayoutParams(-1, -2));

    Button okButton = createButton("yjf_button_01_nomal.png", "yjf_button_01_down.png", "确定");

    okButton.setId(2131230778);
    okButton.setTextSize(Dimens.textSizeLarge);

    content.addView(okButton, createLayoutParams(-1, -2, 0, Dimens.buttonHeight, 0, 0));

    // initViews must run last, because it looks up views that only exist once the steps above have
    // added them.
    initViews();
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case 2131230778:
      // The value -1 goes to BaseActivity's own finish(int) first, and the standard finish() then
      // closes the activity.
      this.activity.finish(-1);
      this.activity.finish();
      break;
    }
  }
}
