/*
 * Ends the account reload that AddBankCardView starts after a successful sign reply: it reports a
 * failure with showError and dismisses the loading dialog either way.
 */
package com.dorrafen.micropay.payplugin.main;

import com.dorrafen.micropay.payplugin.network.DialogHelper;
import com.dorrafen.micropay.payplugin.network.LoadCallback;

/**
 * 刷新银行信息回调函数
 */
final class RefreshCallback extends LoadCallback {
    private AddBankCardView page;

    RefreshCallback(AddBankCardView page) {
        this.page = page;
    }

    @Override
    public final void onLoadResult(boolean isSuccess) {
        if (!isSuccess) {
            page.showError("刷新银行信息失败");
        }
        DialogHelper.dismissDialog();
    }
}
