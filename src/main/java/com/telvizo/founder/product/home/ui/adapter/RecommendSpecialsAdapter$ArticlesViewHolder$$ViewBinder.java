/*
 * Connects each view field of the row holder to its view in the inflated row, looking each one up
 * by resource id. bind fills the three fields of the compact row and the six fields of the large
 * row. unbind clears the same nine fields. ButterKnife's required lookup fails when an id is
 * missing from the layout, so both row layouts must be present in the single item layout.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class RecommendSpecialsAdapter$ArticlesViewHolder$$ViewBinder<T extends RecommendSpecialsAdapter.ArticlesViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.column_iamge, "field 'columnImage'");
    target.columnImage = finder.castView(view, R.id.column_iamge, "field 'columnImage'");
    view = finder.findRequiredView(source, R.id.column_title, "field 'columnName'");
    target.columnName = finder.castView(view, R.id.column_title, "field 'columnName'");
    view = finder.findRequiredView(source, R.id.column_layout, "field 'layout'");
    target.layout = view;
    view = finder.findRequiredView(source, R.id.column_iamge_big, "field 'columnImage_big'");
    target.columnImage_big = finder.castView(view, R.id.column_iamge_big, "field 'columnImage_big'");
    view = finder.findRequiredView(source, R.id.column_title_big, "field 'columnName_big'");
    target.columnName_big = finder.castView(view, R.id.column_title_big, "field 'columnName_big'");
    view = finder.findRequiredView(source, R.id.column_time_big, "field 'time_big'");
    target.time_big = finder.castView(view, R.id.column_time_big, "field 'time_big'");
    view = finder.findRequiredView(source, R.id.column_readCount_big, "field 'readCount_big'");
    target.readCount_big = finder.castView(view, R.id.column_readCount_big, "field 'readCount_big'");
    view = finder.findRequiredView(source, R.id.column_img_readCount_big, "field 'img_readCount_big'");
    target.img_readCount_big = finder.castView(view, R.id.column_img_readCount_big, "field 'img_readCount_big'");
    view = finder.findRequiredView(source, R.id.column_layout_big, "field 'layout_big'");
    target.layout_big = view;
  }

  @Override
  public void unbind(T target) {
    // Clears each field that bind set, so the holder stops holding references to the row's views.
    target.columnImage = null;
    target.columnName = null;
    target.layout = null;
    target.columnImage_big = null;
    target.columnName_big = null;
    target.time_big = null;
    target.readCount_big = null;
    target.img_readCount_big = null;
    target.layout_big = null;
  }
}
