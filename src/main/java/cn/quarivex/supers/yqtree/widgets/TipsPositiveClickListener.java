/*
 * Forwards a click on the tips dialog's positive button to the caller's listener as
 * BUTTON_POSITIVE; attached only when that listener is set.
 */
package cn.quarivex.supers.yqtree.widgets;

import android.content.DialogInterface;
import android.view.View;

class TipsPositiveClickListener implements View.OnClickListener {
	final TipsDialog dialog;
    TipsPositiveClickListener(TipsDialog dialog){
        this.dialog = dialog;
    }
    public void onClick(View view) {
    	this.dialog.positiveListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
