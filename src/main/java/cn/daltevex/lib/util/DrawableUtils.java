package cn.daltevex.lib.util;

import java.io.IOException;
import java.io.InputStream;

import android.graphics.drawable.Drawable;

import cn.daltevex.lib.ui.ActivityTracker;

public class DrawableUtils {

	/**
	 * Reads an image from the app's assets through the current activity; the widgets that call it
	 * are built inside one.
	 */
	public static Drawable loadAssetDrawable(String assetPath) {
		try {
			// Throws NullPointerException if no activity is registered at the time of the call.
			InputStream is = ActivityTracker.getInstance().getCurrentActivity().getAssets().open(assetPath);
			Drawable drawable = Drawable.createFromStream(is, assetPath);
			is.close();
			return drawable;
		} catch (IOException e) {
			// A missing or unreadable asset becomes an unchecked exception, so callers need no try
			// block.
			throw new IllegalStateException("missing asset " + assetPath, e);
		}
	}
}
