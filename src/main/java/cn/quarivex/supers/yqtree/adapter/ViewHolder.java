/*
 * Groups a list row's root view with its eight text views so a bound row can be refilled without
 * repeated lookups.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * 说明：列表项目绑定数据
 */
class ViewHolder {
    View rootView;
    TextView alphaText;
    TextView nameText;
    TextView leftText;
    TextView rightText;
    TextView statusText;
    TextView numberText;
    TextView lotteryText;
    TextView moreText;
}
