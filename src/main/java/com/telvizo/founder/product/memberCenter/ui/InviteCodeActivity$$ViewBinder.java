/*
 * Connects InviteCodeActivity's two annotated view fields to their layout views, and clears them
 * again. bind looks up each view by its id, fails with the quoted field description if the view is
 * absent, and casts it to the field's type; unbind sets both fields back to null.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class InviteCodeActivity$$ViewBinder<T extends InviteCodeActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fl_news_webview, "field 'flNewsWebview'");
        target.flNewsWebview = finder.castView(view, R.id.fl_news_webview, "field 'flNewsWebview'");
        view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
        target.proNewslist = finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
    }

    @Override
    public void unbind(T target) {
        target.flNewsWebview = null;
        target.proNewslist = null;
    }
}
