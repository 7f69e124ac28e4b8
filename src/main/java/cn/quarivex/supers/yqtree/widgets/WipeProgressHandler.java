/*
 * Delivers each wipe percentage, carried in arg1, to the view's OnWipeListener if set, on the
 * looper of the thread that created the view.
 */
package cn.quarivex.supers.yqtree.widgets;

import android.os.Handler;
import android.os.Message;

class WipeProgressHandler extends Handler{
    final RubberView view;

    WipeProgressHandler(RubberView view){
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (view.wipeListener != null) {
            int delta = msg.arg1;
            view.wipeListener.onWipe(delta);
        }
    }
}
