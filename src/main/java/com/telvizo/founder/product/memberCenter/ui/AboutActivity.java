/*
 * Shows the about-us screen, which has a web page loaded from the app's API address and an
 * optional image whose URL comes from the application UI config. The base activity drives the
 * lifecycle: initView reads state and starts the image load, and initData loads the page into the
 * inherited web view. The other overrides supply the layout, the title and the toolbar and menu
 * choices. Gray mode, inherited from the base class, switches the image to a grayscale rendering.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.WebViewBaseActivity;
import com.telvizo.founder.product.util.StringUtils2;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 关于我们
 */
public class AboutActivity extends WebViewBaseActivity {
    /**
     * These views are filled in by the matching binder when the layout is bound, and the binder
     * sets them back to null on unbind.
     */
    @Bind(R.id.fl_about_us)
    FrameLayout flAboutUs;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.about_as_image)
    ImageView aboutUsView;
    private ReaderApplication readerApplication;
    private boolean nightMode;
    /**
     * 初始化查看网页成员view
     */
    @Override
    protected void initView() {
        super.initView();
        readerApplication = ReaderApplication.getInstance();
        // Night mode is read from the private NightModeMsg preferences. It defaults to false when
        // the nightState key has never been written.
        SharedPreferences sharedPreferences = readerApplication.getSharedPreferences("NightModeMsg", MODE_PRIVATE);
        nightMode = sharedPreferences.getBoolean("nightState", false);
        // The spinner is hidden before any loading starts, but it still receives the theme tint at
        // the end of this method.
        contentInitProgressbar.setVisibility(View.GONE);
        // The image is loaded only when an about URL is configured. Otherwise the ImageView keeps
        // what the layout gives it, and only the web page shows content.
        if (readerApplication != null && readerApplication.uiConfig != null && !StringUtils2.isEmpty(readerApplication.uiConfig.getAbout())) {
            // Both branches load the same URL with full disk caching and the nflogo placeholder.
            // They differ only in the extra transformation applied when isGrayMode is set.
            if (isGrayMode) {
                Glide.with(context).load(readerApplication.uiConfig.getAbout())
                        .crossFade()
                        .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.GrayscaleTransformation(context)})
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.nflogo)
                        .into(aboutUsView);
            } else {
                Glide.with(context).load(readerApplication.uiConfig.getAbout())
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.nflogo)
                        .into(aboutUsView);
            }
        }
        applyProgressTint();
    }
    private void applyProgressTint() {
        // Color.parseColor throws IllegalArgumentException when themeColor is not a valid colour
        // string, and that would stop initView at this point.
        contentInitProgressbar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
    }
    /**
     * 加载页面webview
     */
    @Override
    protected void initData() {
        // The path is appended directly, so apiAddress must end with "/". For example,
        // ".../api/" gives ".../api/other/aboutus.html".
        webView.loadUrl(readerApplication.apiAddress + "other/aboutus.html");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.about;
    }

    @Override
    protected void readArguments(Bundle extras) {

    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "关于我们";
    }

    @Override
    protected boolean hasMenu() {
        return false;
    }
}
