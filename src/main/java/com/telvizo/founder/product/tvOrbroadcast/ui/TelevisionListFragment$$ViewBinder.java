/*
 * Assigns TelevisionListFragment's listView field from the listview_television view and nulls it
 * on unbind. findRequiredView fails if the layout lacks that view or it is not a ListViewOfNews.
 */
package com.telvizo.founder.product.tvOrbroadcast.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.ListViewOfNews;

public class TelevisionListFragment$$ViewBinder<T extends TelevisionListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview_television, "field 'listView'");
    target.listView = finder.<ListViewOfNews>castView(view, R.id.listview_television, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
