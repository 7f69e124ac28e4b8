package cn.quarivex.supers.yqtree.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.daltevex.lib.ui.ActivityTracker;

/**
 * Positive button of the crash dialog: hands the report text to a mail or share app, then exits
 * the app as the negative button does.
 */
class ReportSendListener implements DialogInterface.OnClickListener {
    private final String report;
    private final Context context;

    ReportSendListener(String report, Context context) {
        this.report = report;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
        Intent send = new Intent(Intent.ACTION_SEND);
        // message/rfc822 limits the chooser to apps that accept mail.
        send.setType("message/rfc822");
        send.putExtra(Intent.EXTRA_SUBJECT, "错误报告");
        send.putExtra(Intent.EXTRA_TEXT, report);
        // NEW_TASK is needed because context may not be an activity.
        context.startActivity(Intent.createChooser(send, "提交报告").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The app ends right after the chooser is started; the report goes only in the intent.
        ActivityTracker.getInstance().exitApp(context);
    }
}
