/*
 * Caches a row's views so recycled rows skip repeated lookups.
 */
package cn.quarivex.supers.eim.adapter;

import android.widget.Button;
import android.widget.TextView;

class ViewHolder {

    TextView nickName;
    TextView phone;
    TextView relation;
    Button actionButton;

}
