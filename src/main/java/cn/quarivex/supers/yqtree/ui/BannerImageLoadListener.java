/*
 * Puts the result of a banner image load into the main activity's banner switcher. A loaded bitmap
 * is shown blurred, a failed load falls back to the bundled banner drawable, and a cancelled load
 * clears the switcher.
 */
package cn.quarivex.supers.yqtree.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.daltevex.lib.listener.LoadListener;
import cn.daltevex.lib.util.ImageUtils;
import cn.quarivex.supers.R;

/**
 * 轮播图片加载回调
 */
class BannerImageLoadListener implements LoadListener {
	final MainActivity activity;
	
	BannerImageLoadListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		if(loadedImage!=null){
			// The bitmap is blurred with radius 20 before it is wrapped. A null bitmap leaves the
			// switcher unchanged.
			Drawable drawable = new BitmapDrawable(ImageUtils.blur(loadedImage, 20.0F));
			activity.bannerSwitcher.setImageDrawable(drawable);
		}	
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, String reason) {
		activity.bannerSwitcher.setImageResource(R.drawable.banner);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		activity.bannerSwitcher.setImageDrawable(null);
	}

}
