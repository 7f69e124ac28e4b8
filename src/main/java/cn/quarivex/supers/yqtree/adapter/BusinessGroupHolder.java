/*
 * Keeps a business row's image, text and divider views as the row tag, so a recycled row skips the
 * view lookups.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class BusinessGroupHolder {
    ImageView icon;
    TextView nameText;
    TextView notesText;
    View divider;
}
