/*
 * Per-image load callbacks, each given the URI and view: start, completion with the bitmap,
 * failure with a message, and cancellation.
 */
package cn.daltevex.lib.listener;

import android.graphics.Bitmap;
import android.view.View;

public interface LoadListener {

    public void onLoadingStarted(String uri, View view);

    public void onLoadingComplete(String uri , View view , Bitmap loadedBitmap);

    public void onLoadingFailed(String uri ,View view , String errorInfo );

    public void onLoadingCancelled(String uri , View view);

}
