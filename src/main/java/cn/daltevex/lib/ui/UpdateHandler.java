/*
 * Turns the download thread's message codes into UI actions on the thread whose looper the handler
 * was built on: 0 for no usable path, 1 for progress, 2 for a finished package to open, 3 for a
 * failed download.
 */
package cn.daltevex.lib.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.daltevex.lib.util.FileOpener;

class UpdateHandler extends Handler {

	private final UpdateManager manager;
	
	UpdateHandler(UpdateManager manager){
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			manager.progressDialog.dismiss();
			Toast.makeText(manager.context, "SD card is not useable",
					Toast.LENGTH_SHORT).show();
			break;

		case 1:
			// The download thread sets progress, downloadedSize and totalSize just before sending
			// this message.
			manager.progressBar.setProgress(manager.progress);
			manager.progressText.setText(manager.downloadedSize + "/"
					+ manager.totalSize);
			break;

		case 2:
			manager.progressDialog.dismiss();
			FileOpener.openFile(manager.apkPath);
			break;

		case 3:
			manager.progressDialog.dismiss();
			Toast.makeText(manager.context, "Download failed",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
