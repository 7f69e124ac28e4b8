/*
 * Opens the product tapped in the shopping list. ApiResponse errorCode holds the item type set by
 * the response handler, so a nonzero type opens the CaiP selection and type 0 opens the goods
 * detail.
 */
package cn.quarivex.supers.yqtree.ui;

import android.view.View;
import android.widget.AdapterView;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.model.ApiResponse;

class ShoppingItemClickListener implements AdapterView.OnItemClickListener {
	
	final ShoppingActivity activity;
	
	ShoppingItemClickListener(ShoppingActivity _activity){
		activity = _activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ApiResponse t = (ApiResponse) parent.getItemAtPosition(position);
		if(t.getErrorCode() != 0){
			IntentNavigator.openSelectCaiP(activity, t);
		}else{
			IntentNavigator.openGoodsDetail(activity, t);
		}
	}

}
