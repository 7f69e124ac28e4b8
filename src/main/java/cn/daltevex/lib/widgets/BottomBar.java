/*
 * Tab bar: setItems lays the given views out in equal-weight columns and adds an indicator image
 * one column wide. selectItem marks the chosen view and animates the indicator to its column.
 * Nothing is shown until setItems runs, and selectItem needs both the items and the indicator
 * created there.
 */
package cn.daltevex.lib.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import cn.daltevex.lib.util.AndroidUtils;

public class BottomBar extends RelativeLayout{
	private List items;
	OnItemSelectedListener itemClickListener;
	private OnClickListener tabClickListener=new BottomBarClickListener(this);
	private int itemWidth;
	private Animation slideAnimation;
	private int selectedIndex=0;
	private int screenWidth;
	private ImageView indicator;
	private LinearLayout itemContainer;
	public BottomBar(Context context) {
		this(context, null);
		
	}
	
	public BottomBar(Context context, AttributeSet attrs) {
		super(context,attrs);
		// The context must be an Activity, since it is cast to read the screen width that sizes
		// each column.
		screenWidth=AndroidUtils.getScreenInfo((Activity)context).getWidth();
		itemContainer=new LinearLayout(context);
		itemContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		itemContainer.setGravity(Gravity.CENTER_VERTICAL);
		itemContainer.setOrientation(LinearLayout.HORIZONTAL);
	}
	
	
	void selectItem(View selectedView, int selectedIndex){
		// Re-enabling every item and then disabling the chosen one makes the disabled state mark
		// the selection. A disabled view delivers no clicks.
		for(int i=0,size=items.size();i<size;i++){
			((View)items.get(i)).setEnabled(true);	
		}
		selectedView.setEnabled(false);
		// The old index is read before the field is updated. The indicator's layout stays at the
		// left edge, so both ends are absolute offsets. For example, at 1080 px with 3 items
		// (itemWidth 360), moving from 0 to 2 slides x from 0 to 720, and setFillAfter keeps it
		// there.
		slideAnimation=new TranslateAnimation(itemWidth*this.selectedIndex, itemWidth*selectedIndex, 0, 0);
		slideAnimation.setFillAfter(true);
		slideAnimation.setDuration(300);
		indicator.startAnimation(slideAnimation);
		this.selectedIndex=selectedIndex;
	}
	
	
	public View getItemView(int index){
		return items!=null?(View)items.get(index):null;
	}
	
	
	
	public void setItems(List items,int indicatorResid) {
		this.items = items;
		int size=items.size();
		itemContainer.setWeightSum(size);
		indicator=new ImageView(this.getContext());
		// items must be non-empty, since size divides the screen width.
		LayoutParams indicatorP=new LayoutParams(screenWidth/size,LayoutParams.WRAP_CONTENT);
		indicatorP.addRule(ALIGN_PARENT_LEFT, -1);
		indicator.setLayoutParams(indicatorP);
		indicator.setBackgroundResource(indicatorResid);
		
		for(int i=0;i<size;i++){
			View item=(View)items.get(i);
			LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,1.0f);
			param.gravity=Gravity.CENTER;
			item.setLayoutParams(param);
			itemWidth=screenWidth/size;
			// Each item is tagged with its Integer index and shares one click listener.
			item.setTag(i);
			item.setOnClickListener(tabClickListener);
			itemContainer.addView(item);
		}
		this.addView(itemContainer);
		this.addView(indicator);
	}

	public int getCurrentIndex() {
		return this.selectedIndex;
	}
	
	public void setBackGround(int resId) {
		this.setBackgroundResource(resId);
	}

	public void setBackGround(Drawable d) {
		this.setBackgroundDrawable(d); 
	}
	
	public void setOnItemClickListener(OnItemSelectedListener l) {
		this.itemClickListener=l;
	}
	
	
}
