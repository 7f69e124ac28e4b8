/*
 * Builds the page for resetting a forgotten payment password using the verify code held in the
 * session, and sends the reset request. buildLayout adds the title bar and three rows (account,
 * new password, confirm password), then calls initViews, which finds those rows by id and fills
 * the account row from the session's default account. Tapping the title bar's right text checks
 * the two entries, shows a loading dialog and calls PayRequests.resetPasswordByTempCode with the
 * page's handler. The reply reaches onResponse, which closes the dialog and, on success, finishes
 * the activity with RESULT_OK.
 */
package com.dorrafen.micropay.payplugin.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvatra.sdk.client.api.message.Message2;
import com.dorrafen.micropay.payplugin.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.model.AccountInfo;
import com.dorrafen.micropay.payplugin.network.DialogHelper;
import com.dorrafen.micropay.payplugin.network.PayRequests;
import com.dorrafen.micropay.payplugin.resource.Dimens;
import com.dorrafen.micropay.payplugin.resource.DrawableLoader;

/**
 * Page for resetting a forgotten payment password.
 */
@SuppressLint("ViewConstructor")
public final class FindPasswordView extends BasePage {
    /**
     * Bound in initViews from the row that buildLayout created with the matching id.
     */
    private EditText newPasswordInput;

    private EditText confirmPasswordInput;

    /**
     * Shows the default account's user name, set once in initViews.
     */
    private TextView accountView;

    public FindPasswordView(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        setTitle("找回支付密码");
        setBackVisible(true);
        setRightVisible(true);
        setRightText("完成");
        // These lookups only find views because buildLayout adds the rows with these ids before it
        // calls initViews.
        newPasswordInput = (EditText) findViewById(ID_NEW_PASSWORD_INPUT);
        confirmPasswordInput = (EditText) findViewById(ID_CONFIRM_PASSWORD_INPUT);
        accountView = (TextView) findViewById(ID_ACCOUNT_NAME_INPUT);

        // getDefaultAccount is dereferenced with no null check, so this page expects the session
        // to hold a default account.
        AccountInfo accountInfo = payerSession.getDefaultAccount();
        accountView.setText(accountInfo.userName);

    }

    @Override
    protected final void onResponse(Message2 message) {
        super.onResponse(message);
        // The loading dialog is closed for every reply before any branch runs, including replies
        // whose option this page ignores.
        DialogHelper.dismissDialog();
        // Any level other than 101 shows a network error; only level-101 replies with option 213
        // are handled further, and other options are dropped without a toast.
        if (101 != message.getLevel()) {
            showToast("网络错误");
        } else if (213 == message.getOption()) {
            // Error code 0 finishes the activity with RESULT_OK and shows a success toast; any
            // other code shows the failure prefix followed by the reply's header text.
            if (message.getErrorCode() == 0) {
                activity.finish(Activity.RESULT_OK);
                showToast("重设支付密码成功");
            } else {
                showToast("重设支付密码失败:" + message.getHeaderText());
            }
        }
    }

    @Override
    protected final void buildLayout(BaseActivity activity) {

        super.buildLayout(activity);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundDrawable(DrawableLoader.loadAssetDrawable("yjf_bg.png"));
        addView(createTitleBar());
        ScrollView view = createScrollView();
        addView(view, createLayoutParams(-1, -1));

        LinearLayout linearLayout = createColumn();
        // Top padding adds spacingSmall to paddingSmall, so the first row sits lower than the side
        // and bottom insets.
        linearLayout.setPadding(Dimens.paddingSmall, Dimens.paddingSmall
                + Dimens.spacingSmall, Dimens.paddingSmall,
                Dimens.paddingSmall);

        view.addView(linearLayout);
        // Each row id must match the id that initViews looks up; the account row is built with
        // createSelectRow and both password rows with createInputRow.
        linearLayout.addView(createSelectRow("yjf_bg_list_item_1.9.png",
                "　 用户账号 : ", "请填写示例钱包帐户", ID_ACCOUNT_NAME_INPUT));
        linearLayout
                .addView(createInputRow("yjf_bg_list_item_2.9.png",
                        "　　新密码 : ", "请输入新密码", ID_NEW_PASSWORD_INPUT));
        linearLayout.addView(createInputRow("yjf_bg_list_item_3.9.png",
                "　确认密码 : ", "请再次输入新密码", ID_CONFIRM_PASSWORD_INPUT));

        // Runs last because it binds the fields by looking up the rows added above.
        initViews();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // Back finishes the activity without passing a result code.
            case ID_BACK_BUTTON:

                activity.finish();
                break;
            case ID_TITLE_BAR_RIGHT_TEXT:
                String newPassword = newPasswordInput.getText().toString();
                String confirmPassword = confirmPasswordInput.getText()
                        .toString();

                // The length rule is checked before equality, e.g. "12345" typed twice fails on
                // length and focuses the new-password field, while "123456" and "123457" pass the
                // length rule and fail as a mismatch, focusing the confirm field.
                if (newPassword.length() < 6) {
                    showToast("请输入不少于6位的支付密码");
                    newPasswordInput.requestFocus();
                    return;
                } else if (!newPassword.equals(confirmPassword)) {
                    showToast("两次输入密码不一致，请重新输入");
                    confirmPasswordInput.requestFocus();
                    return;
                }

                // Shown before the request; onResponse or the catch below closes it.
                DialogHelper.showLoading(activity, "正在重设支付密码");
                try {
                    AccountInfo accountInfo = payerSession.getDefaultAccount();
                    // The session's access id goes in the session argument, alongside the verify
                    // code stored in the session.
                    String sessionId = payerSession.getAccessId();
                    // Both password arguments carry confirmPassword, which equals newPassword
                    // after the check above. The temp code is the one that 215 gave.
                    PayRequests.resetPasswordByTempCode(accountInfo.userName,
                            sessionId, payerSession.getVerifyCode(), confirmPassword,
                            confirmPassword, "test", "test", handler);
                } catch (Exception e) {
                    e.printStackTrace();
                    // When building or sending the request throws, the dialog is closed here and a
                    // request-failed toast replaces the response handling.
                    DialogHelper.dismissDialog();
                    showToast("请求重设支付密码失败");
                }

                break;
        }
    }

    /**
     * Fixed view ids shared by the title bar and the rows built in buildLayout; the sibling
     * password pages use the same values for the back button, right text and account row.
     */
    private static final int ID_BACK_BUTTON = 2131230772;
    private static final int ID_TITLE_BAR_RIGHT_TEXT = 2131230774;
    private static final int ID_ACCOUNT_NAME_INPUT = 2131230926;
    private static final int ID_NEW_PASSWORD_INPUT = 2131230901;
    private static final int ID_CONFIRM_PASSWORD_INPUT = 2131230903;

}
