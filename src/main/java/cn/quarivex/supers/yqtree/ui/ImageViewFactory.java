/*
 * Supplies views for a ViewSwitcher. Each call makes a new ImageView that fills its FrameLayout
 * parent and, with FIT_XY, stretches the image on both axes without keeping its aspect ratio.
 */
package cn.quarivex.supers.yqtree.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

/**
 * 图片切换工厂
 */
class ImageViewFactory implements ViewSwitcher.ViewFactory {
	final MainActivity activity;
	
	ImageViewFactory(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public View makeView() {
		ImageView iv = new ImageView(activity);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setLayoutParams(new FrameLayout.LayoutParams(
        		FrameLayout.LayoutParams.MATCH_PARENT,
        		FrameLayout.LayoutParams.MATCH_PARENT));
        return iv;
	}

}
