/*
 * Lists the user's coupons that are on sale, page by page, and lets a sale be cancelled. Requests
 * go out with type "3", and OnSaleRequestCallback routes list answers to onListLoaded and cancel
 * answers to onCancelSaleResult. page, maxPage, refreshing, loading and keyword, along with the
 * selected row, are package fields that OnSaleRefreshListener and OnSaleItemCallback read and
 * change.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.daltevex.lib.pullfresh.PullToRefreshListView;
import cn.daltevex.lib.util.LogUtils;
import cn.quarivex.supers.yqtree.adapter.SellingPoolAdapter;
import cn.quarivex.supers.yqtree.base.PullRefreshFragment;
import cn.quarivex.supers.yqtree.common.CommonUtils;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.model.BusinessItemTag;
import cn.quarivex.supers.yqtree.model.UserProfile;
import com.a.a.a.b.model.EditableRecord;

import java.util.ArrayList;
import java.util.List;

public class OnSaleListFragment extends PullRefreshFragment {
	private List items=new ArrayList();
	PullToRefreshListView listView3;
	private SellingPoolAdapter adapter;
	int page=1,maxPage=1;
	boolean refreshing=false,loading=false;
	String keyword = null;
	BusinessItemTag selected;
	/**
	 * Created with the fragment, so it can reach this instance as soon as onActivityCreated
	 * dispatches the first request.
	 */
	NetworkResultHandler handler=new OnSaleRequestCallback(this);
	
	// state: 1 = success, 0 = no records, -1 = not logged in
	void onListLoaded(EditableRecord record) {
		listView3.onRefreshComplete();
		int state=record.getInt("state");
		maxPage=record.getInt("maxPage");
		// On a refresh the old rows are cleared and the adapter is told at once, so an empty list
		// shows even when the answer is state -1.
		if(refreshing) {
			loading=false;
			items.clear();
			adapter.notifyDataSetChanged();
		}
		if(state==0)
		{LogUtils.log("暂未查询到出售中的奖券");adapter.notifyDataSetChanged();}
		else if(state==1){
			for (int i = 0; i < record.size(); i++) {
				// Rows are 1-based, so size 2 selects rows 1 and 2; columns go into UserProfile
				// slots, such as tprice into balance and awardTime into email.
				record.selectRow(i+1);
			     UserProfile u=new UserProfile();				 
				 u.setOrderState(record.getInt("iaid"));
				 u.setName(record.getString("aname"));
				 u.setEmail(CommonUtils.truncateToDay(record.getString("awardTime")));
				 u.setNickname(record.getString("picture"));
				 u.setAvatarUrl(record.getString("sname"));
				 u.setCountry(record.getString("adescription"));
				 u.setCity(record.getString("faddress"));
				 u.setBalance(record.getDouble("tprice"));
				 u.setProvince(record.getString("scontact"));
				 // Starts true, matching the collapsed detail view in onListItemClick.
				 u.setVerified(true);
				 items.add(u);
			}
			adapter.notifyDataSetChanged();
		}else if(state==-1){
			showToast("您下线了，请先登陆");
			IntentNavigator.openTwoWayLogin(context,4);
		}
	}
	
	public void searchByKeyword(String keyword){
		this.keyword=keyword;
		page=1;
		refreshing=true;
		loading=true;
		showTopBarLoading();
		dispatchRequest(RequestFactory.buildKeywordTypeRequest(page, "3", this.keyword, String.valueOf(app.getUid()), app.getSignature()), handler);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		 super.onActivityCreated(savedInstanceState);
		 listView3=getPullListView();
		 listView3.setOnBothFreshLoadListener(new OnSaleRefreshListener(this));
		 adapter=new SellingPoolAdapter(context,items);
		 adapter.setListener(new OnSaleItemCallback(this));
		 setListAdapter(adapter);
		 setListShown(true);
		 showTopBarLoading();
		 dispatchRequest(RequestFactory.buildKeywordTypeRequest(page, "3", keyword, String.valueOf(app.getUid()), app.getSignature()), handler);
	}
    /**
     * Field initializers run at construction whatever their place in the class, so this exists
     * before OnSaleItemCallback hands it to a dialog.
     */
    DialogInterface.OnClickListener dismissListener=new OnSaleDismissListener(this);
	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	   // Flips the detail view and stores false in the row's UserProfile when it opens and true
	   // when it closes; a missing or non-UserProfile tag is caught and skipped.
	   View c=v.findViewById(cn.quarivex.supers.R.id.detail_layout);
		if(c.getVisibility()==View.GONE){
			c.setVisibility(View.VISIBLE);
			try{
			((UserProfile)c.getTag()).setVerified(false);
			}catch(Exception e){}
		}else{
			c.setVisibility(View.GONE);
			try{
			((UserProfile)c.getTag()).setVerified(true);
			}catch(Exception e){}
		}
	}
	
	/**
	 * userid is the iaid from the cancel answer. When it equals selected.getId(), the row at
	 * selected.getPosition() is removed through List.remove(int), by index; any other id reloads
	 * the current page as a refresh, which clears the list first.
	 */
	void onCancelSaleResult(int state,int userid) {
		if(state==1){
			showToast("取消出售成功");
			if(selected.getId()==userid){
				items.remove(selected.getPosition());
				adapter.notifyDataSetChanged();
			}else{
				refreshing=true;loading=true;
				showTopBarLoading();
				dispatchRequest(RequestFactory.buildKeywordTypeRequest(page, "3", keyword, String.valueOf(app.getUid()), app.getSignature()), handler);
			}
		}
		else if(state==0)
		showToast("你没有此出售中的奖券");
		else
		showToast("取消出售失败");
	}
	
}
