/*
 * Shows the same kind of prize list as PrizeCollectFragment, but it requests type "1" and keeps
 * its response handler and row actions as anonymous classes. onActivityCreated attaches
 * CouponRefreshListener.Prize for paging and an inline DetailClickListener, then requests page 1;
 * showMessage starts a filtered request. The inline handler routes results by status code to the
 * three handle methods or to the purchase flow. The paging fields here are shared with
 * CouponRefreshListener.Prize.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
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
import cn.quarivex.supers.yqtree.listener.DetailClickListener;
import cn.quarivex.supers.yqtree.model.UserProfile;
import com.a.a.a.b.model.EditableRecord;

import java.util.ArrayList;
import java.util.List;

public class PrizeFragment extends PullRefreshFragment {

	PullToRefreshListView listView8;

	List prizes = new ArrayList();
	private AwardsBusinessAdapter adapter;
	int page = 1;
	int maxPage = 1;
	boolean refreshing = false;// true 刷新 false 载入更多
	boolean loading = false;
	String lastMessage = null;
	String province, city;
	ProgressDialog progressDialog;

	/**
	 * Owned by this fragment and passed to every request; isActive reports whether the host
	 * activity is still present and not finishing.
	 */
	NetworkResultHandler responseCallback = new NetworkResultHandler() {

		@Override
		protected boolean isActive() {
			return getActivity() != null && !getActivity().isFinishing();
		}

		@Override
		protected void onDataset(EditableRecord record, int rq, int statusCode) {
			hideTopBarLoading();
			if (rq == 206 && statusCode == 172) {
				handleCollectResult(record);
			} else if (rq == 206 && statusCode == 173) {
				handleUncollectResult(record);
			} else if (rq == 206 && statusCode == 121) {
				// Ends the pull animation; on a refresh it clears the rows and lowers loading
				// before handlePrizePage appends, while on a load-more the page is added below the
				// rows already shown.
				listView8.onRefreshComplete();
				if (refreshing) {
					loading = false;
					prizes.clear();
				}
				handlePrizePage(record);
			} else if (rq == 206 && statusCode == 191) {
				// The dialog may already be gone, since onBuy made it cancelable.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				int code = record.getInt("state");
				// Each state gets its own toast. -1 also opens the login screen, 1 starts payment
				// with the order id, user id and access id from the answer, and any other state is
				// ignored.
				if (code == -1) {
					showToast("\u9601\u4e0b\u4e0b\u7ebf\u4e86");
					IntentNavigator.openTwoWayLogin(context, 4);
				} else if (code == 0) {
					showToast("\u8d2d\u4e70\u5931\u8d25   \u9519\u8bef\u78010x0");
				} else if (code == 1) {
					String orderid = record.getString("yjforderId");
					String yjuserid = record.getString("UserId");
					String accessid = record.getString("accessid");
					CommonUtils.startMacroPay(context, orderid, accessid, yjuserid, 2);
				} else if (code == 2) {
					showToast("\u8be5\u4ea4\u6613\u4e0d\u5b58\u5728");
				} else if (code == 3) {
					showToast("\u8be5\u5956\u5238\u5df2\u7ecf\u8fc7\u671f");
				} else if (code == 4) {
					showToast("\u542f\u52a8\u652f\u4ed8\u63d2\u4ef6\u5931\u8d25");
				}
			}
		}

		@Override
		protected void onFailure(String fail, int dialogTag, int messageId) {
			// A failed load-more gives its page back, so the next load-more asks for that page again.
			if (!refreshing && (dialogTag == 206 && messageId == 121 || dialogTag == 0 && messageId == 0))
				page--;
			hideTopBarLoading();
			// Only a failed page load lowers loading, so a failed refresh does not leave load-more
			// blocked.
			if (dialogTag == 206 && messageId == 121) {
				listView8.onRefreshComplete();
				loading = false;
			}
			// The 0/0 pair also ends the pull animation but leaves loading as it was.
			if (dialogTag == 0 && messageId == 0) listView8.onRefreshComplete();
		}

	};

	/**
	 * Same state-to-toast mapping as PrizeCollectFragment; a success leaves the row in place.
	 */
	private void handleCollectResult(EditableRecord record) {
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

	/**
	 * Unlike PrizeCollectFragment, success removes no row: this screen keeps no pending position,
	 * so the row stays until the next refresh.
	 */
	final void handleUncollectResult(EditableRecord record) {
		int code = record.getInt("state");
		if (code == 1) {
			showToast("\u53d6\u6d88\u6536\u85cf\u6210\u529f\uff01\uff01");
		} else if (code == -2) {// -2为下线 -3为取消收藏参数有误
			showToast("\u4f60\u5df2\u4e0b\u7ebf\uff0c\u8bf7\u5148\u767b\u9646");
			IntentNavigator.openTwoWayLogin(context, 4);
		} else if (code == -3) {
			showToast("\u53d6\u6d88\u6536\u85cf\u53c2\u6570\u6709\u8bef\uff01\uff01");
		} else {
			showToast("\u53d6\u6d88\u6536\u85cf\u5931\u8d25\uff01\uff01" + "  \u9519\u8bef\u7801\uff1a0x" + code);
		}
	}

	/**
	 * Same row mapping as PrizeCollectFragment, except that state -1 shows a toast instead of
	 * logging.
	 */
	final void handlePrizePage(EditableRecord record) {
		int code = record.getInt("state");
		// Read before state is checked, so every answer updates the limit
		// CouponRefreshListener.Prize checks.
		maxPage = record.getInt("maxPage");
		if (code == 1) {
			for (int i = 0; i < record.size(); i++) {
				// Rows are 1-based here: for size() 2 the loop reads rows 1 and 2.
				record.selectRow(i + 1);
				UserProfile profile = new UserProfile();
				profile.setOrderState(record.getInt("iaid"));
				profile.setName(record.getString("aname"));
				profile.setEmail(CommonUtils.truncateToDay(record.getString("awardTime")));
				profile.setNickname(record.getString("apicture"));

				// A missing or non-numeric price leaves the balance unset instead of dropping the
				// row.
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
				// Verified tracks the action layout: onListItemClick clears it when the layout is
				// shown and sets it when the layout is hidden.
				profile.setVerified(true);
				prizes.add(profile);
			}
		} else if (code == -1) {
			showToast("\u83b7\u53d6\u6570\u636e\u4e3a\u7a7a\uff01\uff01");
		} else {
			Log.i("DEbug", "\u53c2\u6570\u4e3a\u7a7a");
		}
		// Runs for every state, so a refresh answered with no data redraws the cleared list empty.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Searches: page 1 of the coupons whose name holds the keyword, in the province and city when
	 * given; a pull-down afterwards drops the keyword.
	 */
	public void showMessage(String str, String extra1, String extra2) {
		lastMessage = str;
		// Province and city survive later pull-downs, which clear only the keyword.
		province = extra1;
		city = extra2;
		LogUtils.debug(lastMessage);
		page = 1;
		// Raised like a pull-down, so the answer replaces the rows and load-more is held off until
		// the callback lowers loading.
		refreshing = true;
		loading = true;
		showTopBarLoading();
		dispatchRequest(RequestFactory.buildTypeUidPageRequest(app.getUid(), "1", page, lastMessage, province, city), responseCallback);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView8 = getPullListView();
		listView8.setOnBothFreshLoadListener(new CouponRefreshListener.Prize(this));

		adapter = new AwardsBusinessAdapter(prizes, context);
		// Same actions as PrizeActionListener, but onUncollect records no position.
		adapter.setListener(new DetailClickListener() {
			@Override
			public void onDetailClick(int id) {
				IntentNavigator.openMynoUse(context, id, 1);
			}

			@Override
			public void onCollect(int id, int pos) {
				showTopBarLoading();
				dispatchRequest(
						RequestFactory.buildBindIaidRequest(app.getUid(), id + "", app.getSignature()),
						responseCallback);
			}

			@Override
			public void onUncollect(int id, int pos) {
				showTopBarLoading();
				dispatchRequest(
						RequestFactory.buildSignedIaidRequest(app.getUid(), id + "", app.getSignature()),
						responseCallback);
			}

			@Override
			public void onBuy(UserProfile userProfile) {
				// Kept in the field so the 191 result branch can close it.
				progressDialog = ProgressDialog.show(context, null, "\u6b63\u5728\u8d2d\u4e70...");
				progressDialog.setCancelable(true);
				// getRank carries the tid stored by handlePrizePage.
				dispatchRequest(RequestFactory.buildUidTidRequest(app.getUid(), userProfile.getRank(),
								app.getSignature()), responseCallback);
			}
		});
		setListAdapter(adapter);
		setListShown(true);
		showTopBarLoading();
		dispatchRequest(
				RequestFactory.buildTypeUidPageRequest(app.getUid(), "1", page, lastMessage, province, city),
				responseCallback);
	}

	@Override
	public void onDestroy() {
		// Clears whatever the response handler still has queued before the fragment goes away.
		responseCallback.removeCallbacksAndMessages(null);
		super.onDestroy();

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		View actionLayout = v.findViewById(R.id.actionlayout);
		if (actionLayout.getVisibility() == View.VISIBLE) {
			actionLayout.setVisibility(View.GONE);
			// A missing or non-UserProfile tag is ignored; the visibility toggle still happens.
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
