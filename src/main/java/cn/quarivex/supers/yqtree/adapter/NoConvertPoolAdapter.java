/*
 * Binds UserProfile records to noconvert_pool_item rows and loads each row's image through the
 * shared ImageLoader, using options built once in the constructor. A NoConvertHolder in each row's
 * tag keeps its views. Three shared click listeners, one per clickable text, are set when the row
 * is first inflated. Each bind writes the row position into those texts' tags. The listeners read
 * that position back, look the item up through getItem or getItemId, and call the
 * AwardActionListener passed to setListener, which they read from the package-private field.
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
 * 类描述：未开启兑奖
 */
public class NoConvertPoolAdapter extends BaseAdapter {
	/**
	 * Null until setListener is called; while it is null, the click listeners return without
	 * acting.
	 */
	cn.quarivex.supers.yqtree.listener.AwardActionListener listener;
	private List items;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = null;
	private ImageOptions imageOptions = null;
	private View.OnClickListener detailClickListener = new NoConvertDetailClickListener(this);
	private View.OnClickListener firstClickListener = new NoConvertFirstClickListener(this);
	private View.OnClickListener secondClickListener = new NoConvertSecondClickListener(this);

	public void setListener(cn.quarivex.supers.yqtree.listener.AwardActionListener listener) {
		this.listener = listener;
	}

	public NoConvertPoolAdapter(Context context, List items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		// The memory-cache flag is read from stored preferences only here, so a later change
		// affects only adapters created afterwards.
		boolean memorycache = PreferenceStore.getInstance(context.getApplicationContext()).readBoolean(
				"memoryCache");
		// The same drawable fills all three slots of the options.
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
		// Row ids are order states, which the listeners pass on as ids.
		return ((UserProfile) items.get(position)).getOrderState();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NoConvertHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.noconvert_pool_item, null);

			holder = new NoConvertHolder();
			holder.companyName = (TextView) convertView.findViewById(R.id.companyname);
			holder.titleText = (TextView) convertView.findViewById(R.id.awardName);
			holder.exchangeText = (TextView) convertView.findViewById(R.id.convert_TextV);
			holder.image = (ImageView) convertView.findViewById(R.id.awardimage_ImageV);
			holder.detailLayout = (View) convertView.findViewById(R.id.detail_layout);
			holder.detailText = (TextView) convertView.findViewById(R.id.detailcontent_TextV);
			holder.dateText = (TextView) convertView.findViewById(R.id.convertdate_TextV);
			holder.firstChooseText = (TextView) convertView.findViewById(R.id.onechoose_TextV);
			holder.secondChooseText = (TextView) convertView.findViewById(R.id.twochoose_TextV);
			// Listeners are attached only on inflation; recycled rows keep them and rely on the
			// fresh tags set below.
			holder.exchangeText.setOnClickListener(detailClickListener);
			holder.firstChooseText.setOnClickListener(firstClickListener);
			holder.secondChooseText.setOnClickListener(secondClickListener);
			convertView.setTag(holder);
		} else {
			holder = (NoConvertHolder) convertView.getTag();
		}

		UserProfile entry = (UserProfile) items.get(position);
		// Set both ways because a recycled row may hold the other visibility.
		if (entry.isVerified())
			holder.detailLayout.setVisibility(View.GONE);
		else
			holder.detailLayout.setVisibility(View.VISIBLE);
		holder.companyName.setText(entry.getAvatarUrl());
		holder.titleText.setText(entry.getName());
		imageLoader.displayImage(entry.getNickname(), holder.image, imageOptions);
		// Three lines joined by newlines: e.g. city A, province B and country C give 兑奖地址：A,
		// 联系电话：B and 说明：C, each on its own line.
		holder.detailText.setText("兑奖地址：" + entry.getCity() + "\n" + "联系电话：" + entry.getProvince()
				+ "\n" + "说明：" + entry.getCountry());
		holder.dateText.setText("兑换期限：" + entry.getEmail());
		holder.detailLayout.setTag(entry);
		holder.exchangeText.setTag(Integer.valueOf(position));
		holder.firstChooseText.setTag(Integer.valueOf(position));
		holder.secondChooseText.setTag(Integer.valueOf(position));

		return convertView;
	}

}
