/*
 * Base for Android handlers that pass Message2 results to subclasses on the handler's thread;
 * messages carrying any other payload are ignored.
 */
package com.dorrafen.micropay.payplugin.network;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welvatra.sdk.client.api.message.Message2;

public abstract class ResultHandler extends Handler {

  protected abstract void onResult(final Message2 result);

  @Override
  public void handleMessage(final Message msg) {

    if (msg.obj instanceof Message2) {
      try {

        Log.i("YijixPayerTag", "AcsHandler getFunctionId:"
                               + ((Message2) msg.obj).getOption());

        // A non-zero level is only logged; onResult still runs, so subclasses must check the level
        // themselves.
        if (((Message2) msg.obj).getLevel() != 0) {
          Log.i("YijixPayerTag", "INetworkEvent getErrorNo:"
                                 + ((Message2) msg.obj).getErrorCode()
                                 + " getReturnCode:"
                                 + ((Message2) msg.obj).getLevel()
                                 + " getErrorInfo:"
                                 + ((Message2) msg.obj).getHeaderText());
        }
        onResult((Message2) msg.obj);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }
}
