/*
 * Binds IntegralMallActivity's web-view container and progress bar by id, casting each view into
 * its field; unbind sets both back to null.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class IntegralMallActivity$$ViewBinder<T extends IntegralMallActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing view makes binding fail with this description.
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
