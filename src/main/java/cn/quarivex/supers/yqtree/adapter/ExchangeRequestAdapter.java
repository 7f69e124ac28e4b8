/*
 * Shows UserProfile records as rows of my_nouse_item, each with an image, three text lines and an
 * action button whose label depends on applyMode. Rows reuse an ItemHolder stored in the view tag.
 * The click listener, built once with this adapter, is attached to each newly inflated button, and
 * each bind tags the button with its position. getItemId returns the position itself rather than a
 * profile field.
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
import cn.quarivex.supers.yqtree.listener.AwardClickListener;
import cn.quarivex.supers.yqtree.model.UserProfile;

import java.util.List;

public class ExchangeRequestAdapter extends BaseAdapter{
	private ImageLoader imageLoader=null;
	private ImageOptions displayOptions=null;
	/**
	 * Created with a reference to this adapter and shared by every row's action button.
	 */
	private View.OnClickListener  clickListener=new OptionClickListener(ExchangeRequestAdapter.this);
	
	
	private Context context;
	/**
	 * Set only in the constructor: true labels every button 申请交换, false labels it 同意交换.
	 */
	boolean applyMode;
	List items;
	
	AwardClickListener exchangeListener;
	
	public void setExchangeListener(AwardClickListener exchangeListener){
		this.exchangeListener=exchangeListener;
	}
	
	public ExchangeRequestAdapter(Context context,List items,boolean applyMode) {
		this.context = context;
		this.items=items;
		this.applyMode=applyMode;
		final boolean memoryCache=PreferenceStore.getInstance(context.getApplicationContext()).readBoolean("memoryCache");
		// The first slot of the options array is 0, and the other two use the banner drawable.
		displayOptions=new ImageOptions(new int[]{0,R.drawable.banner,R.drawable.banner},memoryCache);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (convertView == null) {
			// Inflated with a null parent, so the list does not supply the root's layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.my_nouse_item, null);
			holder = new ItemHolder();
			holder.icon = (ImageView)convertView.findViewById(R.id.leftimage);
			holder.titleText = (TextView)convertView.findViewById(R.id.text1);
			holder.subtitleText = (TextView)convertView.findViewById(R.id.text2);
			holder.detailText = (TextView)convertView.findViewById(R.id.text3);
			holder.actionText=(TextView)convertView.findViewById(R.id.action_btn);
			holder.actionText.setOnClickListener(clickListener);
			convertView.setTag(holder);
		}else{
			holder = (ItemHolder)convertView.getTag();
		}
		final UserProfile profile=(UserProfile)items.get(position);
		// A keyed tag under the layout id records the profile's order state on the row, separate
		// from the ItemHolder kept by the plain setTag.
		convertView.setTag(R.layout.my_nouse_item,profile.getOrderState());
		imageLoader.displayImage(profile.getNickname(), holder.icon, displayOptions);
		holder.titleText.setText(profile.getName());
		holder.subtitleText.setText("兑奖地址："+profile.getCity());
		// A getEmail value X appears as 兑奖时间：X之前.
		holder.detailText.setText("兑奖时间："+profile.getEmail()+"之前");
		if(applyMode){
			holder.actionText.setText("申请交换");
		}else{
			holder.actionText.setText("同意交换");
		}
		// Rebound on each call so a recycled button refers to the row now shown.
		holder.actionText.setTag(position);
		return convertView;
	}
}
