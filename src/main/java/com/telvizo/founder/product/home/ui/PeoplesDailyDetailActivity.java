package com.telvizo.founder.product.home.ui;

import android.os.Bundle;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.WebViewBaseActivity;

/**
 * The article screen of the People's Daily stream: SplashActivity gives it to the SDK (MdStream
 * streamDetailsActivityClass), which opens it with the article's page ("url") and "title".
 */
public class PeoplesDailyDetailActivity extends WebViewBaseActivity {

    private String url;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_peoples_daily_detail;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return title;
    }

    @Override
    protected void readArguments(Bundle extras) {
        url = extras.getString("url");
        title = extras.getString("title");
    }

    @Override
    protected void initData() {
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
