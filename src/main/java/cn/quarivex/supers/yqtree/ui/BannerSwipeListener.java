/*
 * Turns gestures on the banner into shop navigation for the main activity. A fling moves the
 * shared currentIndex backward or forward through shopList, wrapping at both ends, and then calls
 * showShop. A forward fling past the last shop either wraps to the first shop or, when more pages
 * remain, requests the next page. A single tap opens the current activity's detail.
 */
package cn.quarivex.supers.yqtree.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.daltevex.lib.util.LogUtils;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.common.RequestFactory;

/**
 * 实现滑动回调
 * 
 */
class BannerSwipeListener implements GestureDetector.OnGestureListener {
	final MainActivity activity;

	BannerSwipeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A positive horizontal velocity steps back one shop. From index 0 it wraps to the last
		// shop, so with 5 shops it jumps to index 4.
		if (velocityX > 0) {
			int tempIndex = 0;
			if (activity.currentIndex.get() < 1) {
				activity.currentIndex.set(activity.shopList.size() - 1);
				tempIndex = activity.currentIndex.get();
			} else {
				tempIndex = activity.currentIndex.decrementAndGet();
			}
			LogUtils.debug("Main",activity.currentIndex.get()+"---"+tempIndex);	
				// 定义动画切换效果
			activity.bannerSwitcher.setInAnimation(activity.zoomAnimation);
			activity.bannerSwitcher.setOutAnimation(activity.scaleAnimation);
	
				
				// 显示对应商铺
			activity.showShop(tempIndex);
			
		}
		if (velocityX < 0) {
			activity.bannerSwitcher.setInAnimation(activity.inAnimation);
			activity.bannerSwitcher.setOutAnimation(activity.outAnimation);
			if (activity.currentIndex.get() < activity.shopList.size() - 1) {
				int tempIndex = activity.currentIndex.incrementAndGet();
				activity.showShop(tempIndex);
			} else {
				// At the last shop, once pageNum reaches maxPage the banner wraps to index 0.
				// Otherwise pageNum is pre-incremented, so page 2 follows page 1, and refreshing
				// is set false, unlike the page-1 requests that set it true.
				if(activity.pageNum>=activity.maxPage){
					activity.currentIndex.set(0);
					activity.showShop(activity.currentIndex.get());
				}else{
					activity.showLoading("正在获取商家优惠");
					activity.refreshing=false;
					activity.sendRequest(RequestFactory
							.buildSearchLocationRequest(activity.pageStart+"",
									activity.appContext.MOR,null,(++activity.pageNum)+"",
									activity.province,activity.city),
							activity.uiHandler);
				}				
			}
			
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Details open only when both currentId and currentType are non-zero; otherwise a toast is
		// shown.
		if (activity.currentId != 0 && activity.currentType != 0) {
			IntentNavigator.openActionDetail(activity,
					activity.currentId, activity.currentType);
		} else {
			activity.showToast("当前无活动，无法查看详情");
		}
		return true;
	}

}
