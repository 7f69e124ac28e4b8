/*
 * Shows UserProfile records as rows of hadconvert_item, each with an image loaded through the
 * shared ImageLoader and an action button. Rows are recycled through a ConvertedViewHolder in the
 * view tag. The single ConvertedClickListener is attached once per inflated row. getView rebinds
 * the button's position tag on every call, so a recycled row reports its new item, and a tap
 * reaches listener.onSelect with getItemId of that position.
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

public class ConvertedLotteryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ImageLoader imageLoader=null;
	private ImageOptions displayOptions=null;
	/**
	 * One instance serves all rows and reads the adapter's listener field at click time, so
	 * setListener works whether it is called before or after rows exist.
	 */
	private View.OnClickListener  clickListener= new ConvertedClickListener(ConvertedLotteryAdapter.this);
	private List items;

	/**
	 * Package-private so ConvertedClickListener can read it; while it is null, taps are ignored.
	 */
	OnItemActionListener listener;
	
	public void setListener(OnItemActionListener listener){
		this.listener=listener;
	}
	public ConvertedLotteryAdapter(Context context, List items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		// The memoryCache preference is read once here and applies to every image this adapter
		// loads; a later change to it only affects a newly built adapter.
		final boolean memoryCache=PreferenceStore.getInstance(context.getApplicationContext()).readBoolean("memoryCache");
		// The banner drawable fills all three slots of the options array.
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
		return ((UserProfile)items.get(position)).getOrderState();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ConvertedViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hadconvert_item, null);
			viewHolder = new ConvertedViewHolder();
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
			viewHolder = (ConvertedViewHolder)convertView.getTag();
		}
		UserProfile profile=(UserProfile)items.get(position);
		viewHolder.dateText.setText("兑换时间:"+profile.getEmail());
		viewHolder.countText.setText(profile.getPhoneNumber());
		// Both branches set the visibility, because a recycled row still carries the previous
		// item's state.
		if(profile.isVerified()){
			viewHolder.detailLayout.setVisibility(View.GONE);
		}else{
			viewHolder.detailLayout.setVisibility(View.VISIBLE);
		}
		// The detail layout's tag holds the profile currently bound to this row and is replaced on
		// each bind.
		viewHolder.detailLayout.setTag(profile);
		viewHolder.companyName.setText(profile.getAvatarUrl());
		viewHolder.awardName.setText(profile.getName());
		// The three values are joined with line breaks, so the detail text always spans three
		// lines.
		viewHolder.detailText.setText("兑奖地址："+profile.getCity()+"\n联系电话："+profile.getProvince()+"\n说明："+profile.getCountry());		
		imageLoader.displayImage(profile.getNickname(), viewHolder.image, displayOptions);
		// This must run on every bind, not only at inflation, because ConvertedClickListener turns
		// this tag into the position it reports.
		viewHolder.actionButton.setTag(position);
		return convertView;
	}
}
