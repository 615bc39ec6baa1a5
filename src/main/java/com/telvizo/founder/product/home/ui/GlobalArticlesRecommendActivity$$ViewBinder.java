/*
 * Connects the activity's three view fields to the views with the matching ids and clears them
 * again. bind must run after the activity's layout is in place, and unbind nulls the same three
 * fields so the activity stops holding the views.
 */
package com.telvizo.founder.product.home.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

// Generated code from Butter Knife. Do not modify!
public class GlobalArticlesRecommendActivity$$ViewBinder<T extends GlobalArticlesRecommendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two finder calls: the first fetches the required view and the second casts
    // it. The quoted field name labels the error if the view is missing or of the wrong type.
    view = (View) finder.findRequiredView(source, R.id.newslist_articles_recommend, "field 'listViewOfNews'");
    target.listViewOfNews = (ListViewOfNews) finder.castView(view, R.id.newslist_articles_recommend, "field 'listViewOfNews'");
    view = (View) finder.findRequiredView(source, R.id.layout_error, "field 'layout_error'");
    target.layout_error = (LinearLayout) finder.castView(view, R.id.layout_error, "field 'layout_error'");
    view = (View) finder.findRequiredView(source, R.id.pro_newslist, "field 'progressBar'");
    target.progressBar = (MaterialProgressBar) finder.castView(view, R.id.pro_newslist, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.listViewOfNews = null;
    target.layout_error = null;
    target.progressBar = null;
  }
}
