/*
 * Builds the page for setting the first payment password and, after the server accepts it, opens a
 * follow-up page and updates the session. buildLayout wraps the scroll view in a RelativeLayout,
 * adds two password rows and a tip, then calls initViews to bind the inputs by id. The right title
 * text checks the pair and calls PayRequests.resetPassword with the current user and access id.
 * onResponse handles option 214; if the page it opens for a result returns RESULT_OK,
 * onActivityResult finishes this activity with RESULT_OK.
 */
package com.dorrafen.micropay.payplugin.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvatra.sdk.client.api.message.Message2;
import com.dorrafen.micropay.payplugin.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.network.DialogHelper;
import com.dorrafen.micropay.payplugin.network.PayRequests;
import com.dorrafen.micropay.payplugin.resource.ColorPalette;
import com.dorrafen.micropay.payplugin.resource.Dimens;
import com.dorrafen.micropay.payplugin.resource.DrawableLoader;

/**
 * Page for setting the first payment password.
 */
@SuppressLint("ViewConstructor")
public final class SetPasswordView extends BasePage {
    /**
     * First password entry, bound in initViews and read again when the request is built.
     */
    private EditText passwordInput;

    private EditText confirmInput;

    public SetPasswordView(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        setTitle("设置支付密码");
        setBackVisible(true);
        setRightVisible(true);
        setRightText("完成");
        passwordInput = (EditText) findViewById(ID_PASSWORD_INPUT);
        confirmInput = (EditText) findViewById(ID_CONFIRM_INPUT);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the page opened in onResponse closes this page; any other result
        // leaves the user here.
        if (resultCode == Activity.RESULT_OK) {
            activity.finish(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    protected final void onResponse(Message2 message) {
        super.onResponse(message);
        DialogHelper.dismissDialog();
        // Returns early on any level other than 101, so the option is only read for level-101
        // replies.
        if (message.getLevel() != 101) {
            showToast("网络错误");
            return;
        }
        int requestCode = message.getOption();
        // Only option 214 is handled; replies with other options only close the dialog.
        if (214 == requestCode) {
            if (message.getErrorCode() == 0) {
                showToast("设置支付密码成功");
                // The follow-up page is opened first; then the login name and user id are
                // remembered, flags reset, and the same login name, read before resetFlags, is set
                // back as the current user.
                openPageForResult(17, 112);
                String loginName = payerSession.getCurrentUser();
                String userId = payerSession.getUserId();
                payerSession.rememberUser(loginName, userId);
                payerSession.resetFlags();
                payerSession.setCurrentUser(loginName);
            } else {
                // Failure shows the reply's header text after a short prefix.
                showToast("失败:" + message.getHeaderText());
            }
        }
    }

    @Override
    protected final void buildLayout(BaseActivity activity) {

        super.buildLayout(activity);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundDrawable(DrawableLoader.loadAssetDrawable("yjf_bg.png"));
        addView(createTitleBar());
        // The scroll view sits inside a RelativeLayout that fills the space below the title bar.
        RelativeLayout layout = new RelativeLayout(this.activity);
        ScrollView view = createScrollView();
        layout.addView(view, createLayoutParams(-1, -1));
        addView(layout, createLayoutParams(-1, -1));

        LinearLayout linearLayout = createColumn();
        // No side padding here; the password column and the tip get paddingTiny side margins
        // through their layout params instead.
        linearLayout.setPadding(0, Dimens.paddingSmall
                + Dimens.spacingSmall, 0, Dimens.paddingSmall);
        view.addView(linearLayout);

        LinearLayout passwordInputsLayout = createColumn();
        passwordInputsLayout.addView(createInputRow(
                "yjf_bg_list_item_1.9.png", "支付密码 : ", "输入支付密码",
                ID_PASSWORD_INPUT));
        passwordInputsLayout
                .addView(createInputRow("yjf_bg_list_item_3.9.png",
                        "重复输入 : ", "重复输入支付密码", ID_CONFIRM_INPUT));
        // Both password rows share one inner column so they take the same side margins.
        linearLayout.addView(passwordInputsLayout, createLayoutParams(
                -1, -2, Dimens.paddingTiny, 0, Dimens.paddingTiny, 0));

        // Hint text under the inputs, in charcoal at the medium text size.
        TextView viewTip = createTextView("为了确保您的资金安全,请设支付密码");
        viewTip.setTextColor(ColorPalette.colorCharcoal);
        viewTip.setTextSize(Dimens.textSizeMedium);
        linearLayout.addView(viewTip, createLayoutParams(-1, -2,
                Dimens.paddingTiny, Dimens.paddingTiny, Dimens.paddingTiny, 0));
        // Runs after the rows exist, since it finds them by id.
        initViews();
    }

    @Override
    public final void onClick(View view) {
        // Stays false unless both the length and match checks pass, so only a valid pair reaches
        // the request.
        boolean validCheck = false;
        switch (view.getId()) {
            case ID_BACK_BUTTON:
                // Back sets RESULT_CANCELED with an empty intent before finishing, so a caller
                // waiting for a result receives a cancel.
                Intent intent = new Intent();
                activity.setResult(
                        Activity.RESULT_CANCELED,
                        intent);
                activity.finish();
                break;

            case ID_TITLE_BAR_RIGHT_TEXT:
                // E.g. "12345" fails on length; "123456" against "123465" fails on mismatch. Both
                // failures focus the first field, not the confirm field.
                if (passwordInput.getText().toString().length() < 6) {

                    showToast("请输入6位以上的支付密码");
                    passwordInput.requestFocus();
                } else if (passwordInput.getText().toString().equals(confirmInput.getText().toString())) {

                    validCheck = true;
                } else {
                    showToast("支付密码不一致");
                    passwordInput.requestFocus();
                }
                if (validCheck) {
                    DialogHelper.showLoading(activity, "设置支付密码中");
                    try {
                        String sessionId = payerSession.getAccessId();
                        String loginName = payerSession.getCurrentUser();
                        String newPassword = passwordInput.getText().toString();

                        // The one checked password is sent as both the new and the confirm value.
                        PayRequests.resetPassword(loginName,
                                sessionId, newPassword, newPassword, handler);
                    } catch (Exception e) {
                        // On an exception the stack trace is printed.
                        e.printStackTrace();
                    }

                }

                break;
        }
    }

    private static final int ID_BACK_BUTTON = 2131230772;
    private static final int ID_TITLE_BAR_RIGHT_TEXT = 2131230774;
    /**
     * Ids for the two password rows, used both when building them and when binding them in
     * initViews.
     */
    private static final int ID_PASSWORD_INPUT = 0x67;
    private static final int ID_CONFIRM_INPUT = 0x68;

}
