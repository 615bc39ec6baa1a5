/*
 * Finds the nested recommendation list by id for a VideoListAdapter.RecommendViewHolder, casts it
 * to the holder's MyListView field, and clears that field again in unbind.
 */
package com.telvizo.founder.product.newsdetail.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class VideoListAdapter$RecommendViewHolder$$ViewBinder<T extends VideoListAdapter.RecommendViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A layout without this id makes binding throw.
    view = finder.findRequiredView(source, R.id.video_recommend_listview, "field 'recommendListView'");
    target.recommendListView = finder.castView(view, R.id.video_recommend_listview, "field 'recommendListView'");
  }

  @Override public void unbind(T target) {
    target.recommendListView = null;
  }
}
