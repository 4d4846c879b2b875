/*
 * A FrameLayout that stacks a full-size WebView with a thin horizontal progress bar pinned to its
 * top edge. The WebChromeClient's progress callback drives the bar, showing it while a page loads
 * and hiding it at 100. The setting setters and navigation methods pass straight through to the
 * inner WebView. initWebView sets the text encoding and installs LJWebViewClient.
 */
package com.rentelor.fzone.view.webview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A WebView with a thin loading bar along its top edge. The settings setters apply to the inner
 * WebView at once; initWebView adds the defaults every page of the app needs.
 */
public class LJWebView extends FrameLayout {

    /**
     * Assigned in init, which every constructor calls, so all delegating methods can rely on it.
     */
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Stored in dp and converted to pixels by dp().
     */
    private int barHeight = 4;

    public LJWebView(Context context) {
        super(context);
        init(context);
    }

    public LJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        webView = new WebView(context);
        // The WebView is added first so the bar, added later, draws over it.
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The horizontal style makes the bar a determinate 0-100 bar rather than a spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        Drawable track = new ColorDrawable(Color.TRANSPARENT);
        // A LEFT-gravity horizontal clip shows a share of the width matching the level: progress
        // 40 shows the left 40%.
        Drawable bar = new ClipDrawable(new ColorDrawable(Color.parseColor("#ff9600")), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{track, bar});
        // These ids are how ProgressBar finds which layer to clip as the progress changes.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        progressBar.setProgressDrawable(layers);
        // The bar stays hidden until the first progress callback.
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(barHeight), Gravity.TOP));

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Any value below 100 shows the bar again, so each new load brings it back.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private int dp(int value) {
        // Truncates the result: 4 dp at density 1.5 is 6 px, and 1 dp at 0.75 becomes 0 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** Height of the loading bar, in dp. */
    public void setBarHeight(int height) {
        this.barHeight = height;
        // Reuses the existing params so the TOP gravity from init is kept.
        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        params.height = dp(height);
        progressBar.setLayoutParams(params);
    }

    private WebSettings settings() {
        return webView.getSettings();
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings().setJavaScriptEnabled(enabled);
    }

    public void setDomStorageEnabled(boolean enabled) {
        settings().setDomStorageEnabled(enabled);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        settings().setBuiltInZoomControls(enabled);
    }

    public void setSupportZoom(boolean support) {
        settings().setSupportZoom(support);
    }

    public void setUseWideViewPort(boolean use) {
        // Load-with-overview is switched together with the wide viewport.
        settings().setUseWideViewPort(use);
        settings().setLoadWithOverviewMode(use);
    }

    /** utf-8 text and links opened in place (a later setWebViewClient replaces the latter). */
    public void initWebView() {
        settings().setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new LJWebViewClient());
    }

    public void pauseWebView() {
        webView.onPause();
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void setDownloadListener(DownloadListener listener) {
        webView.setDownloadListener(listener);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    @Override
    public void setScrollBarStyle(int style) {
        super.setScrollBarStyle(style);
        // webView is null until init runs after the super constructor, so a call made before then
        // only reaches the frame.
        if (webView != null) {
            webView.setScrollBarStyle(style);
        }
    }

    @Override
    public void setScrollbarFadingEnabled(boolean fadeScrollbars) {
        super.setScrollbarFadingEnabled(fadeScrollbars);
        if (webView != null) {
            webView.setScrollbarFadingEnabled(fadeScrollbars);
        }
    }
}
