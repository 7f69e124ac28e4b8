/*
 * Routes network replies for the order input screen by module and action code: module 206 action
 * 120 fills the award spinner, while actions 130 and 190 answer two kinds of order submission.
 * Submission replies re-enable the commit button and hide progress first; on state 1 the returned
 * oid goes into the activity's order data before the confirm-order screen opens. Other state codes
 * become toasts, and action 130 state 7 refreshes the unit price and recomputes the payable total.
 * isActive reports false once the activity is finishing.
 */
package cn.quarivex.supers.yqtree.ui;

import android.text.Html;

import com.kv.client.sdk.api.data.model.reader.Record;
import com.a.a.a.b.model.EditableRecord;

import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.model.PriceInfo;

/**
 * Result callback handler for order input operations
 */
class OrderInputCallback extends NetworkResultHandler {
	final OrderInputActivity activity;

	OrderInputCallback(OrderInputActivity activity) {
		this.activity = activity;
	}

	@Override
	protected boolean isActive() {
		return !activity.isFinishing();
	}

	@Override
	protected void onDataset(EditableRecord ds, int module, int action) {
		// Award query reply: state 1 means the dataset holds usable awards; any other state adds
		// one placeholder item and disables the award controls.
		if (module == 206 && action == 120) {
			if (ds.getInt("state") == 1) {
				for (int i = 0; i < ds.size(); i++) {
					// Rows are selected with i + 1, so for a dataset of size 3 the loop selects
					// rows 1, 2 and 3 before reading each row's fields.
					ds.selectRow(i + 1);
					PriceInfo track = new PriceInfo();
					track.setSequence(ds.getInt("iaid"));
					track.setCurrency(ds.getString("aname"));
					track.setCoupon(ds.getString("awardTime"));
					track.setPrice(ds.getDouble("adiscount"));
					track.setDuration(ds.getInt("awardType"));
					// Items are appended to the existing list; nothing here clears it first.
					activity.awardItems.add(track);
				}
				activity.awardAdapter.notifyDataSetChanged();
			} else {
				PriceInfo track = new PriceInfo();
				track.setCurrency("无可用的奖券");
				track.setSequence(-1);
				activity.awardItems.add(track);
				activity.awardAdapter.notifyDataSetChanged();
				// The spinner and checkbox are disabled and the checkbox unticked, so no award can
				// be applied to the order.
				activity.awardSpinner.setEnabled(false);
				activity.useAwardCheck.setChecked(false);
				activity.useAwardCheck.setEnabled(false);
			}
		} else if (module == 206 && action == 130) {
			// Button and progress are restored before state is read, so every reply, whatever its
			// state, leaves the form usable again.
			activity.commitButton.setEnabled(true);
			activity.hideProgress();
			int state = ds.getInt("state");
			if (state == 0) {
				activity.showToast("该商品不存在");
			} else if (state == 1) {
				activity.showToast("订单提交成功");
				// The returned oid is stored through setUserId on the order data that is then
				// handed to the confirm screen.
				activity.orderData.setUserId(ds.getInt("oid"));
				IntentNavigator.openConfirmOrder(activity, activity.orderData);
			} else if (state == 2) {
				activity.showToast("购买数量以大于库存数量");
			} else if (state == 3) {
				activity.showToast("奖劵已经过期");
			} else if (state == 4) {
				activity.showToast("奖劵劵已使用");
			} else if (state == 5) {
				activity.showToast("奖劵正在交易中，不能使用");
			} else if (state == 6) {
				activity.showToast("没找到该奖券");
			} else if (state == 7) {
				activity.showToast("商家已调整单价，请重新查看订单，再行提交！");
				// State 7 carries the current unit price: it replaces the goods score, redraws the
				// unit price, and recomputes the total as quantity times price, e.g. quantity 3 at
				// 12.5 gives 37.5, which applyAward then adjusts only when the award box is
				// ticked.
				activity.goodsInfo.setScore(ds.getDouble("price"));
				activity.priceText.setText(Html.fromHtml("<font color='#cc0033'> ￥"
						+ activity.goodsInfo.getScore()
						+ "</font>元/"
						+ activity.goodsInfo.getLabel()));
				double price = activity.amountView.getEditTextValue()
						* activity.goodsInfo.getScore();
				if (activity.useAwardCheck.isChecked()) {
					price = activity.applyAward(price);
				}
				activity.payMoneyText.setText(Html
						.fromHtml("<font color='#cc0033'> ￥"
								+ price
								+ "</font>元"));
			}
		} else if (module == 206 && action == 190) {
			// This submission kind uses its own state codes, and state -1 sends the user to the
			// login screen with argument 4.
			activity.commitButton.setEnabled(true);
			activity.hideProgress();
			int state = ds.getInt("state");
			if (state == 1) {
				activity.showToast("订单提交成功");
				activity.orderData.setUserId(ds.getInt("oid"));
				IntentNavigator.openConfirmOrder(activity, activity.orderData);
			} else if (state == 2) {
				activity.showToast("购买彩种有误");
			} else if (state == 3) {
				activity.showToast("购买玩法有误");
			} else if (state == 4) {
				activity.showToast("投注金额与倍数不匹配");
			} else if (state == -1) {
				activity.showToast("阁下已下线");
				IntentNavigator.openTwoWayLogin(activity, 4);
			} else if (state == 0) {
				activity.showToast("购买失败");
			}
		}
	}

	/**
	 * An award query failure keeps awards already added and adds the placeholder only when the
	 * list is empty; submission failures restore the button and progress like a reply.
	 */
	@Override
	protected void onFailure(String msg, int module, int action) {
		if (module == 206 && action == 120) {
			if (activity.awardItems.size() == 0) {
				PriceInfo track = new PriceInfo();
				track.setCurrency("未查询到可用奖券");
				track.setSequence(-1);
				activity.awardItems.add(track);
			}
			activity.awardAdapter.notifyDataSetChanged();
			activity.awardSpinner.setEnabled(false);
			activity.useAwardCheck.setChecked(false);
			activity.useAwardCheck.setEnabled(false);
		} else if (module == 206 && (action == 130 || action == 190)) {
			activity.commitButton.setEnabled(true);
			activity.hideProgress();
			activity.showToast("网络请求失败");
		}
		// 共同错误的捕获
		if (module == 0 && action == 0) {
			// Module 0 with action 0 is checked apart from the 206 branches, so it always gets its
			// own network-failure toast.
			activity.showToast("网络请求失败");
		}
	}
}
