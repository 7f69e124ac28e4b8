/*
 * Base view of the pay plug-in's pages; each subclass fills it in buildLayout using the factory
 * helpers here for the title bar, rows, inputs, buttons and layout params. The empty hooks
 * (lifecycle, keys, results, clicks) are for subclasses to override, and leaving the window calls
 * onDetach. openPage and openPageForResult start another YijiPayActivity carrying a page type, and
 * setResultStatus hands a status back to the page that started this one.
 */
package com.dorrafen.micropay.payplugin.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatra.sdk.client.api.message.Message2;
import com.dorrafen.micropay.payplugin.R;
import com.dorrafen.micropay.payplugin.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.activity.YijiPayActivity;
import com.dorrafen.micropay.payplugin.network.DialogHelper;
import com.dorrafen.micropay.payplugin.network.PayerSession;
import com.dorrafen.micropay.payplugin.resource.ColorPalette;
import com.dorrafen.micropay.payplugin.resource.Dimens;
import com.dorrafen.micropay.payplugin.resource.DrawableLoader;

/**
 * 页面基类: every page is built in code by its buildLayout, which the constructor calls, so a
 * subclass's field initialisers run only after the page is built. Replies to the requests sent
 * with {@link #handler} come back to {@link #onResponse}.
 */
@SuppressLint("ViewConstructor")
public abstract class BasePage extends LinearLayout implements View.OnClickListener {
	protected BaseActivity activity;
	protected PayerSession payerSession;
	protected RelativeLayout.LayoutParams ruleParams;
	/**
	 * Created when the page is constructed, so it runs on that thread's looper. Messages whose obj
	 * is not a Message2 are ignored.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof Message2)
				onResponse((Message2) msg.obj);
		}
	};

	/**
	 * Set only by createTitleBar. setTitle and the back and right setters throw a
	 * NullPointerException if the title bar was never built.
	 */
	private TextView titleView;
	private Button backButton, rightButton;

	public BasePage(BaseActivity activity) {
		super(activity);
		this.activity = activity;
		// Taken before buildLayout, so a page's layout code can already read the session.
		payerSession = PayerSession.getInstance();
		buildLayout(activity);
	}

	protected void buildLayout(BaseActivity activity) {
	}

	protected void initViews() {
	}

	protected void onResponse(Message2 message) {
	}

	public void onClick(View view) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** The back key does what the top bar's back button does. */
	public void onBackPressed() {
		if (backButton != null)
			onClick(backButton);
		else
			activity.finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// false leaves the key unconsumed unless a page overrides this.
		return false;
	}

	public void onFinish() {
	}

	public void onPause() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onStartActivity() {
	}

	public void onStartActivityForResult() {
	}

	public void onDetach() {
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Runs every time the view leaves a window, after the framework's own handling.
		onDetach();
	}

