/*
 * Dialog button handler that closes the dialog and then finishes the contact activity, leaving
 * that screen.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final ContactActivity activity;

    ExitClickListener(ContactActivity activity){
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
