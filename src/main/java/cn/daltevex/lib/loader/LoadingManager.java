/*
 * Shared state of all loads: a fixed pool of threadCount threads runs the tasks, viewKeys holds
 * the key each view waits for, and uriLocks gives every task for one uri the same lock object.
 */
package cn.daltevex.lib.loader;

import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs the load tasks, remembers which cache key each view waits for, and hands out one lock a
 * uri so that one picture is loaded once.
 */
class LoadingManager {

    final ImageLoaderConfig config;
    private final ExecutorService executor;
    private final AtomicBoolean pause = new AtomicBoolean(false);
    /**
     * Weak keys let a discarded view drop out. prepare replaces a view's older key, so an older
     * task for that view finds a mismatch.
     */
    private final Map<ImageView, String> viewKeys = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Map<String, ReentrantLock> uriLocks = new WeakHashMap<String, ReentrantLock>();

    LoadingManager(ImageLoaderConfig config) {
        this.config = config;
        // threadCount must be positive, or Executors throws IllegalArgumentException.
        executor = Executors.newFixedThreadPool(config.threadCount);
    }

    AtomicBoolean getPauseFlag() {
        return pause;
    }

    String getUriForView(ImageView imageView) {
        return viewKeys.get(imageView);
    }

    void prepare(ImageView imageView, String cacheKey) {
        viewKeys.put(imageView, cacheKey);
    }

    void cancel(ImageView imageView) {
        viewKeys.remove(imageView);
    }

    /**
     * Synchronized because the get and put on the plain WeakHashMap must be one step; otherwise
     * two callers could get different locks for the same uri.
     */
    synchronized ReentrantLock getLock(String uri) {
        ReentrantLock lock = uriLocks.get(uri);
        if (lock == null) {
            lock = new ReentrantLock();
            uriLocks.put(uri, lock);
        }
        return lock;
    }

    void submit(BitmapLoadTask task) {
        executor.execute(task);
    }
}
