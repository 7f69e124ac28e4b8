/*
 * Sends one image file to the current chat peer over XMPP file transfer on its own thread. It
 * reports to the activity's handler with codes: 1 at start, 5 with the path just before sending, 2
 * on complete, 3 when the peer is unavailable, and 4 on any other final status or exception. The
 * target address is taken from the roster presence's sender, because a transfer needs the peer's
 * full address rather than the bare chat JID.
 */
package cn.quarivex.supers.eim.ui;

import android.os.Message;
import android.util.Log;

import java.io.File;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;

class SendImageThread extends Thread{
	/**
	 * Path of the file to send, set once by the constructor.
	 */
	String imagePath="";
	final EimChatActivity activity;

	public SendImageThread(EimChatActivity activity_, String path) {
		activity = activity_;
		imagePath = path;
	}
	
    public void run() {
        super.run();
        try{
        	activity.handler.sendMessage(Message.obtain(activity.handler, 1));
    		    Presence userPresnce  = activity.connection.getRoster().getPresence(activity.chatJid);
    		    System.out.println(userPresnce);
	            // Any presence other than unavailable counts as reachable and the transfer is
	            // attempted. An unavailable peer gets code 3 and nothing is sent.
	            if (userPresnce.getType() != Presence.Type.unavailable) {
	                FileTransferManager fileTransferManager = new FileTransferManager(activity.connection);
	                OutgoingFileTransfer transfer = fileTransferManager.createOutgoingFileTransfer(userPresnce.getFrom());
                    Log.i(activity.TAG, "发送图片路径="+imagePath);
                    activity.handler.sendMessage(Message.obtain(activity.handler, 5, imagePath));
                    File file=new File(imagePath);
                    transfer.sendFile(file,"pic");
	                // Busy-waits until the transfer is done, so this must stay off the UI thread;
	                // then code 2 is posted once if it is complete, code 4 for any other final status.
	                while(!transfer.isDone()){
	                }
	                if (transfer.getStatus()==FileTransfer.Status.complete){
	                	activity.handler.sendMessage(Message.obtain(activity.handler, 2));
	                }else{
	                	activity.handler.sendMessage(Message.obtain(activity.handler, 4));
	                }
                }else{
                	activity.handler.sendMessage(Message.obtain(activity.handler, 3));
                }
	            
        }catch (Exception e){
            e.printStackTrace();
        	// 发送失败
        	activity.handler.sendMessage(Message.obtain(activity.handler, 4));
                        
        }
    }
	
}
