package cn.daltevex.lib.listener;

public interface StatusListener {

    /**
     * Fired when the user confirms an update, before the download starts.
     */
    public void onConfirm( );
}
