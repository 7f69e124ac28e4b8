/*
 * Shows the summary of the order passed in by the caller and starts payment for it. Pressing
 * submit disables the button and sends a request built from the order id and the goods' status.
 * The reply goes to ConfirmOrderResponseHandler, which is built with this activity. The pay
 * plug-in's outcome comes back through onActivityResult and is shown as a toast.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.base.BaseActivity2;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.model.ApiResponse;
import cn.quarivex.supers.yqtree.model.CachedResponse;

/**
 * 确认订单: the order of the "orderInfo" extra (userId = order id, rank = count, ratio = amount to
 * pay, name/icon/description = receiver, phone, address). Paying asks the server for the pay
 * order (206/140), then the pay plug-in runs with request code 1 and its result is shown.
 */
public class ConfirmOrderActivity extends BaseActivity2 {
	private CachedResponse orderInfo;
	Button submitButton;
	String orderNo;
	String accessId;
	String userId;
	boolean payable;

	/**
	 * Built with this activity; onDestroy empties its queue.
	 */
	private NetworkResultHandler callback = new ConfirmOrderResponseHandler(this);

	@Override
	public void initTitleBar() {
		super.initTitleBar();
		titleBar.setLogo(R.drawable.back);
		titleBar.setTitleLayoutBackground(R.drawable.project_top_bg);
		titleBar.setTitleText(R.string.confirm_order_text);
		titleBar.setTitleGravity(17, 17);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.confirm_order);
		orderInfo = (CachedResponse) getIntent().getSerializableExtra("orderInfo");
		submitButton = (Button) findViewById(R.id.submit_order);
		// The goods object holds the item and, for a lottery bet, its numbers.
		ApiResponse goods = orderInfo.getResponse();
		StringBuilder text = new StringBuilder("订单号：" + orderInfo.getUserId() + "\n商品：" + goods.getReason()
				+ "\n数量：" + orderInfo.getRank() + "\n应付金额：￥" + orderInfo.getRatio() + "元");
		// A nonzero error code marks a lottery bet. The numbers are shown as main|extra, e.g.
		// "03,09,15,21,27,33|08", in place of the receiver lines.
		if (goods.getErrorCode() != 0)
			text.append("\n号码：" + TextUtils.join(",", goods.getImages()) + "|" + TextUtils.join(",", goods.getThumbnails()));
		else
			text.append("\n收货人：" + orderInfo.getName() + "\n手机号码：" + orderInfo.getIcon() + "\n收货地址：" + orderInfo.getDescription());
		((TextView) findViewById(R.id.order_content)).setText(text);
	}

	public void onAction(View v) {
		if (v.getId() == R.id.submit_order) {
			// The button is disabled at once, so a second tap cannot ask for a second pay order
			// while the first is pending.
			v.setEnabled(false);
			showLoading("正在创建支付订单...");
			sendRequest(RequestFactory.buildOidWidRequest(orderInfo.getUserId(), orderInfo.getResponse().getStatus()), callback);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 returns the pay plug-in's result: 200 is success, 300 cancel, else failure.
		if (resultCode == RESULT_OK && requestCode == 1) {
			// A result without retCode reads as -1 and falls through to the failure toast.
			int retCode = data.getIntExtra("retCode", -1);
			if (retCode == 200) {
				showToast("支付成功");
			} else if (retCode == 300) {
				showToast("支付取消");
			} else {
				showToast("支付失败");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops messages still queued on the handler, so a late reply is not handled after this
		// activity is gone.
		callback.removeCallbacksAndMessages(null);
	}
}
