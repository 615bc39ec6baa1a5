/*
 * Connects an OfflineDownloadArticlesAdapter row holder to its title view. bind finds that view by
 * id, casts it into articleTitle and fails if the row lacks it. unbind clears the field.
 */
package com.telvizo.founder.product.memberCenter.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class OfflineDownloadArticlesAdapter$ViewHolder$$ViewBinder<T extends OfflineDownloadArticlesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.offline_article_title, "field 'articleTitle'");
    target.articleTitle = finder.castView(view, R.id.offline_article_title, "field 'articleTitle'");
  }

  @Override
  public void unbind(T target) {
    target.articleTitle = null;
  }
}
