/*
 * Posted by the side letter bar when a touch ends; hides its enlarged letter view if it is
 * currently visible.
 */
package cn.quarivex.supers.yqtree.widgets;

import android.view.View;

class HideLetterRunnable implements Runnable {
    final RightBar bar;
    HideLetterRunnable(RightBar bar){
        this.bar = bar;
    }
    @Override
    public void run() {
    	if (bar.contentTextView != null && bar.contentTextView.getVisibility() == View.VISIBLE) {
    		bar.contentTextView.setVisibility(View.INVISIBLE);
        }
    }
}
