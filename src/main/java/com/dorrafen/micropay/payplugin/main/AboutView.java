/*
 * Builds a static information page. buildLayout puts a title bar above a full-size scroll view.
 * The scroll view holds a padded column with a logo, a multi-paragraph description and two small
 * gray footer lines. buildLayout then calls initViews to set up the title bar. onClick closes the
 * hosting activity for either of two view ids and ignores all others.
 */
package com.dorrafen.micropay.payplugin.main;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrafen.micropay.payplugin.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.resource.ColorPalette;
import com.dorrafen.micropay.payplugin.resource.Dimens;
import com.dorrafen.micropay.payplugin.resource.DrawableLoader;

/**
 * 关于页面
 * 
 */
@SuppressLint("ViewConstructor") public final class AboutView extends BasePage {

	public AboutView(BaseActivity activity) {
		super(activity);
	}

	/**
	 * Configures the title bar made in buildLayout: a back control is shown, and the right button
	 * is hidden even though its text is set.
	 */
	@Override protected final void initViews() {
		super.initViews();

		setTitle("关于");
		setBackVisible(true);
		setRightVisible(false);
		setRightText("确定");
	}

	@Override protected final void buildLayout(BaseActivity activity) {
		super.buildLayout(activity);

		// Vertical orientation stacks the title bar above the scroll view, which is given
		// MATCH_PARENT in both directions to take the remaining space.
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundDrawable(DrawableLoader.loadAssetDrawable("yjf_bg.png"));

		addView(createTitleBar());

		ScrollView scrollView = createScrollView();
		addView(scrollView, createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// 根内容
		LinearLayout root = createColumn();
		// View.setPadding takes left, top, right, bottom, so the top edge gets paddingSmall plus
		// spacingSmall and the other three edges get paddingSmall alone.
		root.setPadding(Dimens.paddingSmall, Dimens.paddingSmall + Dimens.spacingSmall, Dimens.paddingSmall, Dimens.paddingSmall);
		scrollView.addView(root);

		LinearLayout layout_info = createColumn();
		layout_info.addView(createImageView("yjf_gylogo.png"), createParams(Dimens.paddingMedium, Dimens.paddingMedium,
				Dimens.paddingMedium, Dimens.paddingMedium));
		// Paragraphs are split by "\n", and each starts with four spaces, which act as a
		// first-line indent.
		TextView info = createTextView("    汇宝钱包作为一个独立的第三方支付平台，致力于提供 极易、极便捷 的互联网电子商务在线支付解决方案。"+
				
                "\n"+"    汇宝钱包目前已经和国内的工商银行、光大银行、中信银行等银行建立了良好的合作关系，并将在电子支付领域与各大金融机构开展更加深入的合作。"+

				"\n"+"    我们恪守国家的法律和相应的金融法规政策，保持中立，严格保护用户的隐私和资料安全。"+

				"\n"+"    中国的互联网发展是非常迅猛的，在发展过程中会出现各种各样的问题，汇宝钱包将在今后，严密关注各方面的动态，为电子商务和各种形式的在线支付及在线交易提供更加便捷和安全的服务。");
		
		info.setTextColor(ColorPalette.colorBlack);
        layout_info.addView(info, createParams(Dimens.paddingMedium, Dimens.paddingMedium, Dimens.paddingMedium,
                Dimens.paddingMedium));
        
		TextView website = createTextView("Copyright (c) 2005-2013 汇宝钱包 版权所有");
		TextView product = createTextView("https://www.paysite.example/");
		website.setTextColor(ColorPalette.colorGray);
		website.setTextSize(Dimens.textSizeSmall);
		product.setTextColor(ColorPalette.colorGray);
		product.setTextSize(Dimens.textSizeSmall);
		layout_info.addView(website, createParams(Dimens.paddingMedium, Dimens.paddingMedium, Dimens.paddingMedium, 0));
		layout_info.addView(product, createParams(Dimens.paddingMedium, 0, Dimens.paddingMedium, Dimens.paddingMedium));
		root.addView(layout_info);

		// Runs last so that the title and button settings apply to the title bar that already
		// exists.
		initViews();
	}

	/**
	 * 点击事件
	 */
	@Override public final void onClick(View view) {
		// Both handled ids lead to the same result, finishing the activity; any other id does
		// nothing.
		switch (view.getId()) {

		case 2131230772:
			activity.finish();
			break;
		case 2131230774:
			activity.finish();
			break;
		default:
			break;
		}
	}

}