	/** 头部: back button (2131230772), title and right button (2131230774). */
	public View createTitleBar() {
		// Back button, title and right button sit on a navy bar, each vertically centred and
		// pinned left, centre or right by createRuleParams. Both buttons send clicks to this
		// page's onClick, which tells them apart by id.
		RelativeLayout bar = new RelativeLayout(activity);
		bar.setBackgroundColor(ColorPalette.colorNavy);
		bar.setPadding(Dimens.paddingTiny, Dimens.spacingTiny, Dimens.paddingTiny, Dimens.spacingTiny);
		backButton = new Button(activity);
		backButton.setId(2131230772);
		backButton.setText("返回");
		backButton.setOnClickListener(this);
		bar.addView(backButton, createRuleParams(RelativeLayout.ALIGN_PARENT_LEFT));
		titleView = new TextView(activity);
		titleView.setTextColor(ColorPalette.colorWhite);
		titleView.setTextSize(Dimens.textSizeLarge);
		bar.addView(titleView, createRuleParams(RelativeLayout.CENTER_IN_PARENT));
		rightButton = new Button(activity);
		rightButton.setId(2131230774);
		rightButton.setOnClickListener(this);
		bar.addView(rightButton, createRuleParams(RelativeLayout.ALIGN_PARENT_RIGHT));
		return bar;
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setBackVisible(boolean visible) {
		backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setRightVisible(boolean visible) {
		rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setRightText(String text) {
		rightButton.setText(text);
	}

	public ScrollView createScrollView() {
		ScrollView view = new ScrollView(activity);
		// Short content is stretched to the scroll view's full height.
		view.setFillViewport(true);
		return view;
	}

	public LinearLayout createColumn() {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(VERTICAL);
		return layout;
	}

	public LinearLayout createRow() {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(HORIZONTAL);
		// Children of a row are centred vertically.
		layout.setGravity(Gravity.CENTER_VERTICAL);
		return layout;
	}

	public TextView createTextView(String text) {
		TextView view = new TextView(activity);
		view.setText(text);
		view.setTextColor(ColorPalette.colorGray);
		return view;
	}

	/**
	 * Same as createTextView but with an id, so the value can later be found with findViewById and
	 * updated.
	 */
	public TextView createValueView(String text, int id) {
		TextView view = createTextView(text);
		view.setId(id);
		return view;
	}

	public ImageView createImageView(String asset) {
		ImageView view = new ImageView(activity);
		// The drawable is loaded by asset file name.
		view.setImageDrawable(DrawableLoader.loadAssetDrawable(asset));
		return view;
	}

	public Button createButton(String normalAsset, String downAsset, String text) {
		return styleButton(new Button(activity), normalAsset, downAsset, text);
	}

	public CountdownButton createCountdownButton(String normalAsset, String downAsset, String text) {
		return styleButton(new CountdownButton(activity), normalAsset, downAsset, text);
	}

	/**
	 * Shared by both button factories: a state drawable from the normal and pressed assets, the
	 * text and white text. The generic return keeps CountdownButton's own type.
	 */
	private <T extends Button> T styleButton(T button, String normalAsset, String downAsset, String text) {
		button.setBackgroundDrawable(DrawableLoader.createStateDrawable(normalAsset, downAsset));
		button.setText(text);
		button.setTextColor(ColorPalette.colorWhite);
		return button;
	}

	/** An input row: the label and an edit field with the given id. */
	public LinearLayout createInputRow(String bgAsset, String label, String hint, int id) {
		LinearLayout row = createRow();
		row.setBackgroundDrawable(DrawableLoader.loadAssetDrawable(bgAsset));
		row.setPadding(Dimens.paddingSmall, Dimens.paddingSmall, Dimens.paddingSmall, Dimens.paddingSmall);
		row.addView(createTextView(label));
		EditText input = new EditText(activity);
		input.setId(id);
		input.setHint(hint);
		input.setSingleLine();
		input.setBackgroundDrawable(null);
		input.setTextSize(Dimens.textSizeMedium);
		// Width 0 with weight 1 gives the field all the room left after the label. The field has
		// no background of its own, so the row's asset shows through.
		row.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return row;
	}

	/** A row whose value is shown, not typed. */
	public LinearLayout createSelectRow(String bgAsset, String label, String hint, int id) {
		LinearLayout row = createInputRow(bgAsset, label, hint, id);
		// The field keeps its look but cannot take focus, so it cannot be typed into.
		row.findViewById(id).setFocusable(false);
		return row;
	}

	/** An input row with the button that asks for an SMS code. */
	public LinearLayout createCodeRow(String bgAsset, String label, String hint, int id, CountdownButton button) {
		LinearLayout row = createInputRow(bgAsset, label, hint, id);
		// The button goes after the weighted field, at the row's right end.
		row.addView(button);
		return row;
	}

	public LinearLayout createMenuItem(String title, String value, String bgAsset, String bgDownAsset, int id) {
		LinearLayout row = createRow();
		row.setId(id);
		// The row only becomes clickable with a pressed-state background; the caller must attach
		// the listener.
		row.setClickable(true);
		row.setBackgroundDrawable(DrawableLoader.createStateDrawable(bgAsset, bgDownAsset));
		row.setPadding(Dimens.paddingSmall, Dimens.paddingMedium, Dimens.paddingSmall, Dimens.paddingMedium);
		// The title takes the free width, pushing the value to the right edge.
		row.addView(createTextView(title), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		row.addView(createTextView(value));
		return row;
	}

	/** A row of the account lists: bank icon, card name and the selected mark. */
	public LinearLayout createAccountRow() {
		LinearLayout row = createRow();
		row.setPadding(Dimens.paddingSmall, 0, Dimens.paddingSmall, 0);
		ImageView icon = new ImageView(activity);
		// Ids come from the plug-in's resources, so whoever fills the row can find the icon, name
		// and selected mark with findViewById.
		icon.setId(R.id.bank_icon);
		row.addView(icon);
		TextView name = createTextView("");
		name.setId(R.id.bank_name);
		row.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		ImageView flag = createImageView("yjf_checkbox_selected.png");
		flag.setId(R.id.account_icon_selectedFlag);
		row.addView(flag);
		return row;
	}

	public LinearLayout.LayoutParams createLayoutParams(int width, int height) {
		return new LinearLayout.LayoutParams(width, height);
	}

	public LinearLayout.LayoutParams createLayoutParams(int width, int height, int left, int top, int right, int bottom) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		// Margins are in the same units as the values passed in.
		params.setMargins(left, top, right, bottom);
		return params;
	}

	public LinearLayout.LayoutParams createParams(int left, int top, int right, int bottom) {
		// Full width and wrapped height with the given margins.
		return createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, left, top, right, bottom);
	}

	public RelativeLayout.LayoutParams createRuleParams(int rule) {
		RelativeLayout.LayoutParams params = createRuleParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(rule);
		// Every rule-based param also centres vertically, which lines up the title bar's three
		// views.
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		return params;
	}

	public RelativeLayout.LayoutParams createRuleParams(int width, int height) {
		return new RelativeLayout.LayoutParams(width, height);
	}

	/** Opens page type over this one, with the session it shares. */
	public void openPage(int type) {
		activity.startActivity(pageIntent(type));
	}

	public void openPageForResult(int type, int requestCode) {
		activity.startActivityForResult(pageIntent(type), requestCode);
	}

	private Intent pageIntent(int type) {
		// Every page is a YijiPayActivity; the ACTIVITY_TYPE extra carries the page type.
		return new Intent(activity, YijiPayActivity.class).putExtra(BaseActivity.ACTIVITY_TYPE, type);
	}

	public void showToast(String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

	public void showError(String text) {
		// Shown as a simple alert titled 提示 with the error icon.
		DialogHelper.showSimpleAlert(activity, "提示", text, DrawableLoader.loadAssetDrawable("yjf_title_icon_error.png"));
	}

	/** Shows text with the error text of the reply. */
	public void showError(Message2 message, String text) {
		// Joins the text and the reply's header text with a colon, e.g. "查询失败" and header X give
		// "查询失败:X".
		showError(text + ":" + message.getHeaderText());
	}

	/** Keeps the pay result for the page that started this one. */
	protected void setResultStatus(int status) {
		// The result code is always RESULT_OK. The status travels in the RESULT_KEY extra, so the
		// starting page must read the extra, not the code.
		activity.setResult(android.app.Activity.RESULT_OK, new Intent().putExtra(BaseActivity.RESULT_KEY, status));
	}
}
