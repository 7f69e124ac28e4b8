/*
 * Starts download tasks on background threads and reports their progress to listeners through the
 * shared handler. Each startDownload call spawns one DownloadThread for the task's current entry.
 * That thread posts message code 1 when an entry starts, 2 when all entries are done, or 3 on
 * failure.
 */
package com.dorrafen.micropay.payplugin.network;

import android.os.Handler;
import android.os.Message;

/**
 * 下载任务管理类，提供了许多接口用来下载指定的图片使用
 * 
 */
public final class DownloadManager {
	private static DownloadManager instance = null;

	/**
	 * 单例模式
	 */
	public static DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	/**
	 * 开始下载，异步操作
	 */
	public final void startDownload(DownloadTask task) {
		Thread thread = new DownloadThread(this, task);
		thread.start();
	}

	/**
	 * 开始下载异步操作。
	 * 
	 * @param imageUrl
	 *            图片地址
	 * @param path
	 *            本地文件保存路径。
	 * @param listener
	 *            下载监听
	 */
	public final void download(String imageUrl, String path,
			DownloadListener listener) {
		startDownload(new DownloadTask(imageUrl, path, listener));
	}

	/**
	 * 处理异步更新的Handler。
	 *
	 */
	static Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			// Codes 2 and 3 both end in onFinished, so the listener learns that the task stopped
			// but not whether it succeeded; tasks without a listener are ignored.
			DownloadTask task = (DownloadTask) msg.obj;
			if (task.listener != null) {
				switch (msg.what) {
				case 1:
					task.size();
					break;
				case 2:
					task.listener.onFinished();
					break;
				case 3:
					task.listener.onFinished();
					break;
				}
			}
		}
	};
}
