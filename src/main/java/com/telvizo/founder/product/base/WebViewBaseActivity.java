package com.telvizo.founder.product.base;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvizo.founder.product.R;

/**
 * A screen that shows a web page: initView() readies webView, the WebView with the id
 * R.id.webview in the layout, and initData() of the subclass loads the page into it.
 */
public abstract class WebViewBaseActivity extends BaseActivity {

    protected WebView webView;

    @Override
    protected void initView() {
        View view = findViewById(R.id.webview);
        if (view instanceof WebView) {
            webView = (WebView) view;
        } else {
            webView = new WebView(this);
            ((ViewGroup) findViewById(android.R.id.content)).addView(webView);
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
