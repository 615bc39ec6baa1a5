/*
 * ButterKnife binder that fills the three view fields of OfflineDownloadColumnsAdapter.ViewHolder
 * from an inflated offline column row and clears them on unbind.
 */
package com.telvizo.founder.product.memberCenter.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class OfflineDownloadColumnsAdapter$ViewHolder$$ViewBinder<T extends OfflineDownloadColumnsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: findRequiredView fails with the quoted field text if the id is absent
   * from the source, and castView converts the view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.offline_column_name, "field 'columnName'");
    target.columnName = finder.castView(view, R.id.offline_column_name, "field 'columnName'");
    view = finder.findRequiredView(source, R.id.offline_more, "field 'more'");
    target.more = finder.castView(view, R.id.offline_more, "field 'more'");
    view = finder.findRequiredView(source, R.id.offline_article_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.offline_article_list, "field 'listView'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the holder's references to the views.
    target.columnName = null;
    target.more = null;
    target.listView = null;
  }
}
