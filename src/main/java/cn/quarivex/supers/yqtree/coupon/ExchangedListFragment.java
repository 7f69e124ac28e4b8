/*
 * Shows the user's already-exchanged coupons as a pull-to-refresh list that loads page by page.
 * onActivityCreated wires up the list, adapter and listeners and requests page 1 with type "2",
 * and answers arrive through the handler field. onListLoaded either replaces the rows, when
 * refreshing is set, or appends a page. page, maxPage, refreshing, loading, keyword and selected
 * are package fields shared with the listener and callback classes.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.daltevex.lib.pullfresh.PullToRefreshListView;
import cn.daltevex.lib.util.LogUtils;
import cn.quarivex.supers.yqtree.adapter.ConvertedLotteryAdapter;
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

public class ExchangedListFragment extends PullRefreshFragment{
	private List items=new ArrayList();
	PullToRefreshListView listView2;
	private ConvertedLotteryAdapter adapter;
	int page=1,maxPage=1;
	boolean refreshing=false,loading=false;
	String keyword = null;
	BusinessItemTag selected;
	
	NetworkResultHandler handler=new UserInfoResultCallback(ExchangedListFragment.this);
	
	// state: 1 = success, 0 = no records, -1 = not logged in
	void onListLoaded(EditableRecord record) {
		listView2.onRefreshComplete();
		int state=record.getInt("state");
		maxPage=record.getInt("maxPage");
		// A refresh or search drops the old rows and clears loading before this page is added; a
		// load-more answer leaves refreshing false, so its rows are appended.
		if(refreshing){loading=false;items.clear();}
		if(state==0)
		{LogUtils.log("暂未查询到已兑换的奖券");adapter.notifyDataSetChanged();}
		else if(state==1){
			for (int i = 0; i < record.size(); i++) {
				// Rows are selected from 1, so a record of size 3 reads rows 1, 2 and 3.
				record.selectRow(i+1);
			     // Each coupon column is parked in a UserProfile setter (iaid in orderState,
			     // aawardcode in phoneNumber), and anything reading the list must use the same
			     // mapping.
			     UserProfile u=new UserProfile();				 
				 u.setOrderState(record.getInt("iaid"));
				 u.setName(record.getString("aname"));
				 u.setEmail(CommonUtils.truncateToDay(record.getString("currentTime")));
				 u.setNickname(record.getString("picture"));
				 u.setAvatarUrl(record.getString("sname"));
				 u.setCountry(record.getString("adescription"));
				 u.setCity(record.getString("faddress"));
				 u.setProvince(record.getString("scontact"));
				 u.setPhoneNumber(record.getString("aawardcode"));
				 u.setAge(record.getInt("iastate"));			 
				 // New rows start with the flag true, the value onListItemClick writes when it
				 // hides the detail view.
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
		// Setting refreshing and loading makes onListLoaded replace the list with page 1 of the
		// search answer.
		refreshing=true;
		loading=true;
		showTopBarLoading();
		dispatchRequest(RequestFactory.buildKeywordTypeRequest(page, "2", this.keyword, String.valueOf(app.getUid()), app.getSignature()), handler);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		 super.onActivityCreated(savedInstanceState);
		 listView2=getPullListView();
		 listView2.setOnBothFreshLoadListener(new UserInfoRefreshListener(ExchangedListFragment.this));
		 adapter=new ConvertedLotteryAdapter(context,items);
		 adapter.setListener(new UserInfoSelectionListener(ExchangedListFragment.this));
		 setListAdapter(adapter);
		 setListShown(true);
		 showTopBarLoading();
		 dispatchRequest(RequestFactory.buildKeywordTypeRequest(page, "2", keyword, String.valueOf(app.getUid()), app.getSignature()), handler);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	   // Toggles the row's detail view and mirrors the state in its UserProfile tag (false when
	   // shown, true when hidden); a missing or differently typed tag is caught and skipped.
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
	 * Here state 0 means the session is gone, unlike in onListLoaded. On success the row at
	 * selected.getPosition() is removed by index only when selected.getId() equals userid;
	 * otherwise the current page is reloaded as a refresh.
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
				dispatchRequest(RequestFactory.buildKeywordTypeRequest(page, "2", keyword, String.valueOf(app.getUid()), app.getSignature()), handler);
			}
		}else if(state==0){
			showToast("你已下线，请先登陆");
			IntentNavigator.openTwoWayLogin(context,4);
		}else
		showToast("删除失败,错误 码为 0x"+state);
	}
	
}
