/*
 * OK handler for ApplyCallback's failure alert; it passes the bank card page's activity to
 * AccountItem.finishWithCancel.
 */
package com.dorrafen.micropay.payplugin.main;

import android.content.DialogInterface;

import com.dorrafen.micropay.payplugin.adapter.AccountItem;

/**
 * 加载银行列表失败资源释放
 */
final class DialogOkListener implements DialogInterface.OnClickListener {
    private AddBankCardView page;

    DialogOkListener(AddBankCardView v) {
        page = v;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AccountItem.finishWithCancel(page.activity);
    }
}
