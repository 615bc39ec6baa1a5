/*
 * Generated-style ButterKnife binder for SearchResultFragment. bind looks up the result list, the
 * loading panel and the empty-result text by resource id, casts each one and stores it on the
 * fragment. unbind sets the same three fields back to null.
 */
package com.telvizo.founder.product.search.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class SearchResultFragment$$ViewBinder<T extends SearchResultFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from the inflated view, so all three ids must
   * exist in the layout passed to ButterKnife.bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView_search_result, "field 'listViewOfNews'");
    target.listViewOfNews = finder.castView(view, R.id.listView_search_result, "field 'listViewOfNews'");
    view = finder.findRequiredView(source, R.id.ll_search_result_loading, "field 'layout_loading'");
    target.layout_loading = finder.castView(view, R.id.ll_search_result_loading, "field 'layout_loading'");
    view = finder.findRequiredView(source, R.id.tv_search_result_no_data, "field 'tv_no_data'");
    target.tv_no_data = finder.castView(view, R.id.tv_search_result_no_data, "field 'tv_no_data'");
  }

  @Override public void unbind(T target) {
    target.listViewOfNews = null;
    target.layout_loading = null;
    target.tv_no_data = null;
  }
}
