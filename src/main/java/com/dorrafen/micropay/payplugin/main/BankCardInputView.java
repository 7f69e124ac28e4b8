/*
 * First step of adding a card. The user types a card number, which CardNumberWatcher groups in
 * fours, and the next button checks it and asks the server about it through
 * PayRequests.requestBankInfo. onResponse turns a successful lookup into a BankCard stored in
 * payerSession, then opens page 5 for request code 105. When that page returns OK, this activity
 * also finishes with OK, while back finishes with RESULT_CANCELED. buildLayout creates the views
 * and calls initViews, which finds the input and attaches the watcher.
 */
package com.dorrafen.micropay.payplugin.main;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static com.dorrafen.micropay.payplugin.resource.Dimens.paddingSmall;
import static com.dorrafen.micropay.payplugin.resource.Dimens.spacingSmall;
import static com.dorrafen.micropay.payplugin.resource.Dimens.textSizeMedium;
import static com.dorrafen.micropay.payplugin.resource.Dimens.paddingTiny;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.a.b.model.EditableRecord;
import com.welvatra.sdk.client.api.message.Message2;
import com.dorrafen.micropay.payplugin.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.adapter.AccountItem;
import com.dorrafen.micropay.payplugin.model.BankCard;
import com.dorrafen.micropay.payplugin.resource.ColorPalette;
import com.dorrafen.micropay.payplugin.resource.DrawableLoader;
import com.dorrafen.micropay.payplugin.network.DialogHelper;
import com.dorrafen.micropay.payplugin.network.PayRequests;

/**
 * 输入银行卡号
 */

@SuppressLint("ViewConstructor")
public final class BankCardInputView extends BasePage {
    /**
     * Package-private so CardNumberWatcher can read its cursor and rewrite its text.
     */
    EditText cardNoInput;

    public BankCardInputView(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("银行卡号");
        setBackVisible(true);
        setRightVisible(true);
        setRightText("下一步");
        // Finds the input row that buildLayout created with the same id; the watcher is attached
        // only after the row exists.
        cardNoInput = (EditText) findViewById(2131230888);
        cardNoInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        cardNoInput.addTextChangedListener(new CardNumberWatcher(this));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) { // 根据标识判断从子界面回到主页面
                // Request code 105 comes from openPageForResult(5, 105); when the next page
                // finishes OK, this activity also finishes with RESULT_OK.
                case 105:
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The loading dialog from onClick is dismissed for every reply, before the level or option is
     * checked.
     */
    @Override
    protected void onResponse(Message2 response) {
        super.onResponse(response);
        DialogHelper.dismissDialog();
        // Any reply whose level is not 101 is reported as a network error; at that level only
        // option 612 is acted on.
        if (response.getLevel() != 101) {
            showToast("网络错误");
        } else if (response.getOption() == 612) {
            // A non-zero error code is passed to showError with a lookup-failed title, and no page
            // opens.
            if (response.getErrorCode() != 0) {
                showError(response, "银行卡查询失败");
            } else {
                EditableRecord data = response.toPacket();
                BankCard bankCard = new BankCard();
                // The number is taken as displayed, so it keeps the spaces the watcher inserted;
                // AddBankCardView strips spaces when it reads the number back.
                bankCard.bankCardNumber = cardNoInput.getText().toString();
                bankCard.serialNumber = data.getString("serialNumber");
                // The server's bankCode is stored as bankForShort, which AddBankCardView later
                // sends as the bank code.
                bankCard.bankForShort = data.getString("bankCode");
                bankCard.bankName = data.getString("bankName");
                this.payerSession.setListener(bankCard);
                openPageForResult(5, 105);
            }
        }
    }

    /**
     * Stacks, top to bottom: the title bar, the padded card-number input, a limits caption, a
     * centred limits image, and a note that credit cards are not supported.
     */
    @Override
    protected void buildLayout(BaseActivity activity) {
        super.buildLayout(activity);
        setOrientation(LinearLayout.VERTICAL);// 设置垂直方向
        setBackgroundDrawable(DrawableLoader.loadAssetDrawable("yjf_bg.png"));// 背景图

        addView(createTitleBar());// 添加头部
        LinearLayout topLayout = createColumn();
        topLayout.setPadding(0, paddingSmall+spacingSmall, 0, paddingSmall);
        addView(topLayout);

        LinearLayout baseLayout = createColumn();
        baseLayout.addView(createInputRow("yjf_bg_list_item_0.9.png", "银行卡号 : ", "请输入银行卡号",
                2131230888));
        topLayout.addView(baseLayout,
                createLayoutParams(MATCH_PARENT, WRAP_CONTENT, paddingTiny, 0, paddingTiny, 0));

        TextView textLeft = createTextView("支持的银行卡以及单笔，当日支付限额:");
        textLeft.setTextColor(ColorPalette.colorCharcoal);
        textLeft.setTextSize(textSizeMedium);
        addView(textLeft, createLayoutParams(MATCH_PARENT, WRAP_CONTENT, paddingTiny, paddingTiny, paddingTiny, 0));

        ImageView image = createImageView("zhifushangxian.png");
        LinearLayout.LayoutParams imageParams = createLayoutParams(WRAP_CONTENT, WRAP_CONTENT, paddingTiny, 0, paddingTiny, 0);
        imageParams.gravity = Gravity.CENTER;
        imageParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        imageParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        image.setScaleType(ScaleType.CENTER_INSIDE);
        addView(image, imageParams);

        TextView textRight = createTextView(" *暂不支持信用卡支付");
        textRight.setTextColor(ColorPalette.colorCharcoal);
        textRight.setTextSize(textSizeMedium);
        addView(textRight, createLayoutParams(MATCH_PARENT, WRAP_CONTENT, paddingTiny, 0, paddingTiny, 0));

        this.initViews();
    }

    /**
     * Next strips spaces and checks the number with AccountItem. Only when it passes does it show
     * a loading dialog and send the lookup, whose reply arrives in onResponse.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131230774:
                boolean ok = true;
                String cardNo = cardNoInput.getText().toString().trim().replaceAll(" ", "");
                if (!AccountItem.isAccountNumber(cardNo)) {
                    showToast("请输入有效的银行卡号");
                    cardNoInput.requestFocus();
                    ok = false;
                }
                if (ok) {
                    DialogHelper.showLoading(activity, "正在查询银行卡");
                    String account = cardNoInput.getText().toString().trim().replaceAll(" ", "");
                    try {
                        PayRequests.requestBankInfo(account, handler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2131230772:
                // Back finishes with RESULT_CANCELED and an empty intent.
                Intent intent = new Intent();
                activity.setResult(Activity.RESULT_CANCELED, intent);
                activity.finish();
                break;
            default:
                break;

        }
    }

}
