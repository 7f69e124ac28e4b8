/*
 * Callback that receives a CrashReport with a Context; AppConfig.getErrorReporter returns the
 * configured instance.
 */
package cn.daltevex.lib.listener;

import android.content.Context;

import cn.daltevex.lib.image.CrashReport;

public interface ErrorReporter {

    void report(Context context , CrashReport report);

}
