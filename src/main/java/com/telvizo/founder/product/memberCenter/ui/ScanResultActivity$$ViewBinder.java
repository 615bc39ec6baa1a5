/*
 * Binds the code text, the state image and the tip text from the layout into a ScanResultActivity,
 * and sets those three fields back to null on unbind.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class ScanResultActivity$$ViewBinder<T extends ScanResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the layout lacks the id, so the
    // layout and the fields must stay in step.
    view = finder.findRequiredView(source, R.id.tv_code, "field 'textView_code'");
    target.textView_code = finder.castView(view, R.id.tv_code, "field 'textView_code'");
    view = finder.findRequiredView(source, R.id.iv_code_state, "field 'iv_code_state'");
    target.iv_code_state = finder.castView(view, R.id.iv_code_state, "field 'iv_code_state'");
    view = finder.findRequiredView(source, R.id.tv_invite_code_tip, "field 'textView_tip'");
    target.textView_tip = finder.castView(view, R.id.tv_invite_code_tip, "field 'textView_tip'");
  }

  @Override public void unbind(T target) {
    target.textView_code = null;
    target.iv_code_state = null;
    target.textView_tip = null;
  }
}
