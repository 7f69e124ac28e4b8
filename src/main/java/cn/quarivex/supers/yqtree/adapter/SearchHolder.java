/*
 * Keeps a search row's three text views and its checkbox as the row tag.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class SearchHolder {
    TextView nameText;
    TextView numberText;
    TextView lotteryText;
    CheckBox checkBox;
}
