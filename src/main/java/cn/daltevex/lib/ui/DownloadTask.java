/*
 * Downloads an update package on a worker thread and reports to the UI through numbered messages
 * on manager.handler. The final and temporary file names come from the version name and app key. A
 * package already on disk is opened at once; otherwise the remote file is streamed into the
 * temporary file and renamed when the stream ends. Progress fields on manager are set before each
 * message 1, so the handler reads fresh values.
 */
package cn.daltevex.lib.ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

import cn.daltevex.lib.config.AppConfig;
import cn.daltevex.lib.util.AndroidUtils;
import cn.daltevex.lib.util.FileOpener;
import cn.daltevex.lib.util.StringUtils;

class DownloadTask implements Runnable {

	private final UpdateManager manager;
	DownloadTask(UpdateManager manager){
		this.manager = manager;
	}
	
	@Override
	public void run() {
		try {

			String nm = new StringBuilder()
			.append(manager.updateInfo.getVersionName())
			.append(manager.updateInfo.getAppKey()).append(".apk").toString();
			
			StringBuilder sb = new StringBuilder();
			sb.append(manager.updateInfo.getVersionName());
			sb.append(manager.updateInfo.getAppKey());
			sb.append(".tmp");
			String nm_tmp = sb.toString();

			// Without a mounted card apkPath keeps its prior value, and a blank path leads to
			// message 0 below.
			if (AndroidUtils.isSdCardMounted()) {
				manager.savePath = AppConfig.getInstance().getDownloadPath();
				File f = new File(manager.savePath);
				if (!f.exists())
					f.mkdirs();
				
				manager.apkPath = new StringBuilder().append(manager.savePath).append(nm).toString();
				manager.tmpPath = new StringBuilder().append(manager.savePath).append(nm_tmp).toString();
			}
			
			if (StringUtils.isBlank(manager.apkPath))
				manager.handler.sendEmptyMessage(0);
			else {
				File apkFile = new File(manager.apkPath);
				if (!apkFile.exists()) {
					File tmpFile = new File(manager.tmpPath);
					FileOutputStream fos = new FileOutputStream(tmpFile);
					URL url = new URL(manager.updateInfo.getDeviceModel());
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					DecimalFormat df = new DecimalFormat("0.00");
					// Bytes to megabytes with two decimals, e.g. 2097152 bytes gives "2.00MB".
					float fLen = length / (float) 1024 / 1024;
					manager.totalSize = new StringBuilder().append(df.format(fLen))
							.append("MB").toString();
					byte[] buf = new byte[1024];
					int ch = 0, count = 0;
					do {
						ch = is.read(buf);
						// read returns -1 at end of stream, so Math.max keeps count from dropping;
						// with length 2097152 and count 1048576, progress becomes 50.
						count = count + Math.max(ch, 0);
						fLen = count / (float) 1024 / 1024;
						manager.downloadedSize = new StringBuilder().append(
								df.format(fLen)).append("MB").toString();
						manager.progress = (int) (((float) count / length) * 100);
						manager.handler.sendEmptyMessage(1);

						// Only the end of the stream leads to message 2, and writing under the
						// temporary name keeps a half-written file from passing the
						// apkFile.exists() check on a later run.
						if (ch <= 0) {
							if (tmpFile.renameTo(apkFile))
								manager.handler.sendEmptyMessage(2);
							break;
						} else
							fos.write(buf, 0, ch);
					} while (!manager.cancelled);
					fos.close();
					is.close();
				} else {
					manager.progressDialog.dismiss();
					FileOpener.openFile(manager.apkPath);
				}
			}
		} catch (IOException e) {
			// a bad address, a network or a file error: the partial file goes and the dialog closes
			new File(manager.tmpPath).delete();
			manager.handler.sendEmptyMessage(3);
		}
	}

}
