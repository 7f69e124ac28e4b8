/*
 * Bundles the parts one LoadingManager uses. The downloader, decoder and weak memory cache are
 * made fresh here, while the file cache and thread count come from the caller.
 */
package cn.daltevex.lib.loader;

import android.content.Context;

/**
 * The parts the loader works with; ConfigBuilder makes it.
 */
public final class ImageLoaderConfig {

    final Context context;
    final ImageDownloader downloader;
    final Decoder decoder;
    final BaseFileCache fileCache;
    final ReferenceCache memoryCache;
    /**
     * Size of the LoadingManager's fixed thread pool.
     */
    final int threadCount;

    ImageLoaderConfig(Context context, BaseFileCache fileCache, int threadCount) {
        this.context = context;
        this.downloader = new ImageDownloader();
        this.decoder = new Decoder();
        this.fileCache = fileCache;
        this.memoryCache = new WeakMemoryCache();
        this.threadCount = threadCount;
    }
}
