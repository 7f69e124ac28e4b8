package com.dorrafen.micropay.payplugin.network;

/**
 * 抽象类，下载监听器。
 * 
 */
public abstract class DownloadListener {
    /**
     * 实现监听下载完成事件
     */
    public abstract void onFinished();
}
