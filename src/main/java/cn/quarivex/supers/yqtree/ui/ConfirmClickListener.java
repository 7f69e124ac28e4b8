package cn.quarivex.supers.yqtree.ui;

import android.content.DialogInterface;

/**
 * Dialog confirm button: marks the loader as loading, reloads contacts, then closes the dialog.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ContactActivity activity;

    ConfirmClickListener(ContactActivity activity){
        this.activity = activity;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        activity.contactLoader.setLoading(true);
        activity.refreshContacts();
        paramDialogInterface.dismiss();
    }
}
