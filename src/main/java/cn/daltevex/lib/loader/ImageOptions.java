/*
 * Holds per-display choices; only the resources, memory caching and transformer vary, and the
 * other getters return fixed values.
 */
package cn.daltevex.lib.loader;

import android.graphics.BitmapFactory;

import cn.daltevex.lib.image.ImageScaleMode;

/**
 * How pictures are shown: res holds the images for loading, empty uri and failure (null, or 0 for
 * none). Pictures are always cached on disk and sampled down to their view's size.
 */
public class ImageOptions {

    /**
     * Index 0 is the loading image, 1 the empty-uri image and 2 the failure image; an array that
     * is passed in needs at least three entries.
     */
    private final int[] res;
    private final boolean cacheInMemory;
    private final ImageTransformer transformer;
    /**
     * One Options object per ImageOptions, which Decoder writes on each load made with these
     * options, so its bounds and inSampleSize are those of the latest decode.
     */
    private final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    public ImageOptions(int[] res, boolean cacheInMemory) {
        this(res, cacheInMemory, new ImageTransformer());
    }

    public ImageOptions(int[] res, boolean cacheInMemory, ImageTransformer transformer) {
        // A null array becomes three zeros, so hasLoadingImage and hasFailImage are false and the
        // empty image is 0.
        this.res = res != null ? res : new int[3];
        this.cacheInMemory = cacheInMemory;
        this.transformer = transformer;
    }

    public ImageScaleMode getImageScaleMode() {
        return ImageScaleMode.IN_SAMPLE_POWER_OF_2;
    }

    public Object getExtra() {
        return null;
    }

    public BitmapFactory.Options getDecodeOptions() {
        return decodeOptions;
    }

    public boolean isDelayed() {
        return false;
    }

    public long getDelay() {
        return 0;
    }

    public boolean isCacheOnDisk() {
        return true;
    }

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    public boolean hasLoadingImage() {
        return res[0] != 0;
    }

    public int getLoadingImageRes() {
        return res[0];
    }

    public int getEmptyImageRes() {
        return res[1];
    }

    public boolean hasFailImage() {
        return res[2] != 0;
    }

    public int getFailImageRes() {
        return res[2];
    }

    public ImageTransformer getTransformer() {
        return transformer;
    }
}
