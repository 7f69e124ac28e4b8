/*
 * Closes whichever dialog's button was clicked; CommonUtils attaches it to the tips dialog's
 * negative button.
 */
package cn.quarivex.supers.yqtree.common;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
