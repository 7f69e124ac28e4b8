/*
 * Binds ApiResponse records to shop_list_item rows showing an image, a name, a product code and a
 * colored unit price. Each row keeps its views in a ShopListHolder stored in its tag, and the
 * ImageOptions are built once from the stored memory-cache preference.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltevex.lib.loader.ImageLoader;
import cn.daltevex.lib.loader.ImageOptions;
import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.base.PreferenceStore;
import cn.quarivex.supers.yqtree.model.ApiResponse;

import java.util.List;

/**
 * 类描述:鱼券商城购物车
 */
public class ShopListAdapter extends BaseAdapter {
	private Context context;
	private List items;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	ImageOptions imageOptions;

	public ShopListAdapter(Context context,List items) {
		this.items = items ;
		this.context = context ;
		initImageOptions();
	}

	/**
	 * 初始化ImageOptions
	 */
	private void initImageOptions() {
		// The preference is looked up through the application context and read only once, when the
		// adapter is built.
		boolean memorycache = PreferenceStore.getInstance(context.getApplicationContext()).readBoolean(
				"memoryCache");
		imageOptions = new ImageOptions(new int[] { 0, 0, 0}, memorycache);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the record's status value; every item must be an ApiResponse.
		return ((ApiResponse)items.get(position)).getStatus();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopListHolder holder ;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_list_item, null);
			holder = new ShopListHolder();
			holder.image = (ImageView)convertView.findViewById(R.id.goods_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.goods_name);
			holder.codeText = (TextView) convertView.findViewById(R.id.goods_code);
			holder.priceText = (TextView) convertView.findViewById(R.id.unitprice);
			convertView.setTag(holder);
		}else{
			holder = (ShopListHolder) convertView.getTag();
		}
		ApiResponse response = (ApiResponse) items.get(position);
		// An image load starts only for a non-empty message, which is used as the image address.
		if(!StringUtils.isEmpty(response.getMessage()))
			imageLoader.displayImage(response.getMessage(), holder.image, imageOptions);
		holder.nameText.setText(response.getReason());
		holder.codeText.setText("产品编号："+response.getDetail());
		// Example: score 30 and label 盒 give 单价： ￥30元 /盒, with the ￥30元 part drawn in the font
		// color.
		holder.priceText.setText(Html.fromHtml("单价："+"<font color = '#cc0033'> "+"￥"+response.getScore()+"元 </font>"+"/"+response.getLabel()));

		return convertView;
	}
	
	

}
