/*
 * ButterKnife binder for SearchNewsAdapter.ViewHolder. bind finds each of the holder's four views
 * by id in the row and assigns it to the matching field, and unbind sets the same four fields back
 * to null.
 */
package com.telvizo.founder.product.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class SearchNewsAdapter$ViewHolder$$ViewBinder<T extends SearchNewsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so both row
    // layouts SearchNewsAdapter inflates must contain all four ids.
    view = finder.findRequiredView(source, R.id.news_item_title, "field 'newsItemTitle'");
    target.newsItemTitle = finder.castView(view, R.id.news_item_title, "field 'newsItemTitle'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.news_item_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.news_item_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.tv_newsitem_tag, "field 'tagView'");
    target.tagView = finder.castView(view, R.id.tv_newsitem_tag, "field 'tagView'");
  }

  @Override public void unbind(T target) {
    target.newsItemTitle = null;
    target.time = null;
    target.imageView = null;
    target.tagView = null;
  }
}
