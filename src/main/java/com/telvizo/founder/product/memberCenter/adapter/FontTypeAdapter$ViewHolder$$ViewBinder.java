/*
 * Connects a FontTypeAdapter row holder to its three text views. bind finds the name, size and
 * status views by id, casts each to its field's type and stores it. unbind sets all three fields
 * back to null.
 */
package com.telvizo.founder.product.memberCenter.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class FontTypeAdapter$ViewHolder$$ViewBinder<T extends FontTypeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if font_type_item lacks this id.
    view = finder.findRequiredView(source, R.id.type_name, "field 'name'");
    target.name = finder.castView(view, R.id.type_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.type_size, "field 'size'");
    target.size = finder.castView(view, R.id.type_size, "field 'size'");
    view = finder.findRequiredView(source, R.id.type_status, "field 'status'");
    target.status = finder.castView(view, R.id.type_status, "field 'status'");
  }

  @Override
  public void unbind(T target) {
    target.name = null;
    target.size = null;
    target.status = null;
  }
}
