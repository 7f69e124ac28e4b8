/*
 * Shows a list of CardItem objects as image-only cells. The count and items come straight from the
 * supplied list, and the item id is the card's own id. Each cell loads the card's image URL
 * through the shared ImageLoader with one options object built at construction.
 */
package cn.quarivex.supers.card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.daltevex.lib.loader.ImageLoader;
import cn.daltevex.lib.loader.ImageOptions;
import cn.quarivex.supers.R;
import cn.quarivex.supers.card.model.CardItem;

import java.util.List;

public class CardGridAdapter extends BaseAdapter {
	private Context context;
	private List cards;
	private ImageLoader imageLoader;
	private ImageOptions displayOptions;
	public CardGridAdapter(Context context, List cards) {
		this.context = context;
		this.cards = cards;
		imageLoader  = ImageLoader.getInstance();
		// Unlike the list adapter, no placeholder drawables are passed, and the second flag is
		// fixed to false instead of being read from preferences.
		displayOptions = new ImageOptions(null, false);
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
		return  ((CardItem)cards.get(i)).getId();
	}

	@Override
	public View getView(int i, View v, ViewGroup vg) {
		if(v==null){
			v = LayoutInflater.from(context).inflate(R.layout.cardlib_right_item, null);
		}
		ImageView cardImage = (ImageView) v.findViewById(R.id.card_img);
		imageLoader.displayImage(((CardItem)cards.get(i)).getImageUrl(), cardImage,displayOptions);
		return v;
	}

}
