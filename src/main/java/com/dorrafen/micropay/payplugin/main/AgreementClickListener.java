/*
 * Opens the payment agreement: it passes the session a title and the bundled asset URL, then opens
 * page 14.
 */
package com.dorrafen.micropay.payplugin.main;

import android.view.View;

/**
 * 打开支付协议页面监听
 */
final class AgreementClickListener implements
        android.view.View.OnClickListener {
    private AddBankCardView page;

    AgreementClickListener(AddBankCardView bankCardView) {
        this.page = bankCardView;
    }

    @Override
    public final void onClick(View v) {
        page.payerSession.openUrl("支付协议",
                "file:///android_asset/yjf_pay_agreement.html");
        page.openPage(14);
    }
}
