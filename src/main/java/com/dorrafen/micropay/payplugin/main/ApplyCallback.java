/*
 * Ends the bank list load started by AddBankCardView. The loading dialog is always dismissed. On
 * failure, an alert shows the server's header text, and its OK button calls
 * AccountItem.finishWithCancel through DialogOkListener. Success needs nothing more.
 */
package com.dorrafen.micropay.payplugin.main;

import com.welvatra.sdk.client.api.message.Message2;
import com.dorrafen.micropay.payplugin.resource.DrawableLoader;
import com.dorrafen.micropay.payplugin.network.DialogHelper;
import com.dorrafen.micropay.payplugin.network.LoadCallback;

/**
 * 加载银行列表结果回调，失败时提示
 */
final class ApplyCallback extends LoadCallback {
    private AddBankCardView page;

    ApplyCallback(final AddBankCardView page) {
        this.page = page;
    }

    @Override
    public final void onLoadResult(final boolean isSuccess,
            final Message2 response) {
        DialogHelper.dismissDialog();
        if (!isSuccess) {
            DialogHelper.showAlertDialog(page.activity, "失败",
                    response.getHeaderText(), new DialogOkListener(page),
                    null,
                    DrawableLoader.loadAssetDrawable("yjf_title_icon_error.png"),
                    false);
        }
    }
}
