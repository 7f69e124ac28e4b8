/*
 * Keeps a contact row's four text views and its checkbox as the row tag, so recycled rows skip the
 * lookups.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class PhoneContactHolder {
    TextView alphaText;
    TextView nameText;
    TextView numberText;
    TextView lotteryText;
    CheckBox checkBox;
}
