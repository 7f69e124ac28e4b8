/*
 * Acts as an uncaught-exception handler that works only while an activity is current. In that case
 * it can append the stack trace to an errorlog.txt file, builds a CrashReport from package, device
 * and exception data, and hands the report to a ReportSendThread. With no current activity or a
 * null throwable, the exception goes to the default handler that was installed when this instance
 * was constructed. getInstance returns a new instance on every call, and each instance captures
 * the default handler current at that moment.
 */
package cn.daltevex.lib.crash;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import cn.daltevex.lib.config.AppConfig;
import cn.daltevex.lib.image.CrashReport;
import cn.daltevex.lib.ui.ActivityTracker;
import cn.daltevex.lib.util.AndroidUtils;
import cn.daltevex.lib.util.FileOpener;
import cn.daltevex.lib.util.LogUtils;
import cn.daltevex.lib.util.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class CrashHandler extends Exception implements Thread.UncaughtExceptionHandler{

	/**
	 * Read once when the class is initialised, so later changes to the config setting do not turn
	 * error-log writing on or off.
	 */
	private static final boolean enabled = AppConfig.getInstance().isErrorLogEnabled();
	
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	private CrashHandler()
	{
		// 得到原先默认的异常触发对象
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}
	
	private CrashReport buildReport(Context context, Throwable ex)
	{
		PackageInfo pinfo = FileOpener.getPackageInfo(context);
		CrashReport report = new CrashReport();
		report.setVersionName(pinfo.versionName);
		report.setVersionCode(pinfo.versionCode);
		// Append phone informations
		report.setDeviceInfo("Android: " + Build.VERSION.RELEASE + "(" + Build.MODEL + ")");
		report.setStackTrace(ex.getStackTrace());
		report.setMessage(ex.getMessage());

		return report;
	}
	
	public static CrashHandler getInstance()
	{
		CrashHandler baseCrashHandler = new CrashHandler();
		return baseCrashHandler;
	}
	
	/**
     * 保存错误日志
     * @param throwable
     */
    private void saveErrorLog(Throwable throwable){
        PrintWriter pw = null;
        FileWriter fw = null;
        try {
            String filePath = "";
            // With no SD card mounted, filePath stays empty and nothing is written.
            if(AndroidUtils.isSdCardMounted()){
                String savePath = AppConfig.getInstance().getSavePath();
                if(!StringUtils.isEmpty(savePath)){
                    File dir = new File(savePath);
                    if(!dir.exists()){
                        dir.mkdirs();
                    }
                    // The save path is joined without a separator, so it must end with one:
                    // "/sdcard/app/" gives "/sdcard/app/errorlog.txt".
                    filePath = savePath + "errorlog.txt";
                }else {
                    LogUtils.warn("save path is empty");
                    return;
                }
            }
            if(filePath != ""){
                File file = new File(filePath);
                if(!file.exists()){
                    file.createNewFile();
                }
                // Opens in append mode, so each crash adds a dashed header with the local time,
                // followed by its stack trace.
                fw = new FileWriter(file, true);
                pw = new PrintWriter(fw);
                pw.println("--------------------" + (new Date().toLocaleString()) + "---------------------");
                throwable.printStackTrace(pw);
                pw.close();
                fw.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(pw != null){
                pw.close();
            }
            if(fw != null){
                try {
                    fw.close();
                } catch (IOException e) {
                }
            }
        }

    }

	/**
	 * Saves and reports the error; returns false when there is no current activity.
	 */
	private boolean handleException(Throwable ex){

		if (ex == null)
		{
			return false;
		}
		Activity activity = ActivityTracker.getInstance().getCurrentActivity();
		if (activity != null)
		{
            if(enabled){
                saveErrorLog(ex);
            }
			CrashReport baseCrashReport = buildReport(activity, ex);
            // The report is sent on its own thread, and this method returns true right after
            // starting it, without waiting.
            ReportSendThread baseReportSendThread = new ReportSendThread(CrashHandler.this, activity, baseCrashReport);
			baseReportSendThread.start();
			return true;
		}else {
            return false;
        }
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		boolean crashed = handleException(ex);
		// The default handler runs only when handleException did not take the crash, that is, when
		// there is no current activity or the throwable is null.
		if (!crashed && defaultHandler != null){
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
