/*
 * Builds a scrolling pay screen from the session's order and bound cards, then pays with the
 * chosen card. showCards rebuilds the card rows from the session on every call, so a card pick, or
 * a card added through the bank-number page, shows up by calling it again, while the field
 * selected keeps the choice across rebuilds. The pay click checks the choice and the password,
 * shows a loading dialog and sends the request with handler. onResponse closes that dialog for
 * reply 607 and either shows the error or finishes with RESULT_OK.
 */
package com.dorrafen.micropay.payplugin.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.welvatra.sdk.client.api.message.Message2;
import com.dorrafen.micropay.payplugin.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.adapter.AccountItem;
import com.dorrafen.micropay.payplugin.adapter.ItemClickListener;
import com.dorrafen.micropay.payplugin.adapter.ItemListAdapter;
import com.dorrafen.micropay.payplugin.adapter.SelectAccountAdapter;
import com.dorrafen.micropay.payplugin.model.BankCard;
import com.dorrafen.micropay.payplugin.model.PayConfig;
import com.dorrafen.micropay.payplugin.network.DialogHelper;
import com.dorrafen.micropay.payplugin.network.PayRequests;
import com.dorrafen.micropay.payplugin.resource.Dimens;
import com.dorrafen.micropay.payplugin.resource.DrawableLoader;

import java.util.ArrayList;

/**
 * 支付主页 (type 3): the order, the bound cards with "添加账号", the pay password and pay (607).
 */
@SuppressLint("ViewConstructor")
public final class PayMainPage extends PayResultPage implements ItemClickListener {
	/**
	 * Id given to the password field so that initViews and onClick can find it with findViewById.
	 */
	private static final int ID_PAY_PASSWORD = 2131230898;
	private static final int ID_PAY_BUTTON = 2131230778;

	private LinearLayout cardList;
	private SelectAccountAdapter cardAdapter;
	private ArrayList<AccountItem> cards;
	/**
	 * Index into cards of the chosen row; it outlives each rebuild, and the last index is the add
	 * row, never a card.
	 */
	private int selected;

	public PayMainPage(BaseActivity activity) {
		super(activity);
	}

	@Override
	protected void buildLayout(BaseActivity activity) {
		setOrientation(VERTICAL);
		setBackgroundDrawable(DrawableLoader.loadAssetDrawable("yjf_bg.png"));
		addView(createTitleBar());
		ScrollView scroll = createScrollView();
		addView(scroll, createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout content = createColumn();
		content.setPadding(Dimens.paddingSmall, Dimens.paddingSmall, Dimens.paddingSmall, Dimens.paddingSmall);
		scroll.addView(content);
		PayConfig order = payerSession.getConfig();
		content.addView(createTextView("商品名称 : " + order.tradeName));
		content.addView(createTextView("收款方 : " + order.sellerName));
		content.addView(createTextView("支付金额 : " + order.tradeAmount + " 元"));
		cardList = createColumn();
		content.addView(cardList, createParams(0, Dimens.paddingSmall, 0, Dimens.paddingSmall));
		content.addView(createInputRow("yjf_bg_list_item_0.9.png", "支付密码 : ", "请输入支付密码", ID_PAY_PASSWORD));
		android.widget.Button pay = createButton("yjf_button_01_nomal.png", "yjf_button_01_down.png", "确认支付");
		pay.setId(ID_PAY_BUTTON);
		pay.setOnClickListener(this);
		content.addView(pay, createParams(0, Dimens.paddingMedium, 0, 0));
		// Runs only after the password field and cardList exist, since initViews reads the one and
		// fills the other.
		initViews();
	}

	@Override
	protected void initViews() {
		setTitle("易极付");
		setBackVisible(true);
		setRightVisible(true);
		setRightText("设置");
		((EditText) findViewById(ID_PAY_PASSWORD)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		showCards();
	}

	/** The bound cards and, last, the row that adds one (17); built during the constructor, so no field initialisers. */
	private void showCards() {
		cards = new ArrayList<AccountItem>();
		for (Object card : payerSession.getUserItems())
			cards.add(new AccountItem((BankCard) card));
		cards.add(new AccountItem("添加账号", 0, null));
		// A choice at or past the add row falls back to the first row; for example, with 2 cards
		// (size 3) a stale selected of 2 becomes 0. With no cards, 0 is the add row itself, which
		// the pay click then refuses.
		if (selected >= cards.size() - 1)
			selected = 0;
		// A new adapter is made on each call so it sees the new list and choice; its rows go
		// straight into the LinearLayout through getView with no view to reuse, because the cards
		// sit in the ScrollView with the rest of the form.
		cardAdapter = new SelectAccountAdapter(this, cards);
		cardAdapter.setSelectedPosition(selected);
		cardAdapter.setListener(this);
		cardList.removeAllViews();
		for (int i = 0; i < cards.size(); i++)
			cardList.addView(cardAdapter.getView(i, null, cardList));
	}

	@Override
	public void onItemClick(ItemListAdapter adapter, int position, Object item, View row) {
		// The last row opens the bank-number page for a result; onActivityResult rebuilds the rows
		// when it comes back OK.
		if (position == cards.size() - 1) {
			openPageForResult(BaseActivity.ACTIVITY_MACRO_INPUT_BANK_NUMBER, BaseActivity.ACTIVITY_MACRO_INPUT_BANK_NUMBER);
		} else {
			selected = position;
			// Rebuilding redraws every row so the new choice is marked.
			showCards();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == BaseActivity.ACTIVITY_MACRO_INPUT_BANK_NUMBER) {
			showCards();
		}
	}

	@Override
	protected void onResponse(Message2 message) {
		// The parent class sees each reply first; this page acts only on 607, the pay reply.
		super.onResponse(message);
		if (message.getOption() == 607) {
			// Closes the dialog opened by the pay click, whether the payment failed or not.
			DialogHelper.dismissDialog();
			if (message.getErrorCode() != 0) {
				showError(message, "支付失败");
			} else {
				setResultStatus(BaseActivity.ACTIVITY_PAY_OK);
				activity.finish(Activity.RESULT_OK);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case 2131230772:
			AccountItem.finishWithCancel(activity);
			break;
		case 2131230774:
			openPage(BaseActivity.ACTIVITY_MACRO_SETTING);
			break;
		case ID_PAY_BUTTON:
			String password = ((EditText) findViewById(ID_PAY_PASSWORD)).getText().toString();
			// A choice on the last row, the add row, means no card is chosen.
			if (selected >= cards.size() - 1) {
				showToast("请添加银行卡");
			} else if (password.length() == 0) {
				showToast("请输入支付密码");
			} else {
				// Every row before the last was built from a BankCard, so the cast holds for any
				// index the checks above let through.
				BankCard card = (BankCard) cards.get(selected).payload;
				DialogHelper.showLoading(activity, "正在支付");
				// The session keeps the order id as seller id and the access id as order number,
				// the way PayerApi reads them back.
				PayRequests.confirmPaymentWithSeq(payerSession.getSellerId(), card.serialNumber,
						payerSession.getOrderNo(), payerSession.getDefaultAccount().userId, password,
						payerSession.getConfig().partnerId, handler);
			}
			break;
		default:
			break;
		}
	}
}
