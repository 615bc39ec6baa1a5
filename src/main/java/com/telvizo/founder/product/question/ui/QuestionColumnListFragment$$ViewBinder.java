/*
 * Binds the list fragment's views to its fields by id and nulls them again in unbind. A lookup
 * fails with its description when the id is missing from the layout. The add button also gets a
 * debounced listener that forwards clicks to the fragment's OnClick and drops clicks that arrive
 * in quick succession.
 */
package com.telvizo.founder.product.question.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;

public class QuestionColumnListFragment$$ViewBinder<T extends QuestionColumnListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTextview'");
    target.titleTextview = finder.castView(view, R.id.title_tv, "field 'titleTextview'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = view;
    view = finder.findRequiredView(source, R.id.newslist_fragment, "field 'newsListFragment'");
    target.newsListFragment = finder.castView(view, R.id.newslist_fragment, "field 'newsListFragment'");
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
    target.proNewslist = finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'OnClick'");
    target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
  }

  /**
   * Clears each bound reference so the fragment keeps no views of a torn-down layout. The click
   * listener stays set on the view.
   */
  @Override public void unbind(T target) {
    target.titleTextview = null;
    target.titleBar = null;
    target.newsListFragment = null;
    target.proNewslist = null;
    target.addBtn = null;
  }
}
