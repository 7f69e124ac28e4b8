/*
 * Shows UserProfile records as rows of had_sell_item, with an image from the shared ImageLoader
 * and an action button per row. A SellingViewHolder in the view tag lets recycled rows skip
 * lookups. One SellingClickListener is attached to each inflated button, and every bind writes the
 * current position into the button's tag. When the button is tapped, that tag becomes the position
 * passed, along with getItemId, to listener.onSelect.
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
import cn.quarivex.supers.yqtree.listener.OnItemActionListener;
import cn.quarivex.supers.yqtree.model.UserProfile;

import java.util.List;

public class SellingLotteryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ImageLoader imageLoader=null;
	private ImageOptions displayOptions=null;
	/**
	 * A single shared instance that checks the listener field only when a click happens.
	 */
	private View.OnClickListener  clickListener= new SellingClickListener(SellingLotteryAdapter.this);
	private List items;

	/**
	 * Package-private so SellingClickListener can reach it; null leaves taps without effect.
	 */
	OnItemActionListener listener;
	
	public void setListener(OnItemActionListener listener){
		this.listener=listener;
	}
	
	public SellingLotteryAdapter(Context context, List items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		// Read once per adapter, this preference decides memory caching for all images it
		// displays.
		final boolean memoryCache=PreferenceStore.getInstance(context.getApplicationContext()).readBoolean("memoryCache");
		displayOptions=new ImageOptions(new int[]{R.drawable.banner,R.drawable.banner,R.drawable.banner},memoryCache);
		imageLoader=ImageLoader.getInstance();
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
		// The id is the order state, which SellingClickListener narrows to int before passing it
		// on.
		return ((UserProfile)items.get(position)).getOrderState();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SellingViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.had_sell_item, null);
			viewHolder = new SellingViewHolder();
			viewHolder.companyName=(TextView)convertView.findViewById(R.id.companyname);
			viewHolder.awardName=(TextView)convertView.findViewById(R.id.awardName);
			viewHolder.countText = (TextView)convertView.findViewById(R.id.convertnumber_TextV);
			viewHolder.image = (ImageView)convertView.findViewById(R.id.awardimage_ImageV);
			viewHolder.detailText=(TextView)convertView.findViewById(R.id.detailcontent_TextV);
			viewHolder.detailLayout=convertView.findViewById(R.id.detail_layout);
			viewHolder.dateText=(TextView)convertView.findViewById(R.id.convertdate_TextV);
			viewHolder.actionButton=(TextView)convertView.findViewById(R.id.twochoose_TextV);
			
			viewHolder.actionButton.setOnClickListener(clickListener);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (SellingViewHolder)convertView.getTag();
		}
		UserProfile profile=(UserProfile)items.get(position);
		viewHolder.dateText.setText("出售时间:"+profile.getEmail());
		// A balance of 12, for example, renders as 售价：12元.
		viewHolder.countText.setText("售价："+profile.getBalance()+"元");
		// Visibility is reset in both cases because a reused row keeps the last item's setting.
		if(profile.isVerified()){
			viewHolder.detailLayout.setVisibility(View.GONE);
		}else{
			viewHolder.detailLayout.setVisibility(View.VISIBLE);
		}
		// The bound profile is kept on the detail layout and overwritten on each bind.
		viewHolder.detailLayout.setTag(profile);
		viewHolder.companyName.setText(profile.getAvatarUrl());
		viewHolder.awardName.setText(profile.getName());
		viewHolder.detailText.setText("说明："+profile.getCountry());		
		imageLoader.displayImage(profile.getNickname(), viewHolder.image, displayOptions);
		// This must be refreshed on each bind so a recycled button reports the row now shown.
		viewHolder.actionButton.setTag(position);
		return convertView;
	}
}
