/*
 * Splash screen that fades a full-screen startup image from transparent to opaque over one second.
 * What happens when the fade ends is left to AppStartAnimationListener, which is given this
 * activity.
 */
package cn.quarivex.supers.yqtree.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.base.BaseActivity2;

public class AppStart extends BaseActivity2{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image=new ImageView(this);
		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		image.setBackgroundResource(R.drawable.appstart);
		setContentView(image);
		Animation animation= new AlphaAnimation(0.0F, 1.0F);
		animation.setDuration(1000L);
		animation.setAnimationListener(new AppStartAnimationListener(this));
		image.startAnimation(animation);
	}


}
