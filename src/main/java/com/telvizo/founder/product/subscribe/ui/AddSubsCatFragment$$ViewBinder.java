/*
 * Binds the fragment's three list and progress views by resource id and releases them again. bind
 * looks up each id as a required view and casts it to the matching field's type. unbind sets the
 * same three fields to null so the fragment no longer holds views from a destroyed layout.
 */
package com.telvizo.founder.product.subscribe.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class AddSubsCatFragment$$ViewBinder<T extends AddSubsCatFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes the field name so a missing or wrongly typed view can be named in
   * ButterKnife's error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.listViewLeft = finder.castView((View) finder.findRequiredView(source, R.id.addsubscribe_newslist1, "field 'listViewLeft'"), R.id.addsubscribe_newslist1, "field 'listViewLeft'");
    target.progressBar = finder.castView((View) finder.findRequiredView(source, R.id.addsubscribe_right_progressbar, "field 'progressBar'"), R.id.addsubscribe_right_progressbar, "field 'progressBar'");
    target.listViewRight = finder.castView((View) finder.findRequiredView(source, R.id.addsubscribe_newslist2, "field 'listViewRight'"), R.id.addsubscribe_newslist2, "field 'listViewRight'");
  }

  @Override public void unbind(T target) {
    target.listViewLeft = null;
    target.progressBar = null;
    target.listViewRight = null;
  }
}
