/*
 * Turns shopping replies into ApiResponse items in activity.goods, replacing the list on a fresh
 * load and appending on load-more. The reply code is not checked here; every dataset is read by
 * its state field. A failure rolls back the page, shows the error and stops the refresh UI.
 */
package cn.quarivex.supers.yqtree.ui;

import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.model.ApiResponse;
import com.kv.client.sdk.api.data.model.reader.Record;
import com.a.a.a.b.model.EditableRecord;

class ShoppingResponseHandler extends NetworkResultHandler {
	
	final ShoppingActivity activity;
	
	ShoppingResponseHandler(ShoppingActivity _activity){
		activity = _activity;
	}

	@Override
	protected void onDataset(EditableRecord dataset, int code, int subCode) {
		activity.goodsListView.stopRefresh();
		activity.topbar.hideProgress();
		int state = dataset.getInt("state");
		// On a fresh load the old items are dropped and refreshing is cleared, so load-more works
		// again.
		if(activity.loading) {
			activity.goods.clear();
			activity.refreshing = false;
		}
		if(state == 1){
			for(int i = 0; i < dataset.size();i ++){
				// Rows are 1-based, so i = 0 selects row 1.
				dataset.selectRow(i+1);
				ApiResponse info = new ApiResponse();
				// ApiResponse fields are reused here: status and detail hold wid, message holds
				// the picture, score the price, label the units, reason the name, pageCount the
				// amount, errorCode the type that the item click listener reads, success the
				// supersede flag, and tag the description.
				info.setStatus(dataset.getInt("wid"));
				info.setDetail(String.valueOf(dataset.getInt("wid")));
				info.setMessage(dataset.getString("picture"));
				info.setScore(dataset.getDouble("price"));
				info.setLabel(dataset.getString("units"));
				info.setReason(dataset.getString("name"));
				info.setPageCount(dataset.getInt("amount"));
				info.setErrorCode(dataset.getInt("type"));
				info.setSuccess(dataset.getInt("supersede")!=0);
				info.setTag(dataset.getString("description"));
				// maxPage is written for every row, so the last row's value limits load-more.
				activity.loadedCount = dataset.getInt("maxPage");
				activity.goods.add(info);
			}
			activity.goodsAdapter.notifyDataSetChanged();
		}else{
			activity.showToast("暂无商品");
			// notifyDataSetChanged still runs, so a list cleared by a fresh load shows as empty.
			activity.goodsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onFailure(String error,  int code, int subCode) {
		// A failed load-more gives its page back, so the next load-more asks for that page again.
		if (!activity.loading && (code == 206 && subCode == 110 || code == 0 && subCode == 0))
			activity.page--;
		activity.showToast(error);
		activity.refreshing = false;
		activity.goodsListView.stopRefresh();
		activity.topbar.hideProgress();
	}

	@Override
	protected boolean isActive() {
		return !activity.isFinishing();
	}

}
