package cn.daltevex.lib.listener;

public interface StatusListener {

    /**
     * Takes no arguments, so the callback says nothing about which cache was cleared.
     */
    public void onCacheCleared( );
}
