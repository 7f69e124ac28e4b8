/*
 * Posted by the side letter bar when a touch starts; shows its enlarged letter view if it is
 * currently invisible.
 */
package cn.quarivex.supers.yqtree.widgets;

import android.view.View;

class ShowLetterRunnable implements Runnable {
    final RightBar bar;
    ShowLetterRunnable(RightBar bar){
        this.bar = bar;
    }
    @Override
    public void run() {
    	if (bar.contentTextView != null && bar.contentTextView.getVisibility() == View.INVISIBLE) {
    		bar.contentTextView.setVisibility(View.VISIBLE);
        }
    }
}
