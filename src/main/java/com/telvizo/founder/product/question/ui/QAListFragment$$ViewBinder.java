/*
 * Binds QAListFragment's views for ButterKnife: the loading bar and overlay as plain Views and the
 * recycler cast to RecyclerView, each looked up as required. unbind nulls all three so the
 * fragment stops holding them.
 */
package com.telvizo.founder.product.question.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class QAListFragment$$ViewBinder<T extends QAListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'progressBar'");
    target.progressBar = view;
    view = finder.findRequiredView(source, R.id.progress_view, "field 'progressView'");
    target.progressView = view;
    view = finder.findRequiredView(source, R.id.question_recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.question_recycler, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
    target.progressView = null;
    target.recyclerView = null;
  }
}
