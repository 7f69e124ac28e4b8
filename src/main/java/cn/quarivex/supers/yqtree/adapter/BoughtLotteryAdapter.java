/*
 * Binds a list of UserProfile records to rows of the hadbuylotter_item layout, one row per element
 * in list order. getView reuses recycled rows through the BoughtViewHolder kept in the row's tag,
 * then fills four text views from the profile at that position.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.model.UserProfile;

import java.util.List;

public class BoughtLotteryAdapter  extends BaseAdapter{
	private Context context;
	
	/**
	 * Raw list, so every element must be a UserProfile: getItemId and getView cast each one and
	 * throw ClassCastException otherwise.
	 */
	private List items;
	
	public BoughtLotteryAdapter(List items,Context context) {
		this.items=items;
		this.context=context;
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
		// The id is the profile's order state rather than the position, so two rows can report the
		// same id.
		return ((UserProfile)items.get(position)).getOrderState();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BoughtViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflated with a null parent, so the root layout params in the XML are not taken from
			// the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.hadbuylotter_item, null);
			viewHolder = new BoughtViewHolder();
			viewHolder.awardName=(TextView)convertView.findViewById(R.id.awardName);
			viewHolder.priceText = (TextView)convertView.findViewById(R.id.convert_TextV);
			viewHolder.addressText=(TextView)convertView.findViewById(R.id.convertaddress);
			viewHolder.dateText=(TextView)convertView.findViewById(R.id.convertdate);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (BoughtViewHolder)convertView.getTag();
		}
		UserProfile profile=(UserProfile)items.get(position);
		viewHolder.awardName.setText(profile.getName());
		// A balance of 5, for example, shows as 购买价：5元.
		viewHolder.priceText.setText("购买价："+profile.getBalance()+"元");
		viewHolder.addressText.setText("兑换地址："+profile.getCity());
		viewHolder.dateText.setText("兑换期限: "+profile.getEmail());		
		return convertView;
	}

}
