/*
 * Turns CardCollection entries into rows showing an image, a type icon, owned and total counts, a
 * name and a highlight for the selected entry. Rows are inflated once and their child views cached
 * in a CardListHolder tag, so recycled rows only rebind data. Selection is stored on each
 * CardCollection: clearSelection resets it, and getView reads it to choose the row background.
 */
package cn.quarivex.supers.card.adapter;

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
import cn.quarivex.supers.card.model.CardCollection;
import cn.quarivex.supers.yqtree.base.PreferenceStore;

import java.util.List;

public class CardListAdapter extends BaseAdapter {
	private List cards;
	private Context context;
	private ImageLoader imageLoader;
	private ImageOptions loadOptions;
	public CardListAdapter(Context context , List cards) {
		imageLoader = ImageLoader.getInstance();
		// The flag is read once, through the application context, from the "memoryCache"
		// preference. Later changes to that preference don't reach this adapter.
		boolean memoryCahe = PreferenceStore.getInstance(context.getApplicationContext()).readBoolean("memoryCache");
		loadOptions = new ImageOptions(new int[]{R.drawable.waiting,R.drawable.waiting,R.drawable.waiting}, memoryCahe);
		this.context = context;
		this.cards = cards;
	}
	public void clearSelection(){
		// Only the flags change here; rows show the cleared background the next time getView binds
		// them. A null or empty list is skipped.
		if(cards!=null&&cards.size()>0){
			for(Object carddo:cards){
				((CardCollection)carddo).setSelected(false);
			}
		}
	}
	public int getCount() {
		return cards.size();
	}

	public Object getItem(int i) {
		return cards.get(i);
	}

	public long getItemId(int i) {
		return ((CardCollection)cards.get(i)).getId();
	}
	
	public View getView(int i, View v, ViewGroup vg) {
		CardListHolder holder;
		if(v==null){
			holder = new CardListHolder();
			v = LayoutInflater.from(context).inflate(R.layout.card_libleft_item, null);
			holder.holoImage = (ImageView) v.findViewById(R.id.holocard);
			holder.typeIcon = (ImageView) v.findViewById(R.id.typeicon);
			holder.hadCount = (TextView) v.findViewById(R.id.hadcount);
			holder.amount = (TextView) v.findViewById(R.id.amount);
			holder.cardName = (TextView) v.findViewById(R.id.cardName);
			v.setTag(holder);
		}else{
			holder = (CardListHolder)v.getTag();
		}
		CardCollection cardItem = (CardCollection)cards.get(i);
		if(cardItem.isSelected()){
			v.setBackgroundResource(R.drawable.card_selected);
		}else{
			// Color 0 is fully transparent, which removes any highlight a recycled row still
			// carries from a selected card.
			v.setBackgroundColor(0);
		}
		imageLoader.displayImage(cardItem.getImageUrl(), holder.holoImage, loadOptions);
		imageLoader.displayImage(cardItem.getTypeIconUrl(), holder.typeIcon, loadOptions);

		// Appending "" turns the int into text; setText with a bare int would be read as a
		// resource id instead.
		holder.hadCount.setText(cardItem.getOwnedCount()+"");
		holder.amount.setText(cardItem.getTotalCount()+"");
		holder.cardName.setText(cardItem.getName());
		return v;
	}
	
}
