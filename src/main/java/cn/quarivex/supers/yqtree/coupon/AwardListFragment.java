/*
 * Shows a paged, pull-to-refresh list of award entries for the current user. onActivityCreated
 * binds the adapter to awardList and requests page currentPage. AwardListResultCallback receives
 * the reply, clears awardList when isRefresh is set, and calls handleAwardList to append the rows.
 * currentPage, maxPage, isRefresh and isLoading are package fields that the callback and the
 * refresh listener read and change between requests.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.os.Bundle;

import cn.daltevex.lib.util.LogUtils;
import cn.daltevex.lib.pullfresh.PullToRefreshListView;
import cn.quarivex.supers.yqtree.adapter.BoughtLotteryAdapter;
import cn.quarivex.supers.yqtree.base.PullRefreshFragment;
import cn.quarivex.supers.yqtree.common.CommonUtils;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.model.UserProfile;
import com.kv.client.sdk.api.data.model.reader.Record;

import java.util.ArrayList;
import java.util.List;

public class AwardListFragment extends PullRefreshFragment {

	private BoughtLotteryAdapter awardAdapter;
	List awardList = new ArrayList();
	/**
	 * Pages start at 1. maxPage is replaced whenever handleAwardList runs, and the callback steps
	 * currentPage back after a failed load-more.
	 */
	int currentPage = 1, maxPage = 1;
	boolean isRefresh = false,isLoading=false;
	PullToRefreshListView listView5;
	String keyword =null;
	NetworkResultHandler requestCallback=new AwardListResultCallback(this);
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView5=getPullListView();
		listView5.setOnBothFreshLoadListener(new CouponRefreshListener(this));
		awardAdapter = new BoughtLotteryAdapter(awardList, context);
		setListAdapter(awardAdapter);
		setListShown(true);
		showTopBarLoading();
		// The first request needs the uid and signature from app plus currentPage, which is still
		// 1 here.
		dispatchRequest(RequestFactory.buildUidSignaturePageCountRequest(app.getUid(), app.getSignature(), currentPage), requestCallback);
	}

	/**
	 * 逐行解析返回的数据并追加到列表
	 */
	void handleAwardList(Record data) {
			int i = data.getInt("state");
			maxPage = data.getInt("maxPage");
			if (i == 1) {
				// Records are addressed from row 1, so k is shifted by one: with size 3, rows 1, 2
				// and 3 are read.
				for (int k = 0; k < data.size(); k++) {
					data.selectRow(k + 1);
					UserProfile profile = new UserProfile();
					profile.setOrderState(data.getInt("iaid"));
					profile.setName(data.getString("aname"));
					profile.setEmail(CommonUtils.truncateToDay(data.getString("awardTime")));
					profile.setNickname(data.getString("apicture"));
					profile.setBalance(data.getDouble("trprice"));
					profile.setRank(data.getInt("tid"));
					profile.setCity(data.getString("faddress"));
					profile.setAvatarUrl(data.getString("sname"));
					profile.setCountry(data.getString("adescription"));
					profile.setAge(data.getInt("iscoll"));
					profile.setVerified(true);
					awardList.add(profile);
				}
			} else if (i == -1) {
				LogUtils.debug("获取数据为空！！");
			} else
				LogUtils.debug("DEbug", "参数为空");
			// This runs for every state, so a refresh that cleared the list and then got state -1
			// leaves the view empty.
			awardAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		requestCallback.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
}
