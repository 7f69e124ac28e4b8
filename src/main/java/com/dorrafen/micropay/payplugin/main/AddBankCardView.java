/*
 * Builds the bank-card binding page. It shows the card number and bank name already stored in the
 * session and collects the real name, ID number and phone. It checks those fields and the
 * agreement tick, then sends a bind request through PayRequests. Replies arrive in onResponse: the
 * sign-application reply stores its seqId and opens a page for result 1, and an OK result there
 * finishes the activity. The sign reply, on success, calls PayerApi.loadAccount with
 * RefreshCallback. buildLayout must run first, because it creates every view, bankIcon included,
 * and ends by calling initViews, which finds the inputs by the ids given to the rows.
 */
package com.dorrafen.micropay.payplugin.main;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static com.dorrafen.micropay.payplugin.resource.Dimens.spacingSmall;
import static com.dorrafen.micropay.payplugin.resource.Dimens.textSizeMedium;
import static com.dorrafen.micropay.payplugin.resource.Dimens.paddingTiny;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.a.a.a.b.model.EditableRecord;
import com.welvatra.sdk.client.api.message.Message2;
import com.dorrafen.micropay.payplugin.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.adapter.AccountItem;
import com.dorrafen.micropay.payplugin.model.SignApplyInfo;
import com.dorrafen.micropay.payplugin.resource.ColorPalette;
import com.dorrafen.micropay.payplugin.resource.DrawableLoader;
import com.dorrafen.micropay.payplugin.network.BankIconCache;
import com.dorrafen.micropay.payplugin.network.BankIconWatcher;
import com.dorrafen.micropay.payplugin.network.DialogHelper;
import com.dorrafen.micropay.payplugin.network.PayRequests;
import com.dorrafen.micropay.payplugin.network.PayerApi;

import java.util.regex.Pattern;

/**
 * CardPage-添加银行卡
 */
@SuppressLint("ViewConstructor")
public final class AddBankCardView extends PayResultPage {
    /**
     * Card number with spaces removed, set only when a submit passes every check, and sent as the
     * account.
     */
    private String cardNo;
    private TextView cardNoInput;
    private EditText phoneInput; // 银行卡对应的手机号
    private EditText idInput; // 身份证号
    private EditText nameInput; // 真实姓名
    private TextView bankNameView;
    private ImageView bankIcon;
    /**
     * Whether the agreement box is ticked; it starts false, so the user must tap the agreement row
     * once before a submit can pass.
     */
    private boolean agreed = false;
    private BankIconWatcher bankListener = null;

    public AddBankCardView(BaseActivity activity) {
        super(activity);
    }

