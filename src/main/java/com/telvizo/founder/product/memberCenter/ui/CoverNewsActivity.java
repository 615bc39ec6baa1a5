/*
 * Shows the configured cover page full screen, with a back button that closes it. initView adds a
 * WebView to the frame before initData reads the cached app config, so the web case has a view
 * ready. A missing config, the string "null", or one that parses to null shows the bundled splash
 * image. pageType 0 loads the first non-blank picture URL with Glide, and pageType 1 loads an http
 * page into the WebView. onDestroy detaches and destroys the WebView.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.view.VideoView;
import com.telvizo.founder.product.welcome.beans.ConfigResponse;

public class CoverNewsActivity extends BaseActivity {
    @Bind(R.id.covernews_image)
    ImageView imageView;
    @Bind(R.id.covernews_video)
    VideoView videoView;
    @Bind(R.id.covernews_webview)
    FrameLayout webViewFrameLayout;
    @Bind(R.id.covernews_back)
    ImageView back;

    /**
     * Created in code rather than bound from the layout, and owned by this activity until
     * onDestroy.
     */
    private WebView webView;

    @OnClick({R.id.covernews_back})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.covernews_back:
                finish();
                break;
        }
    }

    @Override
    protected void readArguments(Bundle bundle) {
    }

    @Override
    protected void initView() {
        webView = new WebView(this);
        webViewFrameLayout.addView(webView);
    }

    @Override
    protected void initData() {
        loadConfig();
    }

    private void loadConfig() {
        // The key is per app id: an appId of 12 reads cache_config_appID_12.
        String cachedConfig = cache
                .get("cache_config_appID_" + ReaderApplication.appId);
        ConfigResponse config = null;
        // The literal string "null" counts as absent, the same as null or empty.
        if (cachedConfig != null && !"null".equalsIgnoreCase(cachedConfig) && cachedConfig.length() > 0) {
            config = ConfigResponse.objectFromData(cachedConfig);
        }
        if (config == null) {
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.splash);
        } else {
            showCoverContent(config);
        }
    }

    private void showCoverContent(ConfigResponse coverConfig) {
        // Any other page type matches no case and leaves the layout's default visibility.
        switch (coverConfig.getPageType()) {
            case 0:
                String url = coverConfig.getPicUrlBig();
                // Falls back from big to middle to small; a blank big URL with a middle URL
                // present loads the middle one.
                if (StringUtils.isBlank(url)) {
                    url = coverConfig.getPicUrlMiddle();
                }
                if (StringUtils.isBlank(url)) {
                    url = coverConfig.getPicSmall();
                }
                if (StringUtils.isBlank(url)) {
                    // When all three URLs are blank, only the image resource changes; visibility
                    // stays as the layout set it.
                    imageView.setImageResource(R.drawable.splash);
                } else {
                    videoView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    // The request goes through the application context. The splash shows until the
                    // picture arrives and fades in over 300 ms, and ALL caches both the source and
                    // the resized result on disk.
                    Glide.with(getApplicationContext())
                            .load(url)
                            .crossFade(300)
                            .placeholder(R.drawable.splash)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                }
                break;
            case 1:
                String webUrl = coverConfig.getPageUrl();
                // Only URLs starting with "http" are loaded, which covers https. Otherwise the
                // screen keeps its current views.
                if (!StringUtils.isBlank(webUrl) && webUrl.startsWith("http")) {
                    imageView.setVisibility(View.GONE);
                    webViewFrameLayout.setVisibility(View.VISIBLE);
                    bindWebViewClient(webView);
                    webView.loadUrl(webUrl);
                }
                break;
        }
    }

    protected void bindWebViewClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Each link is loaded inside this same WebView instead of being handed to another
                // app.
                webView.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null)
            videoView.destroyDrawingCache();
        // The frame is emptied first, so the WebView is detached before it is destroyed.
        if (webViewFrameLayout != null)
            webViewFrameLayout.removeAllViews();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.covernews_activity;
    }

    @Override
    protected String getTitleText() {
        return "";
    }
}
