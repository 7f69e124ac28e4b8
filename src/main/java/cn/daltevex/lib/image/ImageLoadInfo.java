/*
 * Bundles what one image load needs (cache key, URI, target view, display size, options, listener
 * and a lock) into an object whose fields are final and set once in the constructor.
 */
package cn.daltevex.lib.image;

import android.widget.ImageView;

import cn.daltevex.lib.listener.LoadListener;
import cn.daltevex.lib.loader.ImageOptions;

import java.util.concurrent.locks.ReentrantLock;

public final class ImageLoadInfo {
    public final String cacheKey;
    public final ImageView imageView;
    public final Size displayer;
    public final ImageOptions imageSize;
    public final LoadListener listener;
    public final ReentrantLock loadLock;
    public final String uri;

    public ImageLoadInfo(String cacheKey, ImageView imageView, Size displayer,
                         String uri,
                         ImageOptions imageSize, LoadListener listener,
                         ReentrantLock loadLock) {
        // References are stored as passed, so the view, options, listener and lock are shared with
        // the caller, not copied.
        this.cacheKey = cacheKey;
        this.imageView = imageView;
        this.displayer = displayer;
        this.imageSize = imageSize;
        this.listener = listener;
        this.loadLock = loadLock;
        this.uri = uri;
    }
}
