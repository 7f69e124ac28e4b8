/*
 * Grid view that drops the selection highlight by using a transparent selector and measures tall
 * enough to show all its rows at once.
 */
package cn.daltevex.lib.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class CustomGridView extends GridView {
	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	public CustomGridView(Context context) {
		super(context);
		setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	// 高度不受限制，使GridView展开显示全部内容
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec stores its mode in the top two bits, so shifting right by 2 gives the
		// largest size that still fits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
