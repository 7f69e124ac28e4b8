/*
 * Shows an agreement document whose title and URL both come from payerSession. The page is a title
 * bar over a scroll view holding a padded WebView. buildLayout adds the views and then calls
 * initViews, which sets the title and hides the right button.
 */
package com.dorrafen.micropay.payplugin.main;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static com.dorrafen.micropay.payplugin.resource.Dimens.paddingSmall;
import static com.dorrafen.micropay.payplugin.resource.Dimens.spacingSmall;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dorrafen.micropay.payplugin.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.resource.ColorPalette;
import com.dorrafen.micropay.payplugin.resource.DrawableLoader;

/**
 * 支付协议页面
 */

@SuppressLint("ViewConstructor")
public final class AgreementView extends BasePage {
    public AgreementView(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle(payerSession.getAgreementTitle());
        setBackVisible(true);
        setRightVisible(false);
        setRightText("确定");
    }

    // 创建和添加所有子控件
    @Override
    protected void buildLayout(BaseActivity activity) {
        super.buildLayout(activity);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundDrawable(DrawableLoader.loadAssetDrawable("yjf_bg.png"));
        
        addView(createTitleBar());
        ScrollView agreementScroll = createScrollView();
        // The scroll view fills the space under the title bar, giving the WebView the rest of the
        // page.
        addView(agreementScroll, createLayoutParams(MATCH_PARENT, MATCH_PARENT));
        LinearLayout agreementLayout = createColumn();
        agreementLayout.setPadding(paddingSmall, paddingSmall+spacingSmall
        		, paddingSmall, paddingSmall);
        agreementScroll.addView(agreementLayout);
        WebView webView = new WebView(this.activity);
        webView.setBackgroundColor(ColorPalette.colorLightGray);
        // The URL is read while the layout is built, so the session must hold it before this page
        // is created.
        webView.loadUrl(payerSession.getAgreementUrl());
        agreementLayout.addView(webView); 
        initViews();
    }

    /**
     * Both handled ids just finish the activity; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131230772:// 关闭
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
