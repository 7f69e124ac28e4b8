/*
 * Confirmation screen for converting one prize card. onCreate sets the layout, builds an action
 * bar with one confirm button, then fills the image, name, provider, phone and address from the
 * CardInfo passed in the "cardInfo" extra. Clicks on the confirm button go to
 * CardConvertClickListener. Queued work on the NetworkResultHandler created with this activity is
 * cleared in onDestroy.
 */
package cn.quarivex.supers.carddraw.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltevex.lib.loader.ImageLoader;
import cn.daltevex.lib.util.AndroidUtils;
import cn.daltevex.lib.widgets.ActionBar;
import cn.quarivex.supers.R;
import cn.quarivex.supers.card.model.CardInfo;
import cn.quarivex.supers.yqtree.base.BaseActivity2;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;

public class CardConvertActivity extends BaseActivity2{

	private ActionBar actionBar;
	ImageView convertedImage;
	private TextView companyView;
	private TextView cardNameView;
	private TextView phoneView;
	TextView codeView;
	CardInfo card;
	private ImageView cardImage;
	private TextView addressView;
	/**
	 * Built with the instance itself during construction, before onCreate runs.
	 */
	NetworkResultHandler handler = new CardConvertCallback(this);
	
	private void bindViews(){
		cardImage = (ImageView) findViewById(R.id.card_img);
		convertedImage = (ImageView) findViewById(R.id.had_convert);
		cardNameView = (TextView) findViewById(R.id.cardname);
		companyView = (TextView) findViewById(R.id.provideCompany);
		phoneView = (TextView) findViewById(R.id.contactPhone);
		codeView = (TextView) findViewById(R.id.convertCode);
		addressView = (TextView) findViewById(R.id.convert_address);
		// If the extra is missing, card stays null and the views keep their layout defaults.
		card = (CardInfo) getIntent().getSerializableExtra("cardInfo");
		if(card!=null){
			ImageLoader.getInstance().displayImage(card.getImageUrl(), cardImage);
			cardNameView.setText(card.getName());
			companyView.setText("提供商——\n"+card.getProvider());
			phoneView.setText("联系电话:"+card.getPhone());
			addressView.setText("兑奖地址:\n"+card.getAddress());
		}
	}
	private void initActionBar(){
		actionBar = (ActionBar)findViewById(R.id.topbar);
		actionBar.setLogTextColor(getResources().getColor(R.drawable.small_button_textcolor));
		// Existing right-side views are cleared first, so the confirm button is the only one this
		// method adds.
		actionBar.clearRightViews();
		TextView help = new TextView(this);
		help.setText("确定兑换");
		help.setBackgroundResource(R.drawable.small_button_selector);
		// The width is 80 dp converted to pixels for the device density, and the height wraps the
		// text.
		help.setLayoutParams(new ViewGroup.LayoutParams(AndroidUtils.dpToPx(this, 80.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
		help.setTextSize(13);
		help.setClickable(true);
		help.setGravity(Gravity.CENTER);
		help.setOnClickListener(new CardConvertClickListener(this));
		help.setTextColor(getResources().getColor(R.drawable.small_button_textcolor));
		actionBar.addRightView(help);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confire_convert_card);
		initActionBar();
		bindViews();
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending callback and message, so none of them runs after the
		// activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
