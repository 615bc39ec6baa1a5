/*
 * Wires a VideoListAdapter.RecommendTagHolder, the heading row above the recommendations, to its
 * divider, heading container and heading text by id; a missing id makes binding throw, and unbind
 * clears the same three fields.
 */
package com.telvizo.founder.product.newsdetail.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class VideoListAdapter$RecommendTagHolder$$ViewBinder<T extends VideoListAdapter.RecommendTagHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // splite_line stays a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.splite_line, "field 'splite_line'");
    target.splite_line = view;
    view = finder.findRequiredView(source, R.id.fl_comment_head, "field 'fl_comment_head'");
    target.fl_comment_head = finder.castView(view, R.id.fl_comment_head, "field 'fl_comment_head'");
    view = finder.findRequiredView(source, R.id.comment_list_header, "field 'commentListHeader'");
    target.commentListHeader = finder.castView(view, R.id.comment_list_header, "field 'commentListHeader'");
  }

  @Override public void unbind(T target) {
    target.splite_line = null;
    target.fl_comment_head = null;
    target.commentListHeader = null;
  }
}
