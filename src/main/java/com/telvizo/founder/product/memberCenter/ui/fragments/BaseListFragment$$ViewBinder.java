/*
 * Wires BaseListFragment to its layout. bind finds the news list view, the progress bar, the
 * empty-state text and the title bar container and assigns them to the fragment's fields; unbind
 * sets all four back to null. The title bar is kept as a plain View because the fragment only
 * changes its visibility.
 */
package com.telvizo.founder.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class BaseListFragment$$ViewBinder<T extends BaseListFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.newslist_fragment, "field 'newsListFragment'");
    target.newsListFragment = finder.<ListViewOfNews>castView(view, R.id.newslist_fragment, "field 'newsListFragment'");
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
    target.proNewslist = finder.<MaterialProgressBar>castView(view, R.id.pro_newslist, "field 'proNewslist'");
    // The myquiz_prepare_ll element is bound as a TextView, so castView fails if that layout
    // element is not one.
    view = finder.findRequiredView(source, R.id.myquiz_prepare_ll, "field 'text'");
    target.text = finder.<TextView>castView(view, R.id.myquiz_prepare_ll, "field 'text'");
    view = finder.findRequiredView(source, R.id.title_bar_layout, "field 'title_bar_layout'");
    target.title_bar_layout = view;
  }

  @Override public void unbind(T target) {
    target.newsListFragment = null;
    target.proNewslist = null;
    target.text = null;
    target.title_bar_layout = null;
  }
}
