/*
 * Collects the details for one order of the goods passed in the "goodsInfo" extra and submits it.
 * initData fills the views from that response and from saved contact details. onCreate then either
 * asks the server for the usable awards or locks the award controls. onAction builds the request
 * on commit: a nonzero error code in the response selects a bet order built from its image lists,
 * and zero selects a delivery order that needs name, phone and address. All requests report back
 * through one handler, which is cleared in onDestroy.
 */
package cn.quarivex.supers.yqtree.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.daltevex.lib.util.StringUtils;
import cn.daltevex.lib.widgets.AutoIncreView;
import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.adapter.SpinnerAdapter;
import cn.quarivex.supers.yqtree.base.BaseActivity2;
import cn.quarivex.supers.yqtree.base.PreferenceStore;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.model.ApiResponse;
import cn.quarivex.supers.yqtree.model.CachedResponse;
import cn.quarivex.supers.yqtree.model.PriceInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderInputActivity extends BaseActivity2 {
	/**
	 * Backing list for awardAdapter; the adapter must be notified after it changes.
	 */
	List awardItems = new ArrayList<>();
	ApiResponse goodsInfo;
	AutoIncreView amountView;
	SpinnerAdapter awardAdapter;
	Spinner awardSpinner;
	TextView priceText;
	TextView payMoneyText;
	CheckBox useAwardCheck;
	/**
	 * Gathers the amount, award choice, final price, goods response and contact fields of the
	 * order being committed.
	 */
	CachedResponse orderData = new CachedResponse();
	Button commitButton;

	private TextView goodsNameText;
	private EditText nameInput;
	private EditText phoneInput;
	private EditText addressInput;

	private View detailLayout;
	
	/**
	 * Each listener and the request handler is built with this activity, so they can reach its
	 * package-visible fields.
	 */
	private TextWatcher amountWatcher = new OrderCountWatcher(this);
	private CompoundButton.OnCheckedChangeListener checkListener = new OrderCheckedListener(this);
	private AdapterView.OnItemSelectedListener spinnerListener = new OrderSpinnerListener(this);

	private NetworkResultHandler requestHandler = new OrderInputCallback(this);

	/**
	 * Adjusts a price by the award selected in the spinner. Duration 1 multiplies and duration 2
	 * subtracts; duration 3, any other value, no selection or the placeholder with sequence -1
	 * leave the price unchanged. For example 30 with award price 0.8 and duration 1 gives 24, and
	 * with award price 5 and duration 2 gives 25.
	 */
	double applyAward(double price) {
		PriceInfo award = (PriceInfo) awardSpinner.getSelectedItem();
		if (award != null && award.getSequence() != -1) {
			if (award.getDuration() != 3) {
				if (award.getDuration() == 1)
					price *= award.getPrice();
				else if (award.getDuration() == 2)
					price -= award.getPrice();
			}
		}
		return price;
	}

	/**
	 * Checks name, phone, address and count in that order and stops at the first failure, so only
	 * one toast is shown.
	 */
	private boolean validateInput(String name, String phone, String address, int count) {
		if (StringUtils.isEmpty(name)) {
			showToast("收货人不能为空");
			return false;
		}
		if (StringUtils.isEmpty(phone)) {
			showToast("手机号码不能为空");
			return false;
		}
		if (StringUtils.isEmpty(address)) {
			showToast("收货地址不能为空");
			return false;
		}
		if (count < 1) {
			showToast("订单内商品至少有一件");
			return false;
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.order_input);
		initViews();
		initData();
		
		// Without a successful goods response the spinner gets one placeholder with sequence -1,
		// which applyAward ignores, and the award controls are disabled. Otherwise the award list
		// is requested for this user and the response's status.
		if (goodsInfo == null || !goodsInfo.isSuccess())
		{
			PriceInfo priceInfo = new PriceInfo();
			priceInfo.setCurrency("该商品不支持使用奖券");
			priceInfo.setSequence(-1);
			awardItems.add(priceInfo);
			awardAdapter.notifyDataSetChanged();
			awardSpinner.setEnabled(false);
			useAwardCheck.setChecked(false);
			useAwardCheck.setEnabled(false);
		}
		else
			sendRequest(RequestFactory.buildUidWidRequest(appContext.getUid(), goodsInfo.getStatus()), requestHandler);
	}

	private void initViews() {
		detailLayout = findViewById(R.id.detail_order);
		amountView = (AutoIncreView) findViewById(R.id.aiview);
		awardSpinner = (Spinner) findViewById(R.id.awardList);
		goodsNameText = (TextView) findViewById(R.id.sell_goodsName);
		priceText = (TextView) findViewById(R.id.goods_price);
		useAwardCheck = (CheckBox) findViewById(R.id.checkUse);
		payMoneyText = (TextView) findViewById(R.id.zhifu_money);
		useAwardCheck.setOnCheckedChangeListener(checkListener);
		awardSpinner.setOnItemSelectedListener(spinnerListener);
		nameInput = (EditText) findViewById(R.id.take_UserName);
		phoneInput = (EditText) findViewById(R.id.take_phone);
		addressInput = (EditText) findViewById(R.id.take_address);
		commitButton = (Button) findViewById(R.id.commit_order);
	}

	private void initData() {
		goodsInfo = new ApiResponse();
		goodsInfo = (ApiResponse) getIntent().getSerializableExtra("goodsInfo");
		
		// A nonzero error code marks a bet order, which does not use the delivery details.
		if (goodsInfo.getErrorCode() != 0)
			detailLayout.setVisibility(View.GONE);
		
		awardAdapter = new SpinnerAdapter(this, awardItems);
		awardSpinner.setAdapter(awardAdapter);
		amountView.setMaxAmount(goodsInfo.getPageCount());
		amountView.addTextWatcher(amountWatcher);
		goodsNameText.setText(goodsInfo.getReason());
		priceText.setText(Html.fromHtml("<font color='#cc0033'> ￥" + goodsInfo.getScore() + "</font>元/" + goodsInfo.getLabel()));
		payMoneyText.setText(Html.fromHtml("<font color='#cc0033'> ￥" + goodsInfo.getScore() + "</font>元"));
		
		PreferenceStore pref = PreferenceStore.getInstance(getApplicationContext());
		// Contact details saved by an earlier delivery order prefill the inputs; empty values
		// leave the layout's own text.
		String getName = pref.readString("getName");
		String getPhone = pref.readString("getPhone");
		String getAddress = pref.readString("getAddress");
		
		if (!StringUtils.isEmpty(getName))
			nameInput.setText(getName);
		if (!StringUtils.isEmpty(getPhone))
			phoneInput.setText(getPhone);
		if (!StringUtils.isEmpty(getAddress))
			addressInput.setText(getAddress);
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();
		titleBar.setLogo(R.drawable.back);
		titleBar.setTitleLayoutBackground(R.drawable.project_top_bg);
		titleBar.setTitleText(R.string.input_order);
		titleBar.setTitleGravity(17, 17);
	}

	public void onAction(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.commit_order:
			int amount = amountView.getEditTextValue();
			orderData.setRank(amount);
			orderData.setEnabled(useAwardCheck.isChecked());
			
			// Sequence -1 is sent when no award is used; with the box checked, the spinner's
			// selected item supplies it.
			int awardId = useAwardCheck.isChecked() ? ((PriceInfo) awardSpinner.getSelectedItem()).getSequence() : -1;
			
			// For example 3 items at a score of 10 give 30, which applyAward adjusts only when the
			// box is checked.
			double basicMoney = amountView.getEditTextValue() * goodsInfo.getScore();
			double payMoney = useAwardCheck.isChecked() ? applyAward(basicMoney) : basicMoney;
			orderData.setRatio(payMoney);
			orderData.setResponse(goodsInfo);
			
			if (goodsInfo.getErrorCode() != 0) {
				if (amount <= 0)
					showToast("订单商品数目至少为1");
				else {
					showLoading("提交订单中...");
					// The button stays disabled while the request runs, so another tap cannot send
					// a second order.
					v.setEnabled(false);
					String[] imgs = goodsInfo.getImages();
					String[] thumbnails = goodsInfo.getThumbnails();
					// For example images {a, b} and thumbnails {c, d} build "a,b|c,d".
					StringBuffer links = new StringBuffer();
					
					// 第一组以逗号分隔，末尾加“|”，再接逗号分隔的第二组
					for (int i = 0; i < imgs.length; i++) {
						if (i == imgs.length - 1)
							links.append(imgs[i] + "|");
						else
							links.append(imgs[i] + ",");
					}
					
					for (int i = 0; i < thumbnails.length; i++) {
						if (i != thumbnails.length - 1)
							links.append(thumbnails[i] + ",");
						else
							links.append(thumbnails[i]);
					}
					
					String priceType = null;
					
					// Error code 1 selects SSQ and 2 selects DLT; any other nonzero code leaves
					// the type null.
					if (goodsInfo.getErrorCode() == 1)
						priceType = "SSQ";
					else if (goodsInfo.getErrorCode() == 2)
						priceType = "DLT";
					
					String playType = "DS";
					sendRequest(RequestFactory.buildGameBetRequest(priceType, playType, links.toString(),
																	amount, orderData.getRatio() + "", 
																	appContext.getAccount(), appContext.getUid(),
																	goodsInfo.getStatus(), orderData.getName(), orderData.getIcon(),
																	orderData.getDescription()),
								requestHandler);
				}

			} else {
				String name = nameInput.getText().toString().trim();
				String phone = phoneInput.getText().toString().trim();
				String address = addressInput.getText().toString().trim();
				
				if (validateInput(name, phone, address, amount)) {
					
					// Saving under these keys lets initData prefill the same contact next time.
					PreferenceStore pref = PreferenceStore.getInstance(getApplicationContext());
					pref.putString("getName", name);
					pref.putString("getPhone", phone);
					pref.putString("getAddress", address);
					
					// The phone number is kept in the icon field and the address in the
					// description field of orderData.
					orderData.setName(name);
					orderData.setDescription(address);
					orderData.setIcon(phone);
					showLoading("提交订单中...");
					v.setEnabled(false);
					sendRequest(RequestFactory.buildOrderRequest(goodsInfo.getStatus() + "", appContext.getUid() + "",
																	awardId + "", amount + "", name, phone, address,
																	goodsInfo.getScore() + ""), requestHandler);
				}
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages on the handler are dropped, so no result is handled after the activity
		// is gone.
		requestHandler.removeCallbacksAndMessages(null);
	}
}
