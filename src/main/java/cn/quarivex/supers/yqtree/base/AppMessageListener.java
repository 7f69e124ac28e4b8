/*
 * Error reporter that AppContext hands to the support library; each report call forwards its
 * context and crash report unchanged to IntentNavigator.showCrashReport. The class has package
 * access only.
 */
package cn.quarivex.supers.yqtree.base;

import android.content.Context;

import cn.daltevex.lib.listener.ErrorReporter;
import cn.daltevex.lib.image.CrashReport;
import cn.quarivex.supers.yqtree.common.IntentNavigator;

class AppMessageListener implements ErrorReporter
{
    final AppContext app;

    AppMessageListener(AppContext app)
    {
        this.app = app;
    }

    @Override
    public void report(Context context,CrashReport errorContent)
    {
        IntentNavigator.showCrashReport(context, errorContent);
    }
}
