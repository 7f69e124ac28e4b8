/*
 * Shows the user's unredeemed coupons in a pull-to-refresh list and reacts to the outcomes of
 * redeeming, selling and giving them away. onActivityCreated wires the adapter and listeners and
 * sends the first list request. Every request goes through the shared handler, which calls back
 * into handleExchangeList, handleExchangeResult or handleSaleResult. The awards list is owned here
 * and shared with the adapter, so each change is followed by notifyDataSetChanged. The page,
 * keyword and the refreshing and loading flags are shared with the handler; refreshing makes the
 * next list result replace the rows instead of appending to them.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.daltevex.lib.pullfresh.PullToRefreshListView;
import cn.daltevex.lib.util.LogUtils;
import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.adapter.NoConvertPoolAdapter;
import cn.quarivex.supers.yqtree.base.PullRefreshFragment;
import cn.quarivex.supers.yqtree.common.CommonUtils;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.model.BusinessItemTag;
import cn.quarivex.supers.yqtree.model.UserProfile;
import cn.quarivex.supers.yqtree.widgets.TipsDialog;
import com.a.a.a.b.model.EditableRecord;

import java.util.ArrayList;
import java.util.List;

public class AwardListFragment2 extends PullRefreshFragment {
	/**
	 * Built in onActivityCreated over the awards list, so it is null before that callback runs.
	 */
	private NoConvertPoolAdapter adapter;
	/** 当点击了item括号中的按钮之后，赋值给这个变量，便于回调通知adapter */
	BusinessItemTag selectedTag;
	PullToRefreshListView listView;
	/** 最新获取的兑奖码 */
	String exchangeCode;
	/** The coupon (iaid) and its fcid that the redeem dialog is for. */
	int awardId;
	String awardNo;
	int count;
	String note;
	/**
	 * Holds UserProfile rows built in handleExchangeList; removal by selectedTag position assumes
	 * those positions still match this list.
	 */
	private List awards = new ArrayList();
	/**
	 * Page sent with every list request; searchByKeyword resets it to 1.
	 */
	int page = 1;
	int maxPage = 1;
	/**
	 * While true, the next list result clears awards before adding rows; it is set before every
	 * full refetch.
	 */
	boolean refreshing = false;
	boolean loading = false;
	/**
	 * Null until searchByKeyword sets it; every list request passes the current value.
	 */
	String keyword = null;

	/**
	 * One handler serves list, redeem and sale requests and tells them apart by customCode and
	 * requestCode.
	 */
	NetworkResultHandler handler = new AwardListResultHandler(this);

	/**
	 * Confirm button of the price dialog; parses the price and sends the sale request.
	 */
	DialogInterface.OnClickListener priceListener = new PriceInputConfirmListener(
			this);

	DialogInterface.OnClickListener openUrlListener = new OpenUrlClickListener(
			this);

	DialogInterface.OnClickListener dismissListener = new DismissClickListener(
			this);

	DialogInterface.OnClickListener exchangeConfirmListener = new ExchangeConfirmListener(
			this);

	// 根据兑换结果状态弹出提示
	void handleExchangeResult(int state, int iaid) {
		// State 1 shows exchangeCode as it is held in the field; this method does not read a code
		// from the result.
		if (state == 1) {
			TipsDialog dialog = new TipsDialog(context);
			dialog.setTitle("兑换成功");
			dialog.setFirstTips("兑奖码为：" + exchangeCode);
			dialog.setConvertedVisible(true);
			dialog.setTipsText("关闭弹窗后，可在已兑换中查看。");
			dialog.setPositiveButton("确定", dismissListener);
			dialog.show();
			// 兑换的项就是选中项时直接从列表移除，否则重新拉取列表
			if (selectedTag.getId() == iaid) {
				awards.remove(selectedTag.getPosition());
				adapter.notifyDataSetChanged();
			} else {
				refreshing = true;
				loading = true;
				// Refetches the current page with the same "1" argument and keyword as every other
				// list request; refreshing makes the result replace the list.
				dispatchRequest(RequestFactory.buildKeywordTypeRequest(page,
						"1", keyword, app.getUid() + "", app.getToken()), handler);
			}
		} else if (state == 4) {
			TipsDialog dialog = new TipsDialog(context);
			dialog.setTitle("兑换失败");
			dialog.setTipsText("兑奖时间未到，兑换失败。");
			dialog.setPositiveButton("确定", dismissListener);
			dialog.show();
		} else if (state == -1) {// 未登录
			IntentNavigator.openTwoWayLogin(context, 4);
		} else if (state == 0) {
			TipsDialog dialog = new TipsDialog(context);
			dialog.setTitle("兑换失败");
			dialog.setTipsText("该奖券已过期，兑换失败");
			dialog.setPositiveButton("确定", dismissListener);
			dialog.show();
		} else if (state == 2) {
			TipsDialog dialog = new TipsDialog(context);
			dialog.setTitle("兑换失败");
			dialog.setTipsText("该奖券已兑换，兑换失败");
			dialog.setPositiveButton("确定", dismissListener);
			dialog.show();
		} else if (state == 3) {
			TipsDialog dialog = new TipsDialog(context);
			dialog.setTitle("兑换失败");
			dialog.setTipsText("该奖券正在交易，不可兑换");
			dialog.setPositiveButton("确定", dismissListener);
			dialog.show();
		} else {
			TipsDialog dialog = new TipsDialog(context);
			dialog.setTitle("兑换失败");
			dialog.setTipsText("可能是网络原因，兑换失败了");
			dialog.setPositiveButton("确定", dismissListener);
			dialog.show();
		}
	}

	/**
	 * Fills the list from one page of results. Example: with refreshing true and a state-1 result
	 * of 3 rows, awards is cleared and then holds exactly those 3 profiles; with refreshing false
	 * they are appended after the existing rows.
	 */
	void handleExchangeList(EditableRecord record) {
		// Ends the pull animation first, whatever state comes back.
		listView.onRefreshComplete();
		int state = record.getInt("state");
		maxPage = record.getInt("maxPage");
		if(refreshing){
			loading = false;
			awards.clear();
		}
		// State 0 still notifies the adapter, so a list cleared by a refresh shows as empty.
		if (state == 0) {// 匹配不到
			LogUtils.log("暂未查询到未兑换的奖券");
			adapter.notifyDataSetChanged();
		} else if (state == 1) {
			for (int i = 0; i < record.size(); i++) {
				// Record rows are selected 1-based, so loop index i reads row i + 1.
				record.selectRow(i + 1);
				UserProfile profile = new UserProfile();
				int iaid = record.getInt("iaid");
				String aName = record.getString("aname");
				String aAwardTime = record.getString("awardTime");
				String patMark = record.getString("picture");
				String sName = record.getString("sname");
				String adescription = record.getString("adescription");
				String detailEnd = record.getString("faddress");
				int goodNum = record.getInt("fcid");
				String dateEnd = record.getString("scontact");
				// 封装成对象
				profile.setOrderState(iaid);
				profile.setName(aName);
				profile.setEmail(CommonUtils.truncateToDay(aAwardTime));
				profile.setNickname(patMark);
				profile.setAvatarUrl(sName);
				profile.setCountry(adescription);
				profile.setCity(detailEnd);
				profile.setSortIndex(goodNum);
				profile.setProvince(dateEnd);
				profile.setPhoneNumber(record.getString("aawardcode"));
				// True marks the row's details as collapsed; onListItemClick flips it when the
				// detail layout is shown or hidden.
				profile.setVerified(true);
				// 加入列表
				awards.add(profile);
			}
			adapter.notifyDataSetChanged();
		} else if (state == -1) {// 未登录
			IntentNavigator.openTwoWayLogin(context, 4);
		}
	}

	/**
	 * Turns the sale upload state into a toast; only state 1 changes the list, using the same
	 * remove-or-refetch rule as a redemption, and -2 opens the login screen.
	 */
	final void handleSaleResult(int state, int iaid) {
		if (state == -3) {
			// 参数为空
			showToast("出售参数为空");
		} else if (state == -2) {
			// 未登录
			IntentNavigator.openTwoWayLogin(context, 4);
		} else if (state == -1) {
			// 数据类型错误
			showToast("数据类型错误！");
		} else if (state == 1) {
			// 出售成功
			showToast("出售上传成功");
			// 出售的项就是选中项时直接从列表移除，否则重新拉取列表
			if (selectedTag.getId() == iaid) {
				awards.remove(selectedTag.getPosition());
				adapter.notifyDataSetChanged();
			} else {
				refreshing = true;
				loading = true;
				// Unlike the redeem path, this refetch shows the top-bar loading indicator.
				showTopBarLoading();
				dispatchRequest(RequestFactory.buildKeywordTypeRequest(page,
						"1", keyword, app.getUid() + "", app.getToken()), handler);
			}

		} else if (state == 2) {
			// 奖品不存在
			showToast("该奖品不存在！！！");
		} else if (state == 3) {
			// 价格有误
			showToast("出售价格有误！");
		} else if (state == 4) {
			// 奖品已兑换
			showToast("该奖品已兑换！！！");
		} else if (state == 5) {
			// 奖品正在交换中
			showToast("该奖品正在交换中！！！");
		} else if (state == 6) {
			// 奖券已过期
			showToast("该奖奖券已过期！！！");
		} else if (state == 7) {
			// 出售数量已达上限
			showToast("你正在出售的奖品有10个了哟！！！");
		} else {
			// 操作失败
			showToast("出售上传失败:错误码0x" + state);
		}
	}

	
	
	/**
	 * Starts a fresh search from page 1; the keyword is kept so later refetches reuse it, and null
	 * searches without a keyword, as the first load does.
	 */
	public void searchByKeyword(String keyword){
		this.keyword = keyword;
		page = 1;
		refreshing = true;
		loading = true;
		showTopBarLoading();
		dispatchRequest(RequestFactory.buildKeywordTypeRequest(page,
				"1", this.keyword, app.getUid() + "", app.getToken()), handler);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter holds this same awards instance, so later changes only need
		// notifyDataSetChanged.
		adapter = new NoConvertPoolAdapter(context,awards);
		listView = getPullListView();
		adapter.setListener(new AwardActionCallback(this));
		listView.setOnBothFreshLoadListener( new ExchangedRefreshListener(this));
		setListAdapter(adapter);
		setListShown(true);
		showTopBarLoading();
		// The first load uses page 1 and a null keyword.
		dispatchRequest(RequestFactory.buildKeywordTypeRequest(page,
				"1", keyword, app.getUid() + "", app.getToken()), handler);
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 (ContactActivity, as IntentNavigator.openContact starts it) with state 1
		// means the coupon was given away; the same remove-or-refetch rule applies.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			// A missing state defaults to -1, which falls through and changes nothing.
			int state = data.getIntExtra("state", -1);
			if(state == 1){
				// iaid arrives as a string extra; a missing or non-numeric value makes parseInt
				// throw NumberFormatException.
				int iaid = Integer.parseInt(data.getStringExtra("iaid"));
				if (selectedTag.getId() == iaid) {
					awards.remove(selectedTag.getPosition());
					adapter.notifyDataSetChanged();
				} else {
					refreshing = true;
					loading = true;
					showTopBarLoading();
					dispatchRequest(RequestFactory.buildKeywordTypeRequest(page,
							"1", keyword, app.getUid() + "", app.getToken()), handler);
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		// Removes every pending callback and message from the handler before the fragment goes
		// away.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		View detailsView = v.findViewById(R.id.detail_layout);
		// Toggles the row's detail layout and stores the opposite in the tag's verified flag:
		// shown sets false, hidden sets true.
		if (detailsView.getVisibility() == View.GONE) {
			detailsView.setVisibility(View.VISIBLE);
			// If the tag is absent or not a UserProfile, the exception is swallowed and only the
			// visibility changes.
			try {
				UserProfile u = (UserProfile) detailsView.getTag();
				u.setVerified(false);
			} catch (Exception e) {
			}
		} else {
			detailsView.setVisibility(View.GONE);
			try {
				UserProfile u = (UserProfile) detailsView.getTag();
				u.setVerified(true);
			} catch (Exception e) {
			}
		}
	}
}
