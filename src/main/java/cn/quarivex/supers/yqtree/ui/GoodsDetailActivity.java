/*
 * Shows the goods item passed in by the caller and hands that same object to the order form when
 * buy is pressed. The picture is loaded only when its URL is non-empty; otherwise the image view
 * keeps what the layout gives it.
 */
package cn.quarivex.supers.yqtree.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltevex.lib.loader.ImageLoader;
import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.base.BaseActivity2;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.model.ApiResponse;

/**
 * 商品详情: the goods of the "goodsInfo" extra (message = picture, reason = name, score = price,
 * label = unit, pageCount = stock, tag = description); buying leads to the order form.
 */
public class GoodsDetailActivity extends BaseActivity2 {
	private ApiResponse goodsInfo;

	@Override
	public void initTitleBar() {
		super.initTitleBar();
		titleBar.setLogo(R.drawable.back);
		titleBar.setTitleLayoutBackground(R.drawable.project_top_bg);
		titleBar.setTitleText(R.string.goods_detail_text);
		titleBar.setTitleGravity(17, 17);
	}

	public void onAction(View v) {
		// onAction relies on onCreate having set goodsInfo; the object is passed on unchanged.
		if (v.getId() == R.id.buy_Btn)
			IntentNavigator.openOrderInput(this, goodsInfo);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.goods_detail);
		goodsInfo = (ApiResponse) getIntent().getSerializableExtra("goodsInfo");
		if (!StringUtils.isEmpty(goodsInfo.getMessage()))
			ImageLoader.getInstance().displayImage(goodsInfo.getMessage(), (ImageView) findViewById(R.id.goods_icon));
		((TextView) findViewById(R.id.goods_name)).setText(goodsInfo.getReason());
		((TextView) findViewById(R.id.unitprice)).setText(Html.fromHtml("单价：<font color='#cc0033'> ￥" + goodsInfo.getScore() + "元 </font>/" + goodsInfo.getLabel()));
		((TextView) findViewById(R.id.goods_stock)).setText("库存：" + goodsInfo.getPageCount());
		((TextView) findViewById(R.id.goods_description)).setText(goodsInfo.getTag());
	}
}
