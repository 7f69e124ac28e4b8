/*
 * Closes the action detail screen when the bound view is clicked, by finishing the activity it was
 * given.
 */
package cn.quarivex.supers.yqtree.ui;

import android.view.View;

class ActionDetailBackListener implements View.OnClickListener{
	
	final ActionDetailActivity activity;
	
	ActionDetailBackListener(ActionDetailActivity _activity){
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
