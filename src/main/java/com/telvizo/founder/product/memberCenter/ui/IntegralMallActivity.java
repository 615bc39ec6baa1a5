/*
 * Shows a web page in a WebView, reached through an auto-login address fetched for the signed-in
 * member. initView builds a hidden, configured WebView inside the bound frame. initData asks
 * UidUrlPresenter for the address only when an account with member data exists. showMessage loads
 * a non-empty address it is given and reveals the page, or hides the page when the address is
 * empty. Page callbacks drive the progress bar. The back key and the toolbar home button step back
 * through the page history first, and the lifecycle methods pass resume, pause and destroy on to
 * the WebView.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.memberCenter.presenter.UidUrlPresenter;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.view.MessageView;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.DeviceUtil;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class IntegralMallActivity extends BaseActivity implements MessageView {
    @Bind(R.id.fl_news_webview)
    FrameLayout flNewsWebview;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    private WebView webView;
    private String autoLoginUrl;
    private String memberId = "";
    /** The page stays hidden until the auto-login address arrives. */
    private boolean hideWebView = true;
    private UidUrlPresenter presenter = null;
    private ReaderApplication app;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral_mall;
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // Built here rather than bound, then added to flNewsWebview below.
        webView = new WebView(context);
        if (hideWebView) {
            webView.setVisibility(View.GONE);
        }
        configureWebSettings();
        webView.setWebViewClient(new PageViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        flNewsWebview.addView(webView);
    }

    @Override
    protected void initData() {
        app = ReaderApplication.getInstance();
        Account account = (ReaderApplication.getInstance().getAccount());
        Account.MemberEntity memberEntity =null;

        if (account != null) {//判断账号是否登陆
            memberEntity = account.getData();
        }

        // The endpoint is built from the app's API address.
        autoLoginUrl = ReaderApplication.getInstance().apiAddress +"amuc/api/duiba/autologin";
        // Without a signed-in member nothing is fetched, and the WebView stays hidden.
        if (memberEntity != null) {
            presenter = new UidUrlPresenter(this);
            memberId = memberEntity.getId();
            presenter.fetchUrl(autoLoginUrl, memberId);
        }
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean hasMenu() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "积分商城";
    }
    @Override
    public void showLoading() {

    }

    @Override
    public void showError(String s) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showException(String s) {

    }

    @Override
    public void showMessage(String url) {
        // An empty or null address hides the page instead of loading it.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            webView.setVisibility(View.VISIBLE);

        } else {
            webView.setVisibility(View.GONE);
        }
    }
    /**
     * Turns off password saving and every kind of file access. Turns on JavaScript, zoom, database
     * and DOM storage, and fits pages to the screen width in a single column. Also removes three
     * named JavaScript interfaces.
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void configureWebSettings() {
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Lets media play without a user gesture only when DeviceUtil.isApiSupported returns true.
        if (DeviceUtil.isApiSupported()) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

    }

    /**
     * Shows the progress bar while a page loads and hides it at 100 percent. The null checks skip
     * the bar when its field is null, as unbind leaves it.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                if (proNewslist != null)
                    proNewslist.setVisibility(View.GONE);
            } else {
                if (proNewslist != null)
                    proNewslist.setVisibility(View.VISIBLE);
            }
        }
    }

    private class PageViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            proNewslist.setVisibility(View.VISIBLE);
        }

        /**
         * Returning false lets the WebView load every link itself after logging it, so navigation
         * stays in this screen.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.logInfo(TAG + "-shouldOverrideUrlLoading-url-" + url);

            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops loading, removes child views and destroys the WebView, so it is released along
        // with the activity.
        super.onDestroy();
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            System.gc();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks back through the page history and leaves the screen only when
        // there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button works like the back key: it goes back in the page history if
        // it can, and otherwise finishes.
        if (item.getItemId() == android.R.id.home) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
