package cn.daltevex.lib.loader;

import android.graphics.Bitmap;

import cn.daltevex.lib.image.ImageLoadInfo;

/**
 * Posted to the main thread with a loaded bitmap. The bitmap is shown only when the view still
 * waits for this key; otherwise the load counts as cancelled.
 */
class DisplayBitmapTask implements Runnable {

    private final Bitmap bitmap;
    private final ImageLoadInfo info;
    private final LoadingManager manager;
    final String loadedFrom;

    DisplayBitmapTask(Bitmap bitmap, ImageLoadInfo info, LoadingManager manager, String loadedFrom) {
        this.bitmap = bitmap;
        this.info = info;
        this.manager = manager;
        this.loadedFrom = loadedFrom;
    }

    @Override
    public void run() {

        // The view may have been given another load since this one started. Its key then differs,
        // or is null after cancel, and this bitmap must not be shown.
        if (!info.cacheKey.equals(manager.getUriForView(info.imageView))) {
            if (info.listener != null) {
                info.listener.onLoadingCancelled(info.uri, info.imageView);
            }
            return;
        }
        info.imageSize.getTransformer().process(bitmap, info.imageView, info.uri);
        // Clears the view's key, so a later task with the same key is treated as cancelled.
        manager.cancel(info.imageView);
        if (info.listener != null) {
            info.listener.onLoadingComplete(info.uri, info.imageView, bitmap);
        }
    }
}
