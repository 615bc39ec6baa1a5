/*
 * Connects a MemberColumnGridAdapter cell holder to its views. bind finds the name text, the icon
 * and the divider line by id, casts each to its field's type and stores it. unbind clears all
 * three to null.
 */
package com.telvizo.founder.product.memberCenter.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class MemberColumnGridAdapter$ViewHolder$$ViewBinder<T extends MemberColumnGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field name in its message.
    view = finder.findRequiredView(source, R.id.left_item, "field 'leftItem'");
    target.leftItem = finder.castView(view, R.id.left_item, "field 'leftItem'");
    view = finder.findRequiredView(source, R.id.left_my_comment_icon, "field 'leftMyCommentIcon'");
    target.leftMyCommentIcon = finder.castView(view, R.id.left_my_comment_icon, "field 'leftMyCommentIcon'");
    view = finder.findRequiredView(source, R.id.gray_line, "field 'grayLine'");
    target.grayLine = finder.castView(view, R.id.gray_line, "field 'grayLine'");
  }

  @Override
  public void unbind(T target) {
    target.leftItem = null;
    target.leftMyCommentIcon = null;
    target.grayLine = null;
  }
}
