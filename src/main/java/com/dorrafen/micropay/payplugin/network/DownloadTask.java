/*
 * Holds a queue of download entries as parallel URL and path lists, plus a cursor that
 * DownloadThread advances by one entry per run.
 */
package com.dorrafen.micropay.payplugin.network;

import java.util.ArrayList;

/**
 * DownloadTask 下载任务对象。
 * 
 */
public final class DownloadTask {
	/**
	 * 待下载图片的URL集合
	 */
	ArrayList urls = new ArrayList();
	ArrayList paths = new ArrayList();

	/**
	 * Index of the next entry to fetch; it equals size() once every entry is done.
	 */
	int index;
	/**
	 * Set by DownloadThread as soon as a run begins; after that, addEntry refuses new entries.
	 */
	boolean finished;
	public DownloadListener listener;

	/**
	 * 构造函数，创建一个下载任务。
	 * 
	 * @param imageUrl
	 *            所需要下载图片的URL。
	 * @param path
	 *            本地文件保存路径。
	 * @param listener
	 *            异步处理结果对象。
	 */
	public DownloadTask(String imageUrl, String path, DownloadListener listener)
	{
		this.urls.add(imageUrl);
		this.paths.add(path);
		this.listener = listener;
	}

	/**
	 * 构造函数，创建一个下载任务。
	 */
	public DownloadTask(DownloadListener listener)
	{
		this.listener = listener;
	}

	public final int size() {
		return this.urls.size();
	}

	/**
	 * 添加一个下载条目，任务已开始执行时返回 false
	 */
	public final boolean addEntry(String imageUrl, String path) {
		if (finished)
			return false;
		urls.add(imageUrl);
		paths.add(path);
		return true;
	}
}
