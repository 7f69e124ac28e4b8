/*
 * Background job that loads one image for one ImageView and hands the outcome to the UI thread
 * through the Handler. run waits while the owner's pause flag is set and sleeps for any configured
 * delay. Under the request's lock it then checks the memory cache, or else decodes from the
 * disk-cache file or the network, optionally saving the download to that file first. Success posts
 * a DisplayBitmapTask; failures post a FailureNotifier. A view rebound to another key is detected
 * between stages and posts a CancelNotifier.
 */
package cn.daltevex.lib.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import cn.daltevex.lib.image.CropMode;
import cn.daltevex.lib.image.ImageLoadInfo;
import cn.daltevex.lib.image.ImageLoadRequest;
import cn.daltevex.lib.image.Size;
import cn.daltevex.lib.image.UriScheme;
import cn.daltevex.lib.listener.LoadListener;
import cn.daltevex.lib.util.ImageUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public final class BitmapLoadTask implements Runnable {

    private final LoadingManager owner;
    private final ImageLoadInfo request;
    final ImageView imageView;
    final String uri;
    private final String memoryKey;
    private final Size targetSize;
    final ImageOptions options;
    final LoadListener listener;
    private final ImageDownloader downloader;
    private final Decoder decoder;
    private final ImageLoaderConfig config;
    private String loadedFrom = "load from network" ;

    private final Handler handler;

    public BitmapLoadTask(LoadingManager owner, ImageLoadInfo loadInfo, Handler handler) {
        this.owner = owner;
        this.request = loadInfo;
        this.handler = handler;

        config = owner.config;
        downloader = config.downloader;
        decoder = config.decoder;

        uri = loadInfo.uri;
        memoryKey = loadInfo.cacheKey;
        imageView = loadInfo.imageView;

        targetSize = loadInfo.displayer;
        options = loadInfo.imageSize;
        listener = loadInfo.listener;
    }

    private Bitmap decodeFrom(String imageUri) throws IOException{

        CropMode mode =  CropMode.forImageView(imageView);
        ImageLoadRequest loadRequest = new ImageLoadRequest(memoryKey, imageUri,  targetSize, mode, downloader, options);
        return decoder.decode(loadRequest);
    }
    /**
     * On success this returns a file-scheme URI for the saved copy, so decoding reads from disk.
     * On an IOException the partial file is deleted and the original URI is returned, so decoding
     * falls back to the network.
     */
    private String downloadToFile(File target){

        String imageUriForDisplay;

        try {
            writeToFile(target);
            config.fileCache.put(uri, target);
            imageUriForDisplay = UriScheme.FILE.wrap(target.getAbsolutePath());
        } catch (IOException e) {
            target.delete();
            imageUriForDisplay = uri;
        }
        return imageUriForDisplay;

    }

    private void writeToFile(File target) throws IOException {

        final InputStream is = downloader.download(uri, options.getExtra());
        try {
            // Uses a 32 KB write buffer. The nested finally blocks close the output and then the
            // input stream even when the download or copy throws, and the IOException still
            // reaches downloadToFile.
            final BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(target), 32 * 1024);
            try {
                ImageUtils.copyStream(is, os);
            } finally {
                ImageUtils.closeQuietly(os);
            }

        } finally {
            ImageUtils.closeQuietly(is);
        }

    }

    /**
     * Thread.interrupted also clears the interrupt status, so an interrupted thread posts no
     * failure, and later interrupt checks in this run see the status cleared.
     */
    private void postError(String msg){

       if(!Thread.interrupted()){
           handler.post(new FailureNotifier(this, msg));
       }

    }

    /**
     * Returns true when run should stop: either the wait was interrupted, or the view was reused
     * by the time the flag cleared. The loop re-checks the flag after each wake-up, because wait
     * can return while the flag is still set.
     */
    private boolean waitIfPaused() {
        AtomicBoolean pause = owner.getPauseFlag();

        synchronized (pause){
            while(pause.get()){
                try {
                    pause.wait();
                } catch (InterruptedException e) {
                    e.toString();
                    return  true;
                }
            }
        }

        return isViewReused();
    }

    /**
     * The view counts as reused when the owner's current key for the ImageView differs from this
     * task's memoryKey. Each true result also posts a CancelNotifier.
     */
    private boolean isViewReused() {
        String requestUri = owner.getUriForView(imageView);
        boolean reused = !memoryKey.equals(requestUri) ;
        if (reused) {
            handler.post(new CancelNotifier(this));
        }

        return reused;
    }

    /**
     * With a delay of, say, 300, the thread sleeps 300 ms and then reports whether the view was
     * reused meanwhile. An interrupted sleep aborts the task, and with no delay the check is
     * skipped.
     */
    private boolean checkAfterDelay(){

        if(options.isDelayed()){
            try {
                Thread.sleep(options.getDelay());
            } catch (InterruptedException e) {
                e.printStackTrace();
                return true;
            }
            return isViewReused();
        }else {
            return false;
        }
    }

    private Bitmap loadBitmap(){

        File file = getCacheFile();
        Bitmap bmp = null;

        try {

            if (file.exists()) {
                loadedFrom = "load from disc";
                bmp = decodeFrom(UriScheme.FILE.wrap(file.getAbsolutePath()));
            }

            // A missing file, a null decode, or a bitmap with a non-positive width or height sends
            // the load to the network.
            if (bmp == null || bmp.getWidth() <= 0 || bmp.getHeight() <= 0) {
                loadedFrom = "load from network" ;
                String requestUri = options.isCacheOnDisk() ? downloadToFile(file) : uri;
                // Reuse is checked again after the download, which may be slow, so a view rebound
                // meanwhile skips decoding and the method returns without a bitmap.
                if (!isViewReused()) {
                    bmp = decodeFrom(requestUri);
                    if (bmp == null || bmp.getWidth() <= 0 || bmp.getHeight() <= 0) {
                        postError("decode error");
                    }
                }
            }
        } catch (IllegalStateException e) {
            postError("network denied");
        } catch (IOException e) {
            postError("io error===" + e.toString());
            // Deleting the cache file after an IO failure keeps a partial file from being decoded
            // on the next load.
            if (file.exists()) {
                file.delete();
            }
        } catch (OutOfMemoryError e) {
            postError("out of memory===" + e.toString());
        } catch (Throwable e) {
            postError("unknow error" + e.toString());
        }
        return bmp;
    }

    /**
     * Creates any missing parent directories so writeToFile can open its FileOutputStream.
     */
    private File getCacheFile(){

        File cache = config.fileCache.getFile(uri);
        File basePath = cache.getParentFile();

        if (basePath != null && !basePath.exists())
            basePath.mkdirs();

        return cache;
    }

    private boolean isInterrupted(){

        if (Thread.interrupted()) {
            return true;
        } else {
            return false;
        }
    }

    String getUri(){

        return uri;
    }

    @Override
    public void run() {

        if (waitIfPaused()) return;
        if (checkAfterDelay()) return;
        // Tasks sharing this lock object do the memory-cache check and load one at a time. When
        // in-memory caching is on, a later task finds the bitmap an earlier one stored instead of
        // fetching it again. The finally block releases the lock on every return.
        ReentrantLock loadLock = request.loadLock;

        loadLock.isLocked();
        loadLock.lock();
        Bitmap bmp;
        try {

            if (isViewReused()) {
                return;
            }

            bmp = (Bitmap) config.memoryCache.get(memoryKey);
            if (bmp == null) {
                bmp = loadBitmap() ;
                if( bmp == null ) {
                    return;
                }else {
                    if(isViewReused() || isInterrupted()) {
                        return;
                    }
                }

                if( bmp != null && options.isCacheInMemory() ){
                    config.memoryCache.put(memoryKey , bmp);
                }

            }else {
                loadedFrom = "load from memory cache";
            }

        } finally {
            loadLock.unlock();
        }

        // This last check runs outside the lock, just before posting, so a view rebound while the
        // bitmap was loading does not receive it.
        if(!isViewReused() && !isInterrupted()){
            DisplayBitmapTask displayTask = new DisplayBitmapTask(bmp , request, owner , loadedFrom);
            handler.post(displayTask);
        }

    }

}