    /**
     * Runs at the end of buildLayout, so each findViewById here finds a row created there with the
     * same id, and the casts depend on those rows.
     */
    @Override
    protected void initViews() {
        super.initViews();
        setTitle("添加银行卡");
        setBackVisible(true);
        setRightVisible(true);
        setRightText("确定");
        bankNameView = (TextView) findViewById(2131230905);
        bankNameView.setText("请选择银行");
        cardNoInput = (TextView) findViewById(2131230888);
        cardNoInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        nameInput = (EditText) findViewById(2131230908);
        phoneInput = (EditText) findViewById(2131230902);
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        idInput = (EditText) findViewById(2131230907);
        // When session data is not ready, the bank list loads behind a loading dialog;
        // ApplyCallback dismisses it and, on failure, offers only the exit path.
        if (!payerSession.isReady()) {
            DialogHelper.showLoading(activity, "加载银行信息中");
            PayerApi.loadBankList(new ApplyCallback(this));
        }
        // Paired with the removeWatcher call in onDetach.
        BankIconCache.addWatcher((BankIconWatcher) null);
        // Prefills the phone from the default account, and the card number and bank name from the
        // BankCard stored with setListener, as BankCardInputView does after its card lookup.
        phoneInput.setText(payerSession.getDefaultAccount().mobile);
        cardNoInput.setText(payerSession.getListener().bankCardNumber);
        bankNameView.setText(payerSession.getListener().bankName);
        bankIcon.setVisibility(View.GONE);
        // The large icon is looked up by bank name; a null result leaves bankIcon without an
        // image.
        Drawable bankIconDrawable = BankIconCache.loadBigBankIcon(payerSession.getListener().bankName);
        if (bankIconDrawable != null) {
            bankIcon.setImageDrawable(bankIconDrawable);
            bankIcon.setScaleType(ScaleType.FIT_START);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
            final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are acted on; a cancelled sub-page leaves this page open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {// 根据标识判断从子界面回到主页面
                // Request code 1 matches the openPageForResult(18, 1) call made after a
                // successful sign application.
                case 1: // 申请签约成功
                    activity.finish(Activity.RESULT_OK);
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResponse(Message2 response) {
        // The reply's option code picks the branch; other options are ignored here.
        super.onResponse(response);
        switch (response.getOption()) {
            // Option 606 is handled as the sign reply, since its failure alert reads 快捷签约失败. A
            // non-zero error code shows the server's header text. Success shows a toast and a new
            // loading dialog while PayerApi.loadAccount runs, and RefreshCallback dismisses that
            // dialog.
            case 606:
                Message2 message2 = (Message2) response;
				if(message2.getErrorCode() != 0){
					DialogHelper.dismissDialog();
					DialogHelper.showSimpleAlert(activity, "提示", "快捷签约失败:"+message2.getHeaderText(), DrawableLoader.loadAssetDrawable("yjf_title_icon_error.png"));
				}else{
					showToast("快捷签约成功");
					DialogHelper.showLoading(activity, "刷新银行信息中");
					PayerApi.loadAccount(new RefreshCallback(
                            AddBankCardView.this));
				}
                break;
            // Option 605 is handled as the sign-application reply; on success the packet fields
            // are read by name and the next step's page opens.
            case 605:
                Message2 resp = (Message2) response;
				if(resp.getErrorCode() != 0){
					DialogHelper.dismissDialog();
					DialogHelper.showSimpleAlert(activity, "提示", "申请快捷签约失败:"+resp.getHeaderText(), DrawableLoader.loadAssetDrawable("yjf_title_icon_error.png"));
				}else{
					 // Only seqId is kept, through payerSession.saveSeqId; the other fields copied into
					 // info are not stored anywhere.
					 DialogHelper.dismissDialog();
					    EditableRecord data = resp.toPacket();
					    SignApplyInfo info = new SignApplyInfo();
					    info.signApplyType = data.getString("signApplyType");
					    info.seqId = data.getString("seqId");
					    info.payId = data.getString("payId");
					    info.amount = data.getString("amount");
					    info.bankName = data.getString("bankName");
					    payerSession.saveSeqId(info.seqId);
					    openPageForResult(18, 1);
				}
                break;
            default:
                break;
        }

    }

    /**
     * Builds the tree top-down: a title bar, then a scroll view holding the card section, the
     * input section and the agreement row. initViews comes last because it reads the views added
     * here.
     */
    @Override
    protected void buildLayout(BaseActivity activity) {
        super.buildLayout(activity);
        setBackgroundDrawable(DrawableLoader.loadAssetDrawable("yjf_bg.png"));// 设置背景图
        setGravity(Gravity.CENTER_HORIZONTAL);// 设置水平居中
        addView(createTitleBar());// 添加头部

        ScrollView scroll = createScrollView();
        LinearLayout scrollContent = createColumn();
        scroll.addView(scrollContent);
        /**
         * 显示基本信息
         */
        LinearLayout numberCard = createSelectRow("yjf_bg_list_item_1.9.png", "银行卡号 : ",
                "请输入卡号", 2131230888);
        // The card number and bank name rows come from createSelectRow with the ids that initViews
        // looks up; bankIcon gets its own id and is placed in the input section.
        LinearLayout cardLayout = createColumn();
        cardLayout.addView(numberCard);
        LinearLayout bankNamelayout = createSelectRow("yjf_bg_list_item_3.9.png", "银行名称 : ",
                "请选择银行", 2131230905);
        cardLayout.addView(bankNamelayout);
        bankIcon = new ImageView(this.activity);
        bankIcon.setId(2131230827);

        // Each section gets a larger top margin (paddingTiny plus spacingSmall) than its side and
        // bottom margins.
        scrollContent.addView(cardLayout,
                createLayoutParams(MATCH_PARENT, WRAP_CONTENT, paddingTiny,
                        paddingTiny+spacingSmall, paddingTiny, paddingTiny));

        /**
         * 快捷签约-输入框
         */
        LinearLayout baseLayout = createColumn();
        scrollContent.addView(baseLayout,
                createLayoutParams(MATCH_PARENT, WRAP_CONTENT, paddingTiny,
                        paddingTiny+spacingSmall, paddingTiny, paddingTiny));
        // bankIcon sits above the name row with only a bottom margin.
        baseLayout.addView(bankIcon, createLayoutParams(MATCH_PARENT, WRAP_CONTENT,
                0, 0, 0, paddingTiny));
        LinearLayout nameLayout = createInputRow("yjf_bg_list_item_1.9.png", "真实姓名 : ",
                "请输入真实姓名", 2131230908);
        baseLayout.addView(nameLayout);
        LinearLayout cardIdLayout = createInputRow("yjf_bg_list_item_2.9.png", "身份证号 : ",
                "请输入身份证号", 2131230907);
        baseLayout.addView(cardIdLayout);
        LinearLayout phoneLayout = createInputRow("yjf_bg_list_item_3.9.png", "手机号码 : ",
                "请输入手机号码", 2131230902);
        baseLayout.addView(phoneLayout);
        
        /**
         * 支付协议
         */
        LinearLayout agreeBaseLayout = createRow();
        // The agreement row has two click targets: the checkbox-and-label group, which onClick
        // handles by id, and the underlined 《支付协议》 link, which opens the agreement through
        // AgreementClickListener.
        LinearLayout agreeLayout = createRow();
        ImageView image = createImageView("yjf_checkbox_unselect.png");
        TextView agree = createTextView(" 已阅读并且同意");
        agree.setTextColor(ColorPalette.colorSteel);
        // The checkbox image gets an id so onClick can find it again and swap its drawable.
        image.setId(2131230830);
        agreeLayout.setId(2131230945);
        agree.setTextSize(textSizeMedium);

        agreeLayout.addView(image);
        agreeLayout.addView(agree);
        agreeLayout.setOnClickListener(this);
        agreeBaseLayout.addView(agreeLayout);
        TextView agreement = createTextView(" 支付协议");
        agreement.setText(Html.fromHtml("<u>《支付协议》</u>"));
        agreement.setTextColor(ColorPalette.colorNavy);
        agreement.setTextSize(textSizeMedium);
        agreement.setOnClickListener(new AgreementClickListener(this));
        agreeBaseLayout.addView(agreement);
        scrollContent.addView(agreeBaseLayout,
                createLayoutParams(MATCH_PARENT, WRAP_CONTENT, paddingTiny, 0, paddingTiny, 0));
        addView(scroll);
        initViews();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BankIconCache.removeWatcher((BankIconWatcher) null);
    }

    /**
     * One listener serves the submit, close and agreement-toggle ids; other ids do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131230774:
                // Checks run in order: name, ID number, card number, phone, agreement. Only the
                // first failure is shown, and focus moves to that field where there is one.
                boolean ok = true;
                // Spaces are stripped, so a displayed 1234 5678 9012 is checked as 123456789012.
                String cardNo = cardNoInput.getText().toString().trim().replaceAll(" ", "");
                String realName = nameInput.getText().toString();
                String cardId = idInput.getText().toString();
                String userPhone = phoneInput.getText().toString();
                if (realName.length() == 0) {
                    showToast("请输入有效用户名");
                    nameInput.requestFocus();
                    ok = false;
                } else if (!Pattern.compile("[0-9]{18}")
                        .matcher(cardId).matches()
                        && !Pattern.compile(
                                "[0-9]{17}[xX]").matcher(cardId)
                                .matches()) {
                    // Reached when the ID is neither exactly 18 digits nor 17 digits followed by x
                    // or X.
                    showToast("请输入有效的身份证号");
                    idInput.requestFocus();
                    ok = false;
                } else if (!AccountItem.isAccountNumber(cardNo)) {
                    showToast("请输入有效的银行卡号");
                    cardNoInput.requestFocus();
                    ok = false;
                } else if (!AccountItem.isMobileNumber(userPhone)) {
                    showToast("请检查您的手机号是否正确！码");
                    phoneInput.requestFocus();
                    ok = false;
                } else if (!agreed) {
                    showToast("请同意支付协议");
                    ok = false;
                }
                if (ok) {
                    // The user is identified by the session user name when it is present. It falls
                    // back to the default user name when that value is null or the literal string
                    // null.
                    String partnerId = payerSession.getConfig().partnerId;
                    String userCode = payerSession.getDefaultUserName();
                    if (payerSession.getUserName() != null
                            && !payerSession.getUserName().equals("null")) {
                        userCode = payerSession.getUserName();
                    }
                    // Stores the stripped number in the field, and that value is sent as account.
                    this.cardNo = cardNoInput.getText().toString().trim().replaceAll(" ", "");
                    String userName = nameInput.getText().toString();
                    String mobileId = phoneInput.getText().toString();
                    String identifyNo = idInput.getText().toString();
                    String account = this.cardNo;
                    // The bank code comes from the BankCard in the session, not from this page's
                    // inputs.
                    String bankCode = payerSession.getListener().bankForShort;
                    DialogHelper.showLoading(activity, "申请签约中");
                    // The reply goes to handler; if building or sending the request throws, the
                    // loading dialog is dismissed so the page stays usable.
                    try {
                        PayRequests.bindBankCard(partnerId, identifyNo, "D",
                                account, userName, mobileId, bankCode,
                                userCode, handler);
                    } catch (Exception e) {
                        DialogHelper.dismissDialog();
                        e.printStackTrace();
                    }
                }
                break;
            case 2131230772:
                activity.finish();
                break;
            // Toggles agreed and swaps the checkbox image with it, keeping the flag and the
            // picture in step.
            case 2131230945:
                if (agreed) {
                    agreed = false;
                    findViewById(2131230830)
                            .setBackgroundDrawable(
                                    DrawableLoader.
                                    loadAssetDrawable("yjf_checkbox_unselect.png"));
                } else {
                    agreed = true;
                    findViewById(2131230830)
                            .setBackgroundDrawable(
                                    DrawableLoader.
                                    loadAssetDrawable("yjf_checkbox_selected.png"));
                }
                break;

            default:
                break;
        }

    }
}
