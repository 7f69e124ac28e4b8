/*
 * Lists CardInfo prizes, each row showing an image, name, provider, owned/total count, code,
 * market and convert prices, plus a convert button. One click listener, given through
 * setConvertListener, is shared by the buttons of all rows. Each bind stores the row's CardInfo as
 * the button tag, so the listener can tell which card was pressed.
 */
package cn.quarivex.supers.card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltevex.lib.loader.ImageLoader;
import cn.quarivex.supers.R;
import cn.quarivex.supers.card.model.CardInfo;

import java.util.List;

public class ConvertListAdapter extends BaseAdapter {
	private List cards;
	private Context context;
	private ImageLoader imageLoader;
	private View.OnClickListener onConvertClickListener;
	public ConvertListAdapter(List cards,Context context) {
		this.cards = cards;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}
	public void setConvertListener(View.OnClickListener onConvertClickListener){
		this.onConvertClickListener = onConvertClickListener;
	}
	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int i) {
		return cards.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position itself is the id, so ids follow list order rather than any card field.
		return i;
	}

	@Override
	public View getView(int i, View v, ViewGroup vg) {
		ConvertListHolder holder;
		if(v==null){
			v = LayoutInflater.from(context).inflate(R.layout.convert_item, null);
			holder = new ConvertListHolder();
			holder.nameView = (TextView)v.findViewById(R.id.prizename);
			holder.ownedView = (TextView)v.findViewById(R.id.hadfav);
			holder.companyView = (TextView)v.findViewById(R.id.prizecompare);
			holder.marketPriceView = (TextView)v.findViewById(R.id.mailprice);
			holder.codeView = (TextView)v.findViewById(R.id.favcode);
			holder.convertPriceView = (TextView)v.findViewById(R.id.convertPrice);
			holder.prizeImage = (ImageView)v.findViewById(R.id.prizeImage);
			holder.convertButton = (Button) v.findViewById(R.id.convertbtn);
			// The listener is attached only when a row is first inflated. setConvertListener must
			// therefore be called before the list creates rows, because rows built earlier keep
			// the listener that was set then.
			holder.convertButton.setOnClickListener(onConvertClickListener);
			v.setTag(holder);
		}else{
			holder = (ConvertListHolder) v.getTag(); 
		}
		CardInfo card = (CardInfo) cards.get(i);

		imageLoader.displayImage(card.getImageUrl(),holder.prizeImage);

		holder.nameView.setText(card.getName());		
		holder.companyView.setText("提供商——\n"+card.getProvider());
		// For example, 3 owned out of 20 produces the label, a tab, then "3/20".
		holder.ownedView.setText("已收集\t"+card.getOwnedCount()+"/"+card.getTotalCount());
		holder.codeView.setText("连续卡牌:"+card.getCode());
		// Prices are doubles joined as they are, so a price of 100 shows as "100.0".
		holder.marketPriceView.setText("市场价:￥"+card.getMarketPrice());
		holder.convertPriceView.setText("兑换价:￥"+card.getConvertPrice());
		
		// Setting the tag again on each bind keeps a recycled button pointing at its current card.
		holder.convertButton.setTag(card);
		return v;
	}
	

}
