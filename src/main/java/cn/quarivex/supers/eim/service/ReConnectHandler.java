/*
 * Runs on the looper of the thread that created it and acts on the codes sent by the network
 * receiver. Code 0 starts a background reconnect task for the connection in message.obj, code 1
 * records the online state as true and code 2 records it as false.
 */
package cn.quarivex.supers.eim.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.jivesoftware.smack.XMPPConnection;

 class ReConnectHandler extends Handler {
  final ReConnectService reConnectService;
  
   ReConnectHandler(ReConnectService reconnectservice)
  {
    super();
    reConnectService = reconnectservice;
  }
  
  public void handleMessage(Message message)
  {
    // Any other code is ignored.
    switch (message.what)
      {
      case 0: //重新连接服务器
        XMPPConnection connection=(XMPPConnection)message.obj;
        ReConnectTask reTask=new ReConnectTask(reConnectService);
        // The connection becomes the first vararg; the task reads only index 0, so the two nulls
        // have no effect.
        reTask.execute( connection,null,null);
        break;
      case 1: //成功连接到网络
        
        reConnectService.saveOnlineState(true);
        Log.i(reConnectService.logTag, "重链接成功");
        
        break;
      case 2: //网络断开连接
        reConnectService.saveOnlineState(false);
        
        
        break;
    }
  }
}
