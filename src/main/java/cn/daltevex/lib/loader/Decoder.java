/*
 * Decodes a request's picture in two passes over two separately opened streams: the first fills
 * only outWidth and outHeight of the request's decode options, which ImageUtils turns into a
 * sample size, and the second decodes with that size. Each stream is closed even when decoding
 * throws.
 */
package cn.daltevex.lib.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.daltevex.lib.image.ImageLoadRequest;
import cn.daltevex.lib.image.ImageScaleMode;
import cn.daltevex.lib.image.Size;
import cn.daltevex.lib.util.ImageUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a request's picture, sampled down towards the size of its view: a first pass reads the
 * bounds only, a second decodes.
 */
public class Decoder {

    public Bitmap decode(ImageLoadRequest request) throws IOException {

        BitmapFactory.Options options = request.getDecodeOptions();
        options.inJustDecodeBounds = true;
        // The bounds pass consumes this stream, so the picture is opened a second time for the
        // real decode.
        InputStream in = request.getDownloader().download(request.getUri(), request.getExtra());
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            ImageUtils.closeQuietly(in);
        }
        // Must be reset here, or the second pass would again read only bounds and return no
        // bitmap.
        options.inJustDecodeBounds = false;

        ImageScaleMode mode = request.getImageSize();
        // With NONE, inSampleSize keeps whatever value the options object already holds.
        if (mode != ImageScaleMode.NONE) {
            options.inSampleSize = ImageUtils.calculateSampleSize(new Size(options.outWidth, options.outHeight),
                    request.getDisplayer(), request.getViewScaleType(), mode == ImageScaleMode.IN_SAMPLE_POWER_OF_2);
        }

        in = request.getDownloader().download(request.getUri(), request.getExtra());
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            ImageUtils.closeQuietly(in);
        }
    }
}
