/*
 * Captures one image decode request: its cache key and URI, target size, crop mode and downloader,
 * plus the scale mode and extra object taken from ImageOptions. The decode options are copied
 * field by field into a fresh BitmapFactory.Options, so settings later changed on this request's
 * options do not alter the object held by ImageOptions. Fields added in later platform versions
 * are copied only when the running SDK has them.
 */
package cn.daltevex.lib.image;

import android.annotation.TargetApi;
import android.graphics.BitmapFactory;
import android.os.Build;

import cn.daltevex.lib.loader.ImageDownloader;
import cn.daltevex.lib.loader.ImageOptions;

public class ImageLoadRequest {

    private final String cacheKey;

    private final String uri;

    private final Size displayer;
    //图片大小
    private final ImageScaleMode imageSize;

    //裁剪
    private final CropMode viewScaleType;

    //下载
    private final ImageDownloader downloader;

    private final Object extra;
    //解码
    private final BitmapFactory.Options decodeOptions;

    public ImageLoadRequest(String cacheKey, String uri, Size displayer,
                            CropMode cropMode, ImageDownloader downloader, ImageOptions imageOptions) {
        this.cacheKey = cacheKey;
        this.uri = uri;
        this.displayer = displayer;
        // imageOptions must be non-null; its scale mode, extra and decode options are read once
        // here and never re-read.
        this.imageSize = imageOptions.getImageScaleMode();
        this.viewScaleType = cropMode;
        this.downloader = downloader;
        this.extra = imageOptions.getExtra();

        decodeOptions = new BitmapFactory.Options();
        copyCommonOptions(imageOptions.getDecodeOptions(), decodeOptions);
    }

    private void copyCommonOptions(BitmapFactory.Options sourceOptions,
                                   BitmapFactory.Options targetOptions) {
        //图片像素密度
        targetOptions.inDensity = sourceOptions.inDensity;
        targetOptions.inDither = sourceOptions.inDither;
        targetOptions.inInputShareable = sourceOptions.inInputShareable;
        targetOptions.inJustDecodeBounds = sourceOptions.inJustDecodeBounds;
        targetOptions.inPreferredConfig = sourceOptions.inPreferredConfig;
        targetOptions.inPurgeable = sourceOptions.inPurgeable;
        targetOptions.inSampleSize = sourceOptions.inSampleSize;
        targetOptions.inScaled = sourceOptions.inScaled;
        targetOptions.inScreenDensity = sourceOptions.inScreenDensity;
        targetOptions.inTargetDensity = sourceOptions.inTargetDensity;
        //存储
        targetOptions.inTempStorage = sourceOptions.inTempStorage;

        // These checks keep the helper calls, and their field accesses, from running where
        // inPreferQualityOverSpeed (API 10) or inBitmap and inMutable (API 11) do not exist; on
        // API 9, for example, neither helper runs and those fields keep their defaults.
        if (Build.VERSION.SDK_INT >= 10) {
            copyPreferQualityOption(sourceOptions, targetOptions);
        }

        if (Build.VERSION.SDK_INT >= 11) {
            copyBitmapReuseOptions(sourceOptions, targetOptions);
        }
    }

    /**
     * 支持解码选项"inPreferQualityOverSpeed" (API level 10+)
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    private void copyPreferQualityOption(BitmapFactory.Options sourceOptions,
                                         BitmapFactory.Options targetOptions) {
        targetOptions.inPreferQualityOverSpeed = sourceOptions.inPreferQualityOverSpeed;
    }

    /**
     * 复制解码选项"inBitmap"和"inMutable" (API level 11+)
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void copyBitmapReuseOptions(BitmapFactory.Options sourceOptions,
                                        BitmapFactory.Options targetOptions) {
        // inBitmap is copied by reference, so both options objects name the same reusable bitmap.
        targetOptions.inBitmap = sourceOptions.inBitmap;
        targetOptions.inMutable = sourceOptions.inMutable;
    }

    public String getUri() {
        return uri;
    }

    public Size getDisplayer() {
        return displayer;
    }

    public ImageScaleMode getImageSize() {
        return imageSize;
    }

    public CropMode getViewScaleType() {
        return viewScaleType;
    }

    public ImageDownloader getDownloader() {
        return downloader;
    }

    public Object getExtra() {
        return extra;
    }

    public BitmapFactory.Options getDecodeOptions() {
        return decodeOptions;
    }
}
