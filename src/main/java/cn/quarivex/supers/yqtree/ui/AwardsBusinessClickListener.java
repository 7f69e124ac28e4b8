/*
 * Opens the location screen from the awards business screen, through IntentNavigator, whenever the
 * bound view is clicked.
 */
package cn.quarivex.supers.yqtree.ui;

import android.view.View;
import cn.quarivex.supers.yqtree.common.IntentNavigator;

class AwardsBusinessClickListener implements View.OnClickListener {
	
	final AwardsBusinessActivity activity;
	
	AwardsBusinessClickListener(AwardsBusinessActivity _activity){
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
		IntentNavigator.openLocation(activity);
	}

}
