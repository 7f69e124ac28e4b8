/*
 * Static image helpers with no state: they work out a view's target size, a scale factor and a
 * decode sample size for a crop mode. They also build cache keys, copy and close streams, and blur
 * cheaply by shrinking and stretching back.
 */
package cn.daltevex.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.daltevex.lib.config.AppConfig;
import cn.daltevex.lib.image.CropMode;
import cn.daltevex.lib.image.Size;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

/**
 * Image helper utilities.
 */
public class ImageUtils {

	/**
	 * get image scale rate
	 */
	public static float calculateScale(Size srcSize, Size tgtSize, CropMode cropMode, boolean allowUpscaling) {
		int srcOriginalW = srcSize.getWidth();
		int srcOriginalH = srcSize.getHeight();
		int tgtOriginalW = tgtSize.getWidth();
		int tgtOriginalH = tgtSize.getHeight();
		float widthRatio = (float) srcOriginalW / tgtOriginalW;
		float heightRatio = (float) srcOriginalH / tgtOriginalH;

		int tgtW, tgtH;
		// FIT_INSIDE fits the larger ratio and CROP the smaller. Example: 400x300 into 200x200 has
		// ratios 2 and 1.5, so FIT_INSIDE gives 200x150 and CROP gives 266x200.
		if ((cropMode == CropMode.FIT_INSIDE && widthRatio >= heightRatio) || (cropMode == CropMode.CROP && widthRatio < heightRatio)) {
			tgtW = tgtOriginalW;
			tgtH = (int) (srcOriginalH / widthRatio);
		} else {
			tgtH = tgtOriginalH;
			tgtW = (int) (srcOriginalW / heightRatio);
		}

		// Without upscaling, a factor is returned only when both sides shrink; with upscaling,
		// whenever both sides change; otherwise 1. So FIT_INSIDE above gives 200 / 400 = 0.5.
		return (!allowUpscaling && tgtW < srcOriginalW && tgtH < srcOriginalH)
				|| (allowUpscaling && tgtW != srcOriginalW && tgtH != srcOriginalH) ? (float) tgtW / srcOriginalW : 1;
	}

	private static int getImageViewField(Object object, String fieldName){
		int value = 0;
		try {
			Field field = ImageView.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			int fieldValue = (Integer) field.get(object);
			// Returns 0 on any error, and Integer.MAX_VALUE is rejected too, so only a real
			// positive bound counts.
			if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) value = fieldValue;
		} catch (Exception e) { e.toString(); }
		return value;
	}

	/**
	 * get image size
	 */
	public static Size getViewSize(ImageView imageView, int defaultWidth, int defaultHeight) {
		DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
		ViewGroup.LayoutParams params = imageView.getLayoutParams();

		// A wrap_content width skips the measured width. The fallback order is layout width,
		// maxWidth, the default, then the screen width, and negative layout values fall through.
		int width = params != null && params.width == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : imageView.getWidth();
		if (width <= 0 && params !=null) width = params.width; // Get layout width parameter
		if (width <= 0) width = getImageViewField(imageView, "mMaxWidth"); // Check maxWidth parameter
		if (width <= 0) width = defaultWidth;
		if (width <= 0) width = displayMetrics.widthPixels;

		int height = params != null && params.height == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : imageView.getHeight();
		if (height <= 0 && params !=null) height = params.height; // Get layout height parameter
		if (height <= 0) height = getImageViewField(imageView, "mMaxHeight"); // Check maxHeight parameter
		if (height <= 0) height = defaultHeight;
		if (height <= 0) height = displayMetrics.heightPixels;

		return new Size(width, height);
	}

	/**
	 * Retrieve the absolute disk cache directory.
	 */
	public static File getCacheDir(Context context) {
		// The context goes unused; the path comes from AppConfig.
		return new File(AppConfig.getInstance().getCacheDirPath());
	}

	/**
	 * Obtain a string's hash code as a string.
	 */
	public static String hashString(String data) {
		// String.hashCode can be negative, which gives a leading minus sign.
		return String.valueOf(data.hashCode());
	}

	/**
	 * build the cache object key
	 */
	public static String makeCacheKey(String imagePath, Size imageSize){
		// Example: a.jpg at 200x150 gives a.jpg_200x150.
		StringBuilder builder = new StringBuilder(imagePath);
		builder.append("_");
		builder.append(imageSize.getWidth());
		builder.append("x");
		builder.append(imageSize.getHeight());
		return builder.toString();
	}

	/**
	 * close the resources.
	 */
	public static void closeQuietly(Closeable resources){
		// Any exception is swallowed, including one from a null resource.
		try { resources.close(); } catch (Exception e) {}
	}

	/**
	 * copy stream
	 */
	public static void copyStream(InputStream source, OutputStream target) throws IOException {
		int bufferSize = 32768;
		byte[] buffer = new byte[bufferSize];
		// Reads 32 KB chunks until -1; neither stream is flushed or closed here.
		for (; ; ) {
			int count = source.read(buffer, 0, bufferSize);
			if (count == -1) break;
			target.write(buffer, 0, count);
		}
	}

	/**
	 * blur image: shrink by the radius, then stretch back with filtering
	 */
	public static Bitmap blur(Bitmap source, float radius) {
		int w = source.getWidth(), h = source.getHeight();
		// Example: 400x300 with radius 4 shrinks to 100x75, then stretches back; max keeps each
		// side at least 1 pixel.
		Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, (int) (w / radius)), Math.max(1, (int) (h / radius)), true);
		return Bitmap.createScaledBitmap(small, w, h, true);
	}

	/**
	 * figure sample size of image
	 */
	public static int calculateSampleSize(Size sDown, Size tUp, CropMode cropMode, boolean allowUpscaling) {
		int srcOriginalW = sDown.getWidth();
		int srcOriginalH = sDown.getHeight();
		int tgtOriginalW = tUp.getWidth();
		int tgtOriginalH = tUp.getHeight();
		int widthRatio = srcOriginalW / tgtOriginalW;
		int heightRatio = srcOriginalH / tgtOriginalH;

		int sampleSize = 1;
		switch (cropMode) {
			case CROP:
				// Integer ratios: 1000x600 into 300x300 gives 3 and 2. Without upscaling, CROP
				// takes the smaller ratio, 2. With upscaling, it halves while both halves still
				// reach the target, stopping at 500x300, which is also 2.
				if (!allowUpscaling) {
					// Scale to smallest ratio
					sampleSize = Math.min(widthRatio, heightRatio);
				} else {
					// Scale to smallest ratio
					while (srcOriginalW / 2 >= tgtOriginalW && srcOriginalH / 2 >= tgtOriginalH) {
						srcOriginalW /= 2;
						srcOriginalH /= 2;
						sampleSize *= 2;
					}
				}
				break;
			case FIT_INSIDE:
				// FIT_INSIDE takes the larger ratio, 3, or halves while either half reaches the
				// target, which gives 2.
				if (!allowUpscaling) {
					// Scale to largest ratio
					sampleSize = Math.max(widthRatio, heightRatio);
				} else {
					// Scale to largest ratio
					while (srcOriginalW / 2 >= tgtOriginalW || srcOriginalH / 2 >= tgtOriginalH) {
						srcOriginalW /= 2;
						srcOriginalH /= 2;
						sampleSize *= 2;
					}
				}
				break;
		}
		// A source smaller than the target gives ratios of 0, so the result is raised to 1.
		return sampleSize >= 1 ? sampleSize : 1;
	}
}
