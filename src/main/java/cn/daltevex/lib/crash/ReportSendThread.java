/*
 * Runs crash reporting on a separate thread that has its own Looper. The configured ErrorReporter
 * gets the context and the report; when none is configured, the app is exited through
 * ActivityTracker.
 */
package cn.daltevex.lib.crash;

import android.content.Context;
import android.os.Looper;

import cn.daltevex.lib.listener.ErrorReporter;
import cn.daltevex.lib.config.AppConfig;
import cn.daltevex.lib.image.CrashReport;
import cn.daltevex.lib.ui.ActivityTracker;

class ReportSendThread extends Thread
{
    private final CrashReport report;
    private final Context context;

    final CrashHandler handler;

    ReportSendThread(CrashHandler handler,Context context, CrashReport report){
        super();
        this.handler = handler;
        this.context = context;
        this.report = report;
    }

    @Override
    public void run(){
        Looper.prepare();
        ErrorReporter baseErrorReport = AppConfig.getInstance().getErrorReporter();
        if(baseErrorReport != null){
            baseErrorReport.report(context, report);
        }else{
            ActivityTracker.getInstance().exitApp(context);
        }
        // Blocks here, processing this thread's message queue, until the looper is quit.
        Looper.loop();
    }
}
