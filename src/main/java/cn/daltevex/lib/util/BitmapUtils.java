package cn.daltevex.lib.util;

import android.graphics.Bitmap;

public class BitmapUtils {

	/**
	 * Returns a filtered copy of the bitmap at the given size.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		// The last argument turns on bilinear filtering, which smooths the scaled pixels.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
