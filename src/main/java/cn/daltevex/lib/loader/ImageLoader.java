/*
 * Lazily creates the single loader; init then builds its LoadingManager from a config. Each
 * display call records the cache key the view now waits for and shows the optional loading image.
 * It then submits a BitmapLoadTask that carries the key, view size, options, listener, the uri's
 * lock and a main-thread handler. Every display and clear call goes through the manager, so init
 * must come first.
 */
package cn.daltevex.lib.loader;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cn.daltevex.lib.image.ImageLoadInfo;
import cn.daltevex.lib.image.Size;
import cn.daltevex.lib.listener.LoadListener;
import cn.daltevex.lib.util.ImageUtils;

/**
 * The one image loader of the app. AppConfig.init starts it; every load runs as a BitmapLoadTask
 * on the pool of its LoadingManager and ends on the main thread.
 */
public class ImageLoader {

    /**
     * Volatile so that the double-checked creation below publishes a fully built instance to other
     * threads.
     */
    private volatile static ImageLoader instance = null;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LoadingManager manager;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {

        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first config takes effect.
     */
    public synchronized void init(ImageLoaderConfig config) {

        if (manager == null) {
            manager = new LoadingManager(config);
        }
    }

    public void displayImage(String uri, ImageView imageView) {
        // Default options: no placeholder images and no memory cache.
        displayImage(uri, imageView, new ImageOptions(null, false), null);
    }

    public void displayImage(String uri, ImageView imageView, ImageOptions options) {
        displayImage(uri, imageView, options, null);
    }

    /**
     * Loads without a view of the caller's; the listener receives the bitmap.
     */
    public void displayImage(String uri, ImageOptions options, LoadListener listener) {
        // A fresh view stands in and is prepared like any other, so the key check before display
        // passes and the listener still gets the bitmap.
        displayImage(uri, new ImageView(manager.config.context), options, listener);
    }

    private void displayImage(String uri, ImageView imageView, ImageOptions options, LoadListener listener) {

        if (uri == null || uri.length() == 0) {
            // Dropping the view's key makes an earlier load for this view count as cancelled when
            // it finishes; the image shown is index 1 of the options' res.
            manager.cancel(imageView);
            imageView.setImageResource(options.getEmptyImageRes());
            if (listener != null) {
                listener.onLoadingFailed(uri, imageView, "empty uri");
            }
            return;
        }

        Size size = ImageUtils.getViewSize(imageView, 0, 0);
        // The key is made from both the uri and the view size; prepare then replaces any key an
        // earlier call left for this view.
        String cacheKey = ImageUtils.makeCacheKey(uri, size);
        manager.prepare(imageView, cacheKey);

        if (listener != null) {
            listener.onLoadingStarted(uri, imageView);
        }
        if (options.hasLoadingImage()) {
            imageView.setImageResource(options.getLoadingImageRes());
        }

        ImageLoadInfo info = new ImageLoadInfo(cacheKey, imageView, size, uri, options, listener,
                manager.getLock(uri));
        manager.submit(new BitmapLoadTask(manager, info, handler));
    }

    public void flushCache() {
        // Clears only the memory cache; the disk cache stays.
        clearMemoryCache();
    }

    public void clearMemoryCache() {
        manager.config.memoryCache.clear();
    }

    public void clearDiskCache() {
        manager.config.fileCache.clear();
    }
}
