/*
 * Binds SelfMediaDynamicFragment's news list and progress bar to their layout views by id, and
 * unbind sets both fields back to null. Both lookups are required, so the fragment's layout must
 * contain both ids.
 */
package com.telvizo.founder.product.subscribe.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class SelfMediaDynamicFragment$$ViewBinder<T extends com.telvizo.founder.product.subscribe.ui.SelfMediaDynamicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dynamic_newslist_fragment, "field 'listViewOfNews'");
    target.listViewOfNews = finder.castView(view, R.id.dynamic_newslist_fragment, "field 'listViewOfNews'");
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pro_newslist, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.listViewOfNews = null;
    target.progressBar = null;
  }
}
