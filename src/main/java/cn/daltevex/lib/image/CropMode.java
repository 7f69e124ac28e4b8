/*
 * Reduces an ImageView's scale type to two cases; the fit-style types mean the whole image fits
 * inside the view.
 */
package cn.daltevex.lib.image;

import android.widget.ImageView;

/**
 * 剪裁方式
 */
public enum CropMode {

    FIT_INSIDE, CROP;

    public static CropMode forImageView(ImageView imageView) {
        switch (imageView.getScaleType()) {
            case CENTER_INSIDE:
            case FIT_CENTER:
            case FIT_END:
            case FIT_START:
            case FIT_XY:
                return FIT_INSIDE;
            // CENTER, CENTER_CROP and MATRIX end up here.
            default:
                return CROP;
        }
    }
}
