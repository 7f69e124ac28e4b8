/*
 * Shows a URL in a WebView beneath a header row that holds a marquee title and a horizontal
 * progress bar. The opening activity's bundle supplies "title" for the title bar and "url" for the
 * page; initViews reads them, enables JavaScript, installs clients that drive the progress bar and
 * header title, then loads the URL. buildLayout must run first, since initViews finds the WebView,
 * bar and title by id. Back finishes the activity with RESULT_OK.
 */
package com.dorrafen.micropay.payplugin.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrafen.micropay.payplugin.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.resource.Dimens;

/**
 * Page that shows a web page with a loading progress bar and the page title.
 */
@SuppressLint("ViewConstructor")
public final class WebPageView extends BasePage {

    public WebPageView(BaseActivity activity) {
        super(activity);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected final void initViews() {
        super.initViews();
        setBackVisible(true);

        // The bundle comes from the activity, so "title" and "url" must be supplied by whoever
        // opens this page.
        Bundle bundle = activity.getBundle();
        setTitle(bundle.getString("title"));
        String viewUrl = bundle.getString("url");
        boolean isFinish = bundle.getBoolean("isFinish");
        WebView webview = (WebView) findViewById(ID_WEB_VIEW);
        // JavaScript is on for the first page and for every link followed in this WebView.
        webview.getSettings().setJavaScriptEnabled(true);
        progressBar = (ProgressBar) findViewById(ID_PROGRESSBAR);
        titleView = (TextView) findViewById(ID_TITLE);
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public final void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the bar is made visible if gone and set to that value, e.g. 35 shows
                // 35 of 100; at 100 it fills and fades from 0.4 to 0 alpha over 700 ms, and
                // fillAfter keeps it faded while its visibility stays VISIBLE.
                progressBar.setMax(100);
                if (newProgress < 100) {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setProgress(100);
                    AlphaAnimation animation = new AlphaAnimation(0.4F,
                            0.0F);
                    animation.setDuration(700L);
                    animation.setFillAfter(true);
                    progressBar.startAnimation(animation);
                }
            }

            @Override
            public final void onReceivedTitle(WebView view, String title) {
                // Replaces the "加载中..." placeholder in the header row with the loaded page's
                // title.
                titleView.setText(title);
                super.onReceivedTitle(view, title);
            }

        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public final void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // pages with an untrusted certificate are not loaded
                handler.cancel();
            }

            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link navigation is loaded into this same WebView, and returning true stops
                // the WebView from handling the URL itself.
                view.loadUrl(url);
                return true;
            }
        });
        webview.loadUrl(viewUrl);
    }

    @Override
    protected final void buildLayout(BaseActivity activity) {
        super.buildLayout(activity);

        addView(createTitleBar());
        RelativeLayout relativelayout = new RelativeLayout(this.activity);
        // Placeholder until onReceivedTitle supplies the page title.
        TextView titleView = createTextView("加载中...");
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 scrolls the marquee without end.
        titleView.setMarqueeRepeatLimit(-1);
        titleView.setId(ID_TITLE);
        titleView.setTextSize(Dimens.textSizeLarge);
        // Both the title and the bar are centred vertically in the same RelativeLayout, so the bar
        // overlaps the title while visible.
        ruleParams = createRuleParams(-1, -2);
        ruleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativelayout.addView(titleView, ruleParams);

        ProgressBar bar = new ProgressBar(this.activity, null,
                android.R.attr.progressBarStyleHorizontal);
        bar.setId(ID_PROGRESSBAR);
        // Starts hidden; onProgressChanged shows it once loading begins.
        bar.setVisibility(View.GONE);
        ruleParams = createRuleParams(-1, -2);
        ruleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativelayout.addView(bar, ruleParams);
        addView(relativelayout, createLayoutParams(-1, -2));

        WebView webView = new WebView(this.activity);
        webView.setId(ID_WEB_VIEW);
        // Fills the rest of the page below the header row.
        addView(webView, createLayoutParams(-1, -1));
        initViews();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case ID_BACK_BUTTON:
                // Back finishes with RESULT_OK whatever the loading state.
                activity.finish(Activity.RESULT_OK);
                break;
        }

    }

    /**
     * Assigned in initViews before the clients are installed, and read from the WebChromeClient
     * callbacks.
     */
    ProgressBar progressBar;
    TextView titleView;

    private static final int ID_BACK_BUTTON = 2131230772;
    private static final int ID_TITLE = 2131230933;
    private static final int ID_PROGRESSBAR = 2131230875;
    private static final int ID_WEB_VIEW = 2131230937;
}
