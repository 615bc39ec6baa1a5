/*
 * Connects a CollectAdapter row holder to its views. bind finds the icon and title views by id in
 * the row, casts each one to its field's type and stores it. unbind sets both fields back to null.
 */
package com.telvizo.founder.product.memberCenter.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class CollectAdapter$ViewHolder$$ViewBinder<T extends CollectAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the row layout lacks this id, findRequiredView fails with the quoted field name, so the
    // layout and the holder's fields must stay in step.
    view = finder.findRequiredView(source, R.id.img_mycollent_item_icon, "field 'imgMycollentItemIcon'");
    target.imgMycollentItemIcon = finder.castView(view, R.id.img_mycollent_item_icon, "field 'imgMycollentItemIcon'");
    view = finder.findRequiredView(source, R.id.tv_mycollent_item_title, "field 'tvMycollentItemTitle'");
    target.tvMycollentItemTitle = finder.castView(view, R.id.tv_mycollent_item_title, "field 'tvMycollentItemTitle'");
  }

  @Override
  public void unbind(T target) {
    target.imgMycollentItemIcon = null;
    target.tvMycollentItemTitle = null;
  }
}
