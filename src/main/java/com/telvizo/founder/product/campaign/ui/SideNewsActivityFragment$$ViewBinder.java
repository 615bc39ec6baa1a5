/*
 * Binds the fragment's progress bar and list to the views with ids pro_newslist and
 * activitylist_fragment, casting each to its field type. findRequiredView fails when either view
 * is missing, and unbind nulls both fields.
 */
package com.telvizo.founder.product.campaign.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class SideNewsActivityFragment$$ViewBinder<T extends SideNewsActivityFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'progressView'");
    target.progressView = finder.castView(view, R.id.pro_newslist, "field 'progressView'");
    view = finder.findRequiredView(source, R.id.activitylist_fragment, "field 'dataView'");
    target.dataView = finder.castView(view, R.id.activitylist_fragment, "field 'dataView'");
  }

  @Override
  public void unbind(T target) {
    target.progressView = null;
    target.dataView = null;
  }
}
