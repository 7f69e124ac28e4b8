package cn.daltevex.lib.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.daltevex.lib.listener.BitmapProcessor;

/**
 * Puts a loaded bitmap into its view; DisplayBitmapTask shows every picture through the
 * transformer of its ImageOptions.
 */
public class ImageTransformer implements BitmapProcessor {

    /**
     * Called from DisplayBitmapTask on the main thread, so the view may be touched here.
     */
    @Override
    public Bitmap process(Bitmap bitmap, ImageView imageView, String uri) {
        imageView.setImageBitmap(bitmap);
        return bitmap;
    }
}
