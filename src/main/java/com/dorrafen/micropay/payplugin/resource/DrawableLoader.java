/*
 * Builds drawables from image files on disk and from images bundled under the yjf_hdpi assets
 * folder, using the Context stored by setContext, which must be called first. Any failure,
 * including a missing context, is printed and yields null instead of throwing.
 */
package com.dorrafen.micropay.payplugin.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public final class DrawableLoader {

  private static Context appContext = null;

  public static Drawable loadDrawableFromFile(final File src) {

    Drawable result = null;
    try {
      TypedValue value = new TypedValue();
      // Tagging the stream as xhdpi lets the framework scale the bitmap to the screen density;
      // assets below are tagged hdpi to match their folder.
      value.density = DisplayMetrics.DENSITY_XHIGH;

      FileInputStream fis = new FileInputStream(src);

      result = Drawable.createFromResourceStream(appContext.getResources(), value, fis, null);

    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }
  
  public static Drawable loadAssetDrawable(final String fileName) {
    
    Drawable result = null;
    try {
      TypedValue value = new TypedValue();
      value.density = DisplayMetrics.DENSITY_HIGH;

      InputStream is = appContext.getAssets().open("yjf_hdpi/"+fileName);

      result = Drawable.createFromResourceStream(appContext.getResources(), value, is, null);

    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * StateListDrawable uses the first entry whose states match, so the catch-all empty set for the
   * normal image must come last. Focused, pressed or selected each show the selected image.
   */
  public static Drawable createStateDrawable(final String normalAsset, final String selectedAsset) {

    StateListDrawable result = new StateListDrawable();

    Drawable normal = loadAssetDrawable(normalAsset);
    Drawable selected = loadAssetDrawable(selectedAsset);

    result.addState(new int[] {android.R.attr.state_focused}, selected);
    result.addState(new int[] {android.R.attr.state_pressed}, selected);
    result.addState(new int[] {android.R.attr.state_selected}, selected);
    result.addState(new int[] {}, normal);

    return result;
  }

  public static void setContext(final Context context) {
    appContext = context;
  }
}
