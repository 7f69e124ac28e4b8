/*
 * Shows one of three text pages, chosen by the "choosemore" extra: 1 the about text, 2 the
 * customer helpline in a separate layout, 3 the terms of service.
 */
package cn.quarivex.supers.yqtree.ui;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.base.BaseActivity2;

public class OtherInfoActivity extends BaseActivity2 {
	
	private TextView contentText;

	private View contentLayout;
	
	private TextView helplineText;
	
	@Override
	public void initTitleBar() {
		super.initTitleBar();
		titleBar.setLogo(R.drawable.back);
		titleBar.setTitleLayoutBackground(R.drawable.project_top_bg);
		titleBar.setTitleText(R.string.about_us_text);
		titleBar.setTitleGravity(17, 17);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.about_us);
		contentText = (TextView) findViewById(R.id.content);
		contentLayout = findViewById(R.id.contentlayout);
		helplineText = (TextView) findViewById(R.id.content2);

		// A missing or unknown value, which defaults to -1, keeps the layout's own text and the
		// title set by initTitleBar.
		int chooseMore = getIntent().getIntExtra("choosemore", -1);
		switch (chooseMore) {
		case 1:
			contentText.setText(getString(R.string.about_us_content));
			titleBar.setTitleText(getString(R.string.about_us_text));
			break;
		case 2:
			titleBar.setTitleText(getString(R.string.customer_helpline_text));
			// The helpline uses contentLayout instead, so the plain text view is hidden.
			contentText.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			helplineText.setText(getString(R.string.customer_helpline_content2));
			break;
		case 3:
			titleBar.setTitleText(getString(R.string.terms_of_service_text));
			contentText.setText(getString(R.string.terms_of_service_content));
			break;
		}
		// Lets long text scroll inside the text view itself.
		contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
	}
}
