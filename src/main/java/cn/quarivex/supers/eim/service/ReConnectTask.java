/*
 * Runs the reconnect service's reconnect call for one connection off the main thread.
 * doInBackground forwards its varargs to reconnect, which always returns null. The result and
 * progress hooks are empty, so nothing about the outcome reaches the UI.
 */
package cn.quarivex.supers.eim.service;

import android.os.AsyncTask;

import org.jivesoftware.smack.XMPPConnection;

 class ReConnectTask extends AsyncTask<XMPPConnection, Integer, Long> {

    final ReConnectService reConnectService;

     ReConnectTask(ReConnectService reconnectservice) {
        super();
        reConnectService = reconnectservice;
    }

    @Override
    protected Long doInBackground(XMPPConnection... arg0) {
        return reconnect(arg0);
    }

    @Override
    protected void onPostExecute(Long result) {
        handleResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        handleProgress(values);
    }

    /**
     * Callers must pass at least one connection, because only index 0 is read.
     */
    protected Long reconnect(XMPPConnection... xmppConnection) {
        reConnectService.reconnect(xmppConnection[0]);
        return null;
    }

    protected void handleResult(Long result) {
    }

    protected void handleProgress(Integer... values) {

    }
}
