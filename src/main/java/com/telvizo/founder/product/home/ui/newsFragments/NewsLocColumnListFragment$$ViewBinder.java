/*
 * Assigns the fragment's news list and progress bar fields from views looked up by id, and sets
 * both fields back to null on unbind. Both ids are looked up with findRequiredView, so a layout
 * that lacks either one fails during bind instead of leaving a null field.
 */
package com.telvizo.founder.product.home.ui.newsFragments;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NewsLocColumnListFragment$$ViewBinder<T extends NewsLocColumnListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.newslist_fragment, "field 'newsListFragment'");
    target.newsListFragment = finder.castView(view, R.id.newslist_fragment, "field 'newsListFragment'");
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
    target.proNewslist = finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
  }

  @Override
  public void unbind(T target) {
    // Dropping both references after unbind means the fragment no longer holds the views it was
    // bound to.
    target.newsListFragment = null;
    target.proNewslist = null;
  }
}
