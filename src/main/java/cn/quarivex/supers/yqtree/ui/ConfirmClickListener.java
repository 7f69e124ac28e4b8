package cn.quarivex.supers.yqtree.ui;

import android.content.DialogInterface;

/**
 * Dialog confirm button: allows reading the contacts from now on, reads them, then closes the dialog.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ContactActivity activity;

    ConfirmClickListener(ContactActivity activity){
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.appContext.setContactsPermitted(true);
        activity.refreshContacts();
        dialog.dismiss();
    }
}
