/*
 * Forwards a click on the input dialog's negative button to the caller's listener as
 * BUTTON_NEGATIVE; attached only when that listener is set.
 */
package cn.quarivex.supers.yqtree.widgets;

import android.content.DialogInterface;
import android.view.View;

class InputNegativeClickListener implements View.OnClickListener {
    final InputDialog dialog;
    InputNegativeClickListener(InputDialog dialog){
        this.dialog = dialog;
    }
    public void onClick(View view) {
    	this.dialog.negativeListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
