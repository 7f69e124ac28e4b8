/*
 * Lists the coupons the user has sold, loading pages through buildUidSignaturePageRequest, which
 * takes only the page, uid and signature. Answers arrive through the handler field; onListLoaded
 * replaces the list when refreshing is set and otherwise appends. Paging state and the selected
 * row are package fields changed by the refresh and selection listeners.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.daltevex.lib.pullfresh.PullToRefreshListView;
import cn.daltevex.lib.util.LogUtils;
import cn.quarivex.supers.yqtree.adapter.SellingLotteryAdapter;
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

public class SoldListFragment extends PullRefreshFragment {
	private List items=new ArrayList();
	PullToRefreshListView listView4;
	private SellingLotteryAdapter adapter;
	int page=1,maxPage=1;
	boolean refreshing=false,loading=false;
	String keyword = null;
	BusinessItemTag selected;
	NetworkResultHandler handler=new SoldListResultCallback(SoldListFragment.this);
	
	
	/**
	 * state 1 is success and 0 an expired session, and any other value is shown after "0x". On
	 * success the row at selected.getPosition() is removed by index when selected.getId() equals
	 * userid; otherwise the current page is reloaded as a refresh, which clears the list before
	 * that page is added.
	 */
	void onDeleteResult(int state,int userid) {
		if(state==1){
			showToast("删除成功");
			if(selected.getId()==userid){
				items.remove(selected.getPosition());
				adapter.notifyDataSetChanged();
			}else{
				refreshing=true;loading=true;
				showTopBarLoading();
				dispatchRequest(RequestFactory.buildUidSignaturePageRequest(page, app.getUid(), app.getSignature()), handler);
			}
		}else if(state==0){
			showToast("你已下线，请先登陆");
			IntentNavigator.openTwoWayLogin(context,4);
		}else
		showToast("删除失败,错误 码为 0x"+state);
	}
	
	// state: 1 = success, 0 = no records, -1 = not logged in
	void onListLoaded(EditableRecord record) {
		listView4.onRefreshComplete();
		int state=record.getInt("state");
		maxPage=record.getInt("maxPage");
		// A refresh clears the rows and loading before this page is added, while a load-more keeps
		// refreshing false and appends; maxPage is taken from every answer, state 0 and -1
		// included.
		if(refreshing){loading=false;items.clear();}
		if(state==0)
		{LogUtils.log("暂未查询到已出售的奖券");adapter.notifyDataSetChanged();}
		else if(state==1){
			for (int i = 0; i < record.size(); i++) {
				// Row indexes start at 1, so size 3 reads rows 1 to 3; trbuyTime, trprice and
				// apicture fill the email, balance and nickname slots.
				record.selectRow(i+1);
			     UserProfile u=new UserProfile();				 
				 u.setOrderState(record.getInt("iaid"));
				 u.setName(record.getString("aname"));
				 u.setEmail(CommonUtils.truncateToDay(record.getString("trbuyTime")));
				 u.setNickname(record.getString("apicture"));
				 u.setAvatarUrl(record.getString("sname"));
				 u.setCountry(record.getString("adescription"));
				 u.setCity(record.getString("faddress"));
				 u.setAge(5);
				 u.setBalance(record.getDouble("trprice"));
				 u.setProvince(record.getString("scontact"));
				 // Starts true, the value onListItemClick writes when it collapses the detail
				 // view.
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
		// page and both flags are reset first so that the answer replaces the list from page 1.
		page=1;
		refreshing=true;
		loading=true;
		showTopBarLoading();
		dispatchRequest(RequestFactory.buildUidSignaturePageRequest(page,
				app.getUid(), app.getSignature()), handler);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		 super.onActivityCreated(savedInstanceState);
		 listView4=getPullListView();
		 listView4.setOnBothFreshLoadListener(new SoldListRefreshListener(SoldListFragment.this));
		 adapter=new SellingLotteryAdapter(context,items);
		 adapter.setListener(new SoldListSelectionListener(SoldListFragment.this));
		 setListAdapter(adapter);
		 setListShown(true);
		 showTopBarLoading();
		 dispatchRequest(RequestFactory.buildUidSignaturePageRequest(page,
					app.getUid(), app.getSignature()), handler);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	   // Toggles the detail view and writes the matching flag to the row's UserProfile tag; a tag
	   // that is missing or of another type is caught and skipped.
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
	
}
