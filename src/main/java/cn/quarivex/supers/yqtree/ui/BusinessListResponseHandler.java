/*
 * Handles replies for the business list screen: code 204 with sub-code 413 carries a page of
 * businesses, and 204 with 411 carries the categories for the tabs. Depending on activity.loading,
 * a page reply either replaces or extends businessList, and each row becomes a PageInfo that the
 * item click listener reads back. A failure rolls back a load-more page and stops the refresh UI.
 */
package cn.quarivex.supers.yqtree.ui;

import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.model.Notice;
import cn.quarivex.supers.yqtree.model.PageInfo;
import com.kv.client.sdk.api.data.model.reader.Record;
import com.a.a.a.b.model.EditableRecord;
import org.json.JSONArray;
import org.json.JSONException;

class BusinessListResponseHandler extends NetworkResultHandler {
	
	final BusinessListActivity activity;
	
	BusinessListResponseHandler(BusinessListActivity _activity){
		activity = _activity;
	}

	@Override
	protected void onDataset(EditableRecord dataset, int code, int subCode) {
		activity.topbar.hideProgress();
		if(subCode == 413 && code == 204){
			activity.listView.stopRefresh();
			// maxPage is stored as pageCount so that the refresh listener stops load-more at the
			// last page.
			activity.pageCount = dataset.getInt("maxPage");
			// loading true means page one of a refresh or a category change, so the old rows are
			// dropped; clearing reloadFlag here allows load-more again.
			if(activity.loading) {
				activity.businessList.clear();
				activity.reloadFlag = false;
			}
			int state = dataset.getInt("state");
			if(state == 0) {
				activity.showToast("该类型下无符合条件的数据");
				activity.listAdapter.notifyDataSetChanged();
			} else if(state == 1){
				// Rows are selected with 1-based indexes, so i = 0 reads row 1.
				for(int i = 0; i < dataset.size(); i ++) {
					dataset.selectRow(i + 1);
					PageInfo info = new PageInfo();
					// PageInfo fields are reused here: count holds sid, description holds the
					// picture, title holds the name, level says whether activities exist, total
					// holds the first activity's aid and url holds its name.
					info.setCount(dataset.getInt("sid"));
					info.setDescription(dataset.getString("spicture"));
					String fnames = dataset.getString("fnames");
					if(StringUtils.isEmpty(fnames)) {
						info.setLevel(0);
					} else {
						info.setLevel(1);
						// the first listed activity is the one opened from the list
						try {
							JSONArray sets = new JSONArray(fnames);
							if(sets.length() > 0) {
								info.setTotal(sets.getJSONObject(0).getInt("aid"));
								info.setUrl(sets.getJSONObject(0).getString("fname"));
							} else info.setTotal(-1);
						} catch(JSONException e) {
							e.printStackTrace();
						}
					}
					info.setTitle(dataset.getString("sname"));
					activity.businessList.add(info);
				}
				activity.listAdapter.notifyDataSetChanged();
			}
			return;
		}
		if(code == 204 && subCode == 411){
			int state = dataset.getInt("state");
			if(state == 1){
				activity.itemList.clear();
				// The first tab has code 0 and a fixed label meaning all categories, placed ahead
				// of the server's categories.
				activity.itemList.add(new Notice(0,"全部"));
				for(int i = 0; i < dataset.size(); i ++){
					dataset.selectRow(i+1);
					Notice n = new Notice();
					n.setCode(dataset.getInt("stid"));
					n.setDetail(dataset.getString("stname"));
					activity.itemList.add(n);
				}
				activity.showTabs(activity.itemList);
			} else activity.showToast("暂无活动类型");
			return;
		}
	}

	@Override
	protected void onFailure(String error, int code, int subCode) {
		// A failed load-more gives its page back, so the next load-more asks for that page again.
		if (!activity.loading && (code == 204 && subCode == 413 || code == 0 && subCode == 0))
			activity.pageNumber--;
		activity.topbar.hideProgress();
		// reloadFlag is cleared on every failure, so load-more does not keep waiting for a reload
		// that failed.
		activity.reloadFlag = false;
		if(subCode == 413 && code == 204){
			activity.listView.stopRefresh();
			activity.showToast("查询商家礼物失败");
		}
		if(code == 0 && subCode == 0) {
			activity.listView.stopRefresh();
			activity.showToast("网络连接失败");
		}
	}

	@Override
	protected boolean isActive() {
		return !activity.isFinishing();
	}

}
