/*
 * Binds UserProfile records to selling_pool_item rows, each with a price line, an image loaded
 * through the shared ImageLoader, and a detail block. A SellingPoolHolder in each row's tag keeps
 * its views. Two shared listeners on the first and second buttons turn a click into onDetailClick
 * or onCancelSaleClick on the SaleActionListener given to setListener. Every bind rewrites both
 * buttons' position tags so a recycled row reports the item it now shows.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltevex.lib.loader.ImageLoader;
import cn.daltevex.lib.loader.ImageOptions;
import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.base.PreferenceStore;
import cn.quarivex.supers.yqtree.model.UserProfile;

import java.util.List;

/**
 * 类描述：待出售鱼券
 */
public class SellingPoolAdapter extends BaseAdapter {
	/**
	 * Package-private and read by the click listeners, which do nothing while it is null.
	 */
	cn.quarivex.supers.yqtree.listener.SaleActionListener listener;
	private List items;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = null;
	private ImageOptions imageOptions = null;
	private View.OnClickListener detailClickListener = new SellingDetailClickListener(this);
	private View.OnClickListener secondClickListener = new SellingSecondClickListener(this);

	public void setListener(cn.quarivex.supers.yqtree.listener.SaleActionListener listener) {
		this.listener = listener;
	}

	public SellingPoolAdapter(Context context,List items){
		this.items = items;
		inflater = LayoutInflater.from(context);
		// The preference is read once per adapter, so the image options do not follow later
		// changes.
		boolean memorycache = PreferenceStore.getInstance(context.getApplicationContext()).readBoolean(
				"memoryCache");
		imageOptions = new ImageOptions(new int[] { R.drawable.banner, R.drawable.banner,
				R.drawable.banner }, memorycache);
		imageLoader = ImageLoader.getInstance();
			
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
		// Ids are order states, which the listeners narrow to int.
		return ((UserProfile) items.get(position)).getOrderState();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SellingPoolHolder holder ;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.selling_pool_item, null);
			holder = new SellingPoolHolder();
			
			holder.companyName = (TextView) convertView.findViewById(R.id.companyname);
			holder.titleText = (TextView) convertView.findViewById(R.id.awardName);
			holder.priceText = (TextView) convertView.findViewById(R.id.sellpricetop_TextV);
			holder.image = (ImageView) convertView.findViewById(R.id.awardimage_ImageV);
			holder.detailLayout = (View) convertView.findViewById(R.id.detail_layout);
			holder.detailText = (TextView) convertView.findViewById(R.id.detailcontent_TextV);
			holder.dateText = (TextView) convertView.findViewById(R.id.convertdate_TextV);
			holder.firstButton = (TextView) convertView.findViewById(R.id.onechoose_TextV);
			holder.secondButton = (TextView) convertView.findViewById(R.id.twochoose_TextV);
			
			// Attached once per inflated row; both listeners find the item through the tag, not a
			// captured position.
			holder.firstButton.setOnClickListener(detailClickListener);
			holder.secondButton.setOnClickListener(secondClickListener);
			convertView.setTag(holder);
		}else{
			holder = (SellingPoolHolder) convertView.getTag();
		}
		UserProfile entry = (UserProfile) items.get(position);
		// Both branches are needed because a recycled row may keep the earlier visibility.
		if (entry.isVerified())
			holder.detailLayout.setVisibility(View.GONE);
		else
			holder.detailLayout.setVisibility(View.VISIBLE);
		// The entry itself is stored on the detail block, separate from the integer tags on the
		// buttons.
		holder.detailLayout.setTag(entry);
		holder.companyName.setText(entry.getAvatarUrl());
		holder.titleText.setText(entry.getName());
		// E.g. a balance of 80 shows as 出售价格：80元.
		holder.priceText.setText("出售价格："+entry.getBalance()+"元");
		imageLoader.displayImage(entry.getNickname(), holder.image, imageOptions);
		holder.detailText.setText("兑奖地址："+entry.getCity()+"\n"+"联系电话："+entry.getProvince()+"\n"+"说明："+entry.getCountry());
		holder.dateText.setText("兑换期限："+entry.getEmail());
		holder.firstButton.setTag(Integer.valueOf(position));
		holder.secondButton.setTag(Integer.valueOf(position));
		
		return convertView;
	}

}
