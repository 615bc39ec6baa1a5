package com.telvizo.founder.product.home.ui.newsFragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvizo.founder.product.base.BaseFragment;
import com.telvizo.founder.product.bean.Column;

/**
 * A web column (styles 106 and 206): the page of the "URL" argument in a WebView, loaded when
 * the user first sees the tab. Links open in the same view; back goes back in its history. A
 * page in link mode is never shown (its tab opens another screen), so it loads nothing.
 */
public class NewsWebViewFragment extends BaseFragment {

    protected WebView webView;
    protected String url;
    protected Column column;
    private boolean linkMode;

    @Override
    protected void readArguments(Bundle arguments) {
        url = arguments.getString("URL");
        column = (Column) arguments.getSerializable("column");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    @Override
    protected void loadData() {
        if (!linkMode && webView != null && url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
    }

    public void setLinkMode(boolean linkMode) {
        this.linkMode = linkMode;
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack(Activity activity) {
        if (webView != null) {
            webView.goBack();
        }
    }

    /** Back on a screen that holds only this page: back in the page's history, else close. */
    public void handleBackPressed(Activity activity) {
        if (canGoBack()) {
            goBack(activity);
        } else {
            activity.finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
