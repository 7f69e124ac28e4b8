/*
 * Handles a tap on a category item in the main activity. It restarts both nav icon animations,
 * switches to the tapped category, reloads offers from page 1, and highlights that category.
 */
package cn.quarivex.supers.yqtree.ui;

import android.view.View;

import cn.daltevex.lib.anim.AnimationFactory;
import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.model.BusinessItemTag;

/**
 * 商铺点击回调
 *
 */
class CouponClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	CouponClickListener(MainActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		activity.leftNavIcon.startAnimation(AnimationFactory.createAnimation());
		activity.rightNavIcon.startAnimation(AnimationFactory.createAnimation());
		// The view's tag must be a BusinessItemTag. Its id becomes pageStart for this request and
		// later page requests, and its position drives the highlight.
		BusinessItemTag tag=(BusinessItemTag)view.getTag();
		activity.pageStart=tag.getId();
		activity.refreshing=true;
		activity.pageNum=1;
		activity.showLoading("正在获取商家优惠");
		activity.sendRequest(RequestFactory
				.buildSearchLocationRequest(activity.pageStart+"",
						activity.appContext.MOR,null,activity.pageNum+"",
						activity.province,activity.city),
				activity.uiHandler);
		activity.highlightCategory(tag.getPosition());
	}

}
