/*
 * Shows a fixed profile form of up to six rows, each position with its own right-hand label.
 * Positions 1 to 5 show items.get(position) as the left text. Position 0 is the only row with the
 * head image visible, and it never reads items.get(0). Rows are reused through a SelfInfoHolder
 * kept in the view tag.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quarivex.supers.R;

import java.util.List;

/**
 *个人信息列表
 */
public class SelfInfoAdapter extends BaseAdapter{
	private Context context ;
	private List items;
	public SelfInfoAdapter(Context context,List items) {
		this.context = context ;
		this.items = items ;
		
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
		SelfInfoHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.selfinfo_list_item, null);
			holder = new SelfInfoHolder();
			holder.headImage = (ImageView)convertView.findViewById(R.id.headimg);
			holder.leftText = (TextView)convertView.findViewById(R.id.left_text);
			holder.rightText = (TextView)convertView.findViewById(R.id.right_text);
			convertView.setTag(holder);
		}else{
			holder = (SelfInfoHolder)convertView.getTag();
		}
		
		// Each case sets the image visibility and both texts, since a recycled row may have shown
		// any other position. Positions past 5 match no case and leave the row's views unchanged.
		switch (position) {
		case 0:
			holder.headImage.setVisibility(View.VISIBLE);
			holder.leftText.setText("");
			holder.rightText.setText("头像 >");
			break;

		case 1:
			holder.headImage.setVisibility(View.GONE);
			// Entries 1 to 5 must be CharSequence values, such as String, or the cast throws
			// ClassCastException.
			holder.leftText.setText((CharSequence)items.get(1));
			holder.rightText.setText("昵称 >");
			break;
			
		case 2:
			holder.headImage.setVisibility(View.GONE);
			holder.leftText.setText((CharSequence)items.get(2));
			holder.rightText.setText("手机号 >");
			break;
			
		case 3:
			holder.headImage.setVisibility(View.GONE);
			holder.leftText.setText((CharSequence)items.get(3));
			holder.rightText.setText("性别 >");
			break;
			
		case 4:
			holder.headImage.setVisibility(View.GONE);
			holder.leftText.setText((CharSequence)items.get(4));
			holder.rightText.setText("地址 >");
			break;
			
		case 5:
			holder.headImage.setVisibility(View.GONE);
			holder.leftText.setText((CharSequence)items.get(5));
			holder.rightText.setText("用户等级 >");
			break;
			
		default:
			break;
		}
		
		
		
		return convertView;
	}

}
