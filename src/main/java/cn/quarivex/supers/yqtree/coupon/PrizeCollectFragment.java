/*
 * Shows a paged prize list that can be filtered, with collect, uncollect, detail and buy actions
 * on each row. onActivityCreated attaches PrizeRefreshListener and PrizeActionListener, then
 * requests page 1 with type "2"; showMessage starts a filtered request. Every request reports to
 * PrizeCollectCallback, which calls the handle methods here, and the package-private fields are
 * the state those classes share.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.daltevex.lib.pullfresh.PullToRefreshListView;
import cn.daltevex.lib.util.LogUtils;
import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.adapter.AwardsBusinessAdapter;
import cn.quarivex.supers.yqtree.base.PullRefreshFragment;
import cn.quarivex.supers.yqtree.common.CommonUtils;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.model.UserProfile;
import com.a.a.a.b.model.EditableRecord;

import java.util.ArrayList;
import java.util.List;

public class PrizeCollectFragment extends PullRefreshFragment {

	PullToRefreshListView listView7;

	/**
	 * UserProfile rows shared with the adapter; they are cleared and appended in place, never
	 * replaced.
	 */
	List prizes = new ArrayList();
	private AwardsBusinessAdapter adapter;
	int page = 1;
	int maxPage = 1;
	boolean refreshing = false;// true 刷新 false 载入更多
	boolean loading = false;
	/**
	 * Search text sent with each page request; set by showMessage and cleared by a pull-down.
	 */
	String lastMessage = null;
	String province, city;
	ProgressDialog progressDialog;
	/**
	 * Row index set by PrizeActionListener.onUncollect and read when the uncollect succeeds, so it
	 * must still point at the same row when the answer arrives.
	 */
	int pendingPosition;
	NetworkResultHandler responseCallback = new PrizeCollectCallback(this);

	/**
	 * Each known state shows its own toast and -2 also opens the login screen; a success leaves
	 * the row in the list, and any unknown state gets the generic failure toast.
	 */
	void handleCollectResult(EditableRecord record) {
		int code = record.getInt("state");
		if (code == 1) {
			showToast("\u6536\u85cf\u6210\u529f\uff01\uff01");
		} else if (code == -4) {
			showToast("\u4f60\u4e0d\u80fd\u6536\u85cf\u81ea\u5df1\u7684\u5956\u5238\u54df\uff01\uff01");
		} else if (code == -2) {// -2为下线 -3为收藏内容不能为空
			showToast("\u4f60\u5df2\u4e0b\u7ebf\uff0c\u8bf7\u5148\u767b\u9646");
			IntentNavigator.openTwoWayLogin(context, 4);
		} else if (code == -3) {
			showToast("\u6536\u85cf\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a\uff01\uff01");
		} else {
			showToast("\u6536\u85cf\u5931\u8d25\uff01\uff01");
		}
	}

	final void handleUncollectResult(EditableRecord record) {
		int code = record.getInt("state");
		if (code == 1) {
			showToast("\u53d6\u6d88\u6536\u85cf\u6210\u529f\uff01\uff01");
			// Removes the row recorded at tap time: with pendingPosition 2 the third row goes.
			prizes.remove(pendingPosition);
			adapter.notifyDataSetChanged();
		} else if (code == -2) {// -2为下线 -3为取消收藏参数有误
			showToast("\u4f60\u5df2\u4e0b\u7ebf\uff0c\u8bf7\u5148\u767b\u9646");
			IntentNavigator.openTwoWayLogin(context, 4);
		} else if (code == -3) {
			showToast("\u53d6\u6d88\u6536\u85cf\u53c2\u6570\u6709\u8bef\uff01\uff01");
		} else {
			showToast("\u53d6\u6d88\u6536\u85cf\u5931\u8d25\uff01\uff01" + "  \u9519\u8bef\u7801\uff1a0x" + code);
		}
	}

	final void handlePrizePage(EditableRecord record) {
		int code = record.getInt("state");
		// Taken before state is checked, so every answer updates the limit PrizeRefreshListener
		// compares against.
		maxPage = record.getInt("maxPage");
		if (code == 1) {
			for (int i = 0; i < record.size(); i++) {
				record.selectRow(i + 1);
				UserProfile profile = new UserProfile();
				profile.setOrderState(record.getInt("iaid"));
				profile.setName(record.getString("aname"));
				profile.setEmail(CommonUtils.truncateToDay(record.getString("awardTime")));
				profile.setNickname(record.getString("apicture"));

				// A missing or non-numeric price is skipped and the balance stays unset, so the
				// row is still added.
				try {
					double d = Double.parseDouble(record.getString("price"));
					profile.setBalance(Double.valueOf(d));
				} catch (Exception e) {
				}

				profile.setRank(record.getInt("tid"));
				profile.setCity(record.getString("faddress"));
				profile.setAvatarUrl(record.getString("sname"));
				profile.setCountry(record.getString("adescription"));
				profile.setAge(record.getInt("iscoll"));
				// onListItemClick sets this false while the row's action layout is shown and back
				// to true when it is hidden.
				profile.setVerified(true);
				prizes.add(profile);
			}
		} else if (code == -1) {
			LogUtils.info("\u83b7\u53d6\u6570\u636e\u4e3a\u7a7a\uff01\uff01");
		} else {
			LogUtils.info("DEbug", "\u53c2\u6570\u4e3a\u7a7a");
		}
		// Runs for every state, so a refresh answered with no data still redraws the list the
		// callback just cleared, leaving it empty.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Searches: page 1 of the coupons whose name holds the keyword, in the province and city when
	 * given; a pull-down afterwards drops the keyword.
	 */
	public void showMessage(String str, String extra1, String extra2) {
		lastMessage = str;
		// A later pull-down clears only the keyword; province and city stay and keep filtering
		// each following request.
		province = extra1;
		city = extra2;
		LogUtils.debug(lastMessage);
		page = 1;
		refreshing = true;
		loading = true;
		showTopBarLoading();
		dispatchRequest(RequestFactory.buildTypeUidPageRequest(app.getUid(), "2", page, lastMessage, province, city), responseCallback);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView7 = getPullListView();
		listView7.setOnBothFreshLoadListener(new PrizeRefreshListener(this));
		adapter = new AwardsBusinessAdapter(prizes, context);
		adapter.setListener(new PrizeActionListener(this));
		setListAdapter(adapter);
		setListShown(true);
		showTopBarLoading();
		dispatchRequest(RequestFactory.buildTypeUidPageRequest(app.getUid(), "2", page, lastMessage, province, city), responseCallback);
	}

	@Override
	public void onDestroy() {
		responseCallback.removeCallbacksAndMessages(null);
		super.onDestroy();

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		View actionLayout = v.findViewById(R.id.actionlayout);
		if (actionLayout.getVisibility() == View.VISIBLE) {
			actionLayout.setVisibility(View.GONE);
			// A tag that is missing or not a UserProfile is ignored; only the visibility changes.
			try {
				UserProfile profile = (UserProfile) actionLayout.getTag();
				profile.setVerified(true);
			} catch (Exception e) {
			}

		} else {
			actionLayout.setVisibility(View.VISIBLE);
			try {
				UserProfile profile = (UserProfile) actionLayout.getTag();
				profile.setVerified(false);
			} catch (Exception e) {
			}
		}
	}
}
