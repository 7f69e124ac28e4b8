/*
 * Binds a list of UserProfile records to awardsbusiness_item rows for a ListView, keeping each
 * row's views in a ViewHolder stored in the row's tag so they are looked up only when the row is
 * first inflated. Three shared click listeners are attached once per inflated row. Every bind
 * rewrites the position tags on the three clickable texts, so a recycled row always reports the
 * item it now shows. The DetailClickListener given to setListener sits in a package-private field
 * that classes in this package can read.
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

/**
 * 
 * 类描述：中获商家
 */
public class AwardsBusinessAdapter extends BaseAdapter {
	cn.quarivex.supers.yqtree.listener.DetailClickListener listener;
	List items;
	private Context context;
	/**
	 * One instance of each listener serves every row and holds no position of its own, so each
	 * depends on the Integer tags written in getView.
	 */
	private View.OnClickListener detailClickListener = new FavoriteClickListener(this);
	private View.OnClickListener secondClickListener = new IdClickListener(this);
	private View.OnClickListener thirdClickListener = new ItemClickListener(this);

	public void setListener(cn.quarivex.supers.yqtree.listener.DetailClickListener listener) {
		this.listener = listener;
	}

	public AwardsBusinessAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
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
		// The row id is the item's order state, not its position; every item must be a UserProfile
		// or the cast throws ClassCastException.
		return ((UserProfile) items.get(position)).getOrderState();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.awardsbusiness_item, null);

			holder = new ViewHolder();
			holder.alphaText = (TextView) convertView.findViewById(R.id.awardName);
			holder.nameText = (TextView) convertView.findViewById(R.id.convert_TextV);
			holder.lotteryText = (TextView) convertView.findViewById(R.id.convertaddress);
			holder.numberText = (TextView) convertView.findViewById(R.id.convertdate);
			holder.rootView = (View) convertView.findViewById(R.id.actionlayout);
			holder.moreText =  (TextView) convertView.findViewById(R.id.detailcontent_TextV);
			holder.leftText = (TextView) convertView.findViewById(R.id.textview1);
			holder.rightText = (TextView) convertView.findViewById(R.id.textview2);
			holder.statusText = (TextView) convertView.findViewById(R.id.textview3);
			// Listeners are set only when the row is first inflated; recycled rows keep them.
			holder.leftText.setOnClickListener(detailClickListener);
			holder.rightText.setOnClickListener(secondClickListener);
			holder.statusText.setOnClickListener(thirdClickListener);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserProfile user = (UserProfile) items.get(position);
		// Visibility is set in both branches because a recycled row may still carry the other
		// state.
		if (user.isVerified())
			holder.rootView.setVisibility(View.GONE);
		else
			holder.rootView.setVisibility(View.VISIBLE);
		// A favourite shows the cancel label, any other item the add label, also on a recycled row.
		if (user.getAge() == 1) {
			holder.leftText.setText("取消收藏");
		} else {
			holder.leftText.setText("收藏");
		}
		holder.rootView.setTag(user);
		holder.alphaText.setText(user.getName());
		// Example: a balance of 50 shows as 售价：50元.
		holder.nameText.setText("售价：" + user.getBalance() + "元");
		holder.lotteryText.setText("兑换地址：" + user.getCity());
		holder.numberText.setText("兑换期限: " + user.getEmail());
		holder.moreText.setText(user.getCountry());
		// Tags are refreshed on every bind, so a recycled row now reports this position, which the
		// shared listeners read back from here.
		holder.leftText.setTag(Integer.valueOf(position));
		holder.rightText.setTag(Integer.valueOf(position));
		holder.statusText.setTag(Integer.valueOf(position));

		return convertView;
	}

}
