/*
 * Connects an ArticlesViewHolder to the views of one recommended-video row. bind finds each
 * required view by id in the source and stores it in the holder, cast to the field's type. unbind
 * clears the same three fields, so the holder no longer references the views.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class ReconmmendVideosAdapter$ArticlesViewHolder$$ViewBinder<T extends ReconmmendVideosAdapter.ArticlesViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_recommend_video_cover, "field 'columnImage'");
    target.columnImage = finder.castView(view, R.id.img_recommend_video_cover, "field 'columnImage'");
    view = finder.findRequiredView(source, R.id.tv_recommend_video_title, "field 'columnName'");
    target.columnName = finder.castView(view, R.id.tv_recommend_video_title, "field 'columnName'");
    // The layout field is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.layout_recommend_video, "field 'layout'");
    target.layout = view;
  }

  @Override
  public void unbind(T target) {
    target.columnImage = null;
    target.columnName = null;
    target.layout = null;
  }
}
