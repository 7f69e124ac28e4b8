/*
 * Drives an app update through one shared instance. getInstance stores the given info and the
 * current activity. checkUpdate then shows a confirm dialog or, in debug mode, goes straight to
 * the in-app download or opens a URL. The download path builds a progress dialog, then runs
 * DownloadTask on a new thread. Package-private fields are shared with the dialog listeners, and
 * this manager is handed to the task and the handler.
 */
package cn.daltevex.lib.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.daltevex.lib.listener.StatusListener;
import cn.daltevex.lib.config.AppConfig;
import cn.daltevex.lib.image.AppInfo;
import cn.daltevex.lib.util.AndroidUtils;

@SuppressLint("HandlerLeak")
public class UpdateManager {
	private static volatile UpdateManager instance;
	private Thread downloadThread;
	String savePath = "";
	String apkPath = "";
	String tmpPath = "";
	ProgressBar progressBar;
	Dialog progressDialog;
	int progress;
	String downloadedSize, totalSize;
	/**
	 * Set by both cancel listeners and cleared by each startDownload.
	 */
	boolean cancelled;
	Context context;
	Handler handler = new UpdateHandler(this);

	private Runnable downloadRunnable = new DownloadTask(this);
	AppInfo updateInfo;
	StatusListener callback;
	TextView progressText;


	/**
	 * Creating the manager turns on automatic update checks in the global config.
	 */
	private UpdateManager() {
		AppConfig.getInstance().setAutoCheckUpdate(true);
	}


	public static UpdateManager getInstance(AppInfo info) {
		if (null == instance)
			synchronized (UpdateManager.class) {
				if (null == instance)
					instance = new UpdateManager();
			}
		// Each check works on the info and the activity it is given now, not those of the first one.
		instance.updateInfo = info;
		instance.context = ActivityTracker.getInstance().getCurrentActivity();

		return instance;
	}

	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("检查到新版本");
		// The message places getAppKey, getAppName and getChannel, in that order, into fixed
		// Chinese text.
		builder.setMessage(
				new StringBuilder().append("服务器已更新最新版本：")
				.append(updateInfo.getAppKey()).append("（当前版本:")
				.append(updateInfo.getAppName()).append("）.更新内容如下：\n")
				.append(updateInfo.getChannel()).append("\t").append("是否立即更新下载？")
				.toString());
		builder.setPositiveButton("马上更新", new ConfirmUpdateListener(this));
		builder.setNegativeButton("以后再说", new DismissListener(this));
		builder.create().show();
	}

	final void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("应用程序更新");
		builder.setView(createProgressView());
		builder.setNegativeButton("取消", new CancelClickListener(this));
		builder.setOnCancelListener(new CancelDownloadListener(this));
		progressDialog = builder.create();
		// Touching outside won't cancel, but the back key still does, which reaches
		// CancelDownloadListener.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// setView has already built the progress views here, before the download thread starts.
		startDownload();
	}

	/**
	 * 创建进度条View
	 * 
	 * @return View
	 */
	private View createProgressView() {
		// Kept in fields, not locals, so other code holding this manager can reach them.
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		progressBar.setIndeterminate(false);
		progressBar.setMinimumHeight(20);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		progressText = new TextView(context);

		LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvLp.gravity = Gravity.RIGHT;

		progressText.setLayoutParams(tvLp);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels, not dp.
		lp.leftMargin = 8;
		lp.rightMargin = 8;
		lp.gravity = Gravity.CENTER;

		layout.addView(progressBar, lp);
		layout.addView(progressText);
		return layout;
	}

	/**
	 * 开始下载更新APK文件
	 */
	private void startDownload() {
		cancelled = false;
		// Each call makes a new Thread, all running the same DownloadTask instance.
		downloadThread = new Thread(downloadRunnable);
		downloadThread.start();
	}

	public void checkUpdate() {
		// Debug mode skips the confirm dialog and callback.onConfirm but takes the same
		// version-code branch as ConfirmUpdateListener.
		if (updateInfo.isDebugMode()) { // 调试模式
			if (updateInfo.getVersionCode() == 1)
				showDownloadDialog();
			else
				AndroidUtils.openUrl(updateInfo.getDeviceModel());
		} else
			showUpdateDialog();
	}


	public void setCallback(StatusListener callback) {
		this.callback = callback;
	}

}
