/*
 * ButterKnife binder for JoinActivity. It looks up six views by id, assigns them to the activity's
 * fields and routes clicks on four of them to the activity's onClick. unbind clears the same six
 * fields.
 */
package com.telvizo.founder.product.campaign.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;

public class JoinActivity$$ViewBinder<T extends JoinActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, with a message naming the
    // field.
    view = finder.findRequiredView(source, R.id.name, "field 'etname'");
    target.etname = finder.castView(view, R.id.name, "field 'etname'");
    view = finder.findRequiredView(source, R.id.phonenum, "field 'phonenum'");
    target.phonenum = finder.castView(view, R.id.phonenum, "field 'phonenum'");
    view = finder.findRequiredView(source, R.id.blank_view, "field 'blank_view' and method 'onClick'");
    target.blank_view = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after a previous one, so a
    // double tap on ok submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.view_btn_left, "field 'btLeft' and method 'onClick'");
    target.btLeft = finder.castView(view, R.id.view_btn_left, "field 'btLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "field 'btCancel' and method 'onClick'");
    target.btCancel = finder.castView(view, R.id.cancel, "field 'btCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ok, "field 'ibok' and method 'onClick'");
    target.ibok = finder.castView(view, R.id.ok, "field 'ibok'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clearing the fields keeps the activity from holding views after unbinding.
   */
  @Override public void unbind(T target) {
    target.etname = null;
    target.phonenum = null;
    target.blank_view = null;
    target.btLeft = null;
    target.btCancel = null;
    target.ibok = null;
  }
}
