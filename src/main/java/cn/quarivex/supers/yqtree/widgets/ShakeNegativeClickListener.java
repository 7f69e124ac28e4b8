/*
 * Forwards a click on the shake dialog's negative button to the caller's listener as
 * BUTTON_NEGATIVE; attached only when that listener is set.
 */
package cn.quarivex.supers.yqtree.widgets;

import android.content.DialogInterface;
import android.view.View;

class ShakeNegativeClickListener implements View.OnClickListener {
    final ShakeDialog dialog;
    ShakeNegativeClickListener(ShakeDialog dialog){
        this.dialog = dialog;
    }
    public void onClick(View view) {
    	this.dialog.negativeListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
