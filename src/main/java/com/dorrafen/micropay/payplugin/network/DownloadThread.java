/*
 * Downloads one entry of a DownloadTask per thread, then asks the manager for a new thread for the
 * next index, so entries are fetched one after another. Each entry is streamed into a .tmp file
 * beside its path and then renamed into place. The first exception posts a failure message and
 * ends the chain, so later entries are never fetched.
 */
package com.dorrafen.micropay.payplugin.network;

import android.os.Message;
import android.util.Log;

import com.dorrafen.micropay.payplugin.adapter.AccountItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 用来处理正真下载任务的线程
 * 
 */
final class DownloadThread extends Thread {
	private DownloadManager manager;
	private final DownloadTask task;

	DownloadThread(DownloadManager manager,
			DownloadTask task) {
		this.manager = manager;
		this.task = task;
	}

	@Override
	public final void run() {
		HttpURLConnection httpURLConnection = null;

		task.finished = true;
		// End of the chain: with two entries, the runs at index 0 and 1 download, and the third
		// run (index 2) posts message 2.
		if (task.index >= task.size()) {
			Message.obtain(DownloadManager.handler,
					2, task).sendToTarget();
			return;
		}
		Message.obtain(DownloadManager.handler, 1, task)
				.sendToTarget();

		setPriority(Thread.MIN_PRIORITY);
		try {
			String url = (String) task.urls.get(task.index);
			String fileName = (String) task.paths.get(task.index);

			Log.i("YijixPayerTag", "doHttpDownload url:" + url);

            URL realUrl = new URL(url);
            httpURLConnection = (HttpURLConnection) realUrl.openConnection();
            httpURLConnection.setRequestMethod("GET");
			httpURLConnection.setRequestProperty("cookie", "testCookie=cc");
            httpURLConnection.setDoInput(true);//指示应用程序要从连接读取数据,默认true
            httpURLConnection.setConnectTimeout(8000);//连接超时时间
            httpURLConnection.setReadTimeout(8000);//连接读取时间
			// 连接请求服务器
            httpURLConnection.connect();

			// An error status makes getInputStream below throw, which sends the task down the
			// failure path.
			httpURLConnection.getResponseCode();

			// 先写入临时文件，完成后再重命名
			File path = new File(fileName);
			File tmp = new File(fileName + ".tmp");
			AccountItem.deleteRecursively(path);
			AccountItem.deleteRecursively(tmp);

			FileOutputStream fileOutputStream = new FileOutputStream(tmp);

			InputStream inputStream = httpURLConnection.getInputStream();
			AccountItem.copyStream(inputStream, fileOutputStream);

			inputStream.close();
			fileOutputStream.close();
			httpURLConnection.disconnect();

			tmp.renameTo(path);

			// The index is advanced before the next thread starts so that thread picks the
			// following entry; this thread then ends.
			task.index++;
			manager.startDownload(task);

		} catch (Exception e) {
			e.printStackTrace();
			// The index is not advanced and no new thread is started, so the remaining entries are
			// skipped.
			Message.obtain(DownloadManager.handler,
					3, task).sendToTarget();

			if (httpURLConnection != null) {
				try {
					httpURLConnection.disconnect();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}

	}
}
