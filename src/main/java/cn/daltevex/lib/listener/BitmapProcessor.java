/*
 * Callback that takes a Bitmap with its target ImageView and URI and returns a Bitmap.
 */
package cn.daltevex.lib.listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface BitmapProcessor {

    Bitmap process(Bitmap bitmap, ImageView imageView, String uri);

}
