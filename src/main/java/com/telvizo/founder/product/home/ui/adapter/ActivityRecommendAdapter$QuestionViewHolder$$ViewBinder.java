/*
 * Copies the views of one news-style list row into the fields of an
 * ActivityRecommendAdapter.QuestionViewHolder and clears them again later. All seven views are
 * required, so the inflated layout must contain each of these ids.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.TagTextView;

public class ActivityRecommendAdapter$QuestionViewHolder$$ViewBinder<T extends ActivityRecommendAdapter.QuestionViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is found in source and then cast to the field's declared type. findRequiredView fails
   * with the quoted field description when the id is absent, and castView fails when the view has
   * a different type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.news_item_image, "field 'image'");
    target.image = finder.castView(view, R.id.news_item_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.tv_newsitem_tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.tv_newsitem_tag, "field 'tag'");
    view = finder.findRequiredView(source, R.id.news_item_title, "field 'titile'");
    target.titile = finder.castView(view, R.id.news_item_title, "field 'titile'");
    view = finder.findRequiredView(source, R.id.detail1, "field 'startTime'");
    target.startTime = finder.castView(view, R.id.detail1, "field 'startTime'");
    view = finder.findRequiredView(source, R.id.detail2, "field 'countJoin'");
    target.countJoin = finder.castView(view, R.id.detail2, "field 'countJoin'");
    view = finder.findRequiredView(source, R.id.detail3, "field 'detail3'");
    target.detail3 = finder.castView(view, R.id.detail3, "field 'detail3'");
    view = finder.findRequiredView(source, R.id.detail0, "field 'detail0'");
    target.detail0 = finder.castView(view, R.id.detail0, "field 'detail0'");
  }

  /**
   * Nulls every bound field so the holder no longer references the row's views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.tag = null;
    target.titile = null;
    target.startTime = null;
    target.countJoin = null;
    target.detail3 = null;
    target.detail0 = null;
  }
}
