/*
 * Handles incoming XMPP file transfer requests by building a save path under the external storage
 * camera folder and handing the request, receive time and sender to the chat service.
 */
package cn.quarivex.supers.eim.service;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Calendar;

import cn.quarivex.supers.yqtree.common.CommonUtils;

import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;

class IncomingFileListener implements FileTransferListener {

	final IMChatService service;

	IncomingFileListener(IMChatService service) {
		this.service = service;
	}

	@Override
	public void fileTransferRequest(FileTransferRequest request) {
		String from = request.getRequestor();
		// The requestor address is cut at its first slash, so a sender "user@host/res" is logged
		// and passed on as "user@host".
		String imgFrom = from.split("/")[0];
		Log.i(service.logTag, "img-from=" + imgFrom);
		Calendar calendar = Calendar.getInstance();
		// format time
		String lastAskTime = CommonUtils.formatCalendar(calendar, "yyyy-MM-dd HH:mm:ss").trim();
		// 只取发送方文件名的最后一段，防止写到目录之外
		String requestedName = request.getFileName();
		// File.getName keeps only the final path segment, so a requested name of "../../x.jpg" is
		// saved as "x.jpg".
		String safeName = requestedName == null ? null : new File(requestedName).getName();
		String folder = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/";
		// If "x.jpg" already exists, the name becomes "<millis>_x.jpg", using the same calendar
		// instant that produced lastAskTime.
		String filename = folder + safeName;
		// 已有同名照片时以接收时间为前缀另存，不覆盖原有照片
		if (new File(filename).exists())
			filename = folder + calendar.getTimeInMillis() + "_" + safeName;
		// Accept it
		service.receiveFile(request, filename, lastAskTime, imgFrom);
	}
}
