/*
 * Runnable, started on its own thread by the disk-cache click listener, that clears the disk cache
 * through the AppConfig singleton.
 */
package cn.quarivex.supers.yqtree.ui;

import cn.daltevex.lib.config.AppConfig;

class DiskCacheClearTask implements Runnable {
	final DiskCacheClearListener owner;

	DiskCacheClearTask(DiskCacheClearListener listener) {
		this.owner = listener;
	}

	@Override
	public void run() {
		AppConfig.getInstance().clearDiskCache();
	}
}
