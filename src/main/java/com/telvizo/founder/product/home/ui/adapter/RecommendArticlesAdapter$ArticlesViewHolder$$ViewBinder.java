/*
 * Connects each ArticlesViewHolder field to its view inside one article row, and releases those
 * links again. bind finds each view by id, with ButterKnife failing if a required view is missing,
 * and casts it to the field's type; unbind clears the same six fields.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class RecommendArticlesAdapter$ArticlesViewHolder$$ViewBinder<T extends RecommendArticlesAdapter.ArticlesViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only names the field in the error that ButterKnife raises when the id is
    // absent from the row.
    view = finder.findRequiredView(source, R.id.column_iamge, "field 'columnImage'");
    target.columnImage = finder.castView(view, R.id.column_iamge, "field 'columnImage'");
    view = finder.findRequiredView(source, R.id.column_title, "field 'columnName'");
    target.columnName = finder.castView(view, R.id.column_title, "field 'columnName'");
    view = finder.findRequiredView(source, R.id.time, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.time, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.read_count, "field 'readView'");
    target.readView = finder.castView(view, R.id.read_count, "field 'readView'");
    // layout is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.column_layout, "field 'layout'");
    target.layout = view;
    view = finder.findRequiredView(source, R.id.cardview, "field 'cardview'");
    target.cardview = finder.castView(view, R.id.cardview, "field 'cardview'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field stops the holder from keeping references to the row's views after
    // unbinding.
    target.columnImage = null;
    target.columnName = null;
    target.timeView = null;
    target.readView = null;
    target.layout = null;
    target.cardview = null;
  }
}
