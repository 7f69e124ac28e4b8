/*
 * Handles the crash-report dialog's negative button: it dismisses the dialog first, then passes
 * the context captured at construction to ActivityTracker's exitApp.
 */
package cn.quarivex.supers.yqtree.common;

import android.content.Context;
import android.content.DialogInterface;

import cn.daltevex.lib.ui.ActivityTracker;

class ReportSubmitListener implements DialogInterface.OnClickListener {
    private final Context context;

    ReportSubmitListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
        ActivityTracker.getInstance().exitApp(this.context);
    }
}
