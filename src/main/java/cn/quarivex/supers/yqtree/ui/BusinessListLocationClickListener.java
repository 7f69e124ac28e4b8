/*
 * Opens the location picker for a result with request code 1; Android delivers the reply to the
 * business list activity's onActivityResult.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.Intent;
import android.view.View;

class BusinessListLocationClickListener implements View.OnClickListener {
	
	final BusinessListActivity activity;
	
	BusinessListLocationClickListener(BusinessListActivity _activity){
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(activity, LocationActivity.class);
		activity.startActivityForResult(intent, 1);
	}

}
