/*
 * Holds process-wide network settings in one instance, created when the class loads and returned
 * by getInstance. Apart from the Android Context set through setContext, each value here is a
 * fixed default that a getter exposes: connect timeout, entry list, thread count, keep-alive and
 * app tag.
 */
package com.welvatra.sdk.client.impl.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NetConfig {
    private int connectTimeout = 15000;
    private Context context;
    private List entries = new ArrayList();
    private int retryCount = 5;
    private int threadCount = 2;
    private long keepAlive = 10000;
    private boolean debug = false;
    private String appTag = "APh";
    private static NetConfig instance = null;

    static {
        instance = new NetConfig();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    public Context getContext() {
        return this.context;
    }

    public static NetConfig getInstance() {
        return instance;
    }

    /**
     * Returns the shared list itself, so entries added by any caller are seen by every other
     * caller.
     */
    public List getEntries() {
        return this.entries;
    }

    public int getThreadCount() {
        return this.threadCount;
    }

    public long getKeepAlive() {
        return this.keepAlive;
    }

    public String getAppTag() {
        return this.appTag;
    }
}
