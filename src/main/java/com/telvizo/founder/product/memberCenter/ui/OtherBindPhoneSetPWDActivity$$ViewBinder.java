/*
 * Binds the phone field, both password fields and the bind button from the layout into an
 * OtherBindPhoneSetPWDActivity, sends taps on that button to its onClick, and clears the four
 * fields again on unbind.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;

public class OtherBindPhoneSetPWDActivity$$ViewBinder<T extends OtherBindPhoneSetPWDActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the layout lacks the id, so the
    // layout and the fields must stay in step.
    view = finder.findRequiredView(source, R.id.edt_login_phone, "field 'edtLoginPhone'");
    target.edtLoginPhone = finder.castView(view, R.id.edt_login_phone, "field 'edtLoginPhone'");
    view = finder.findRequiredView(source, R.id.edt_login_password, "field 'edtLoginPassword'");
    target.edtLoginPassword = finder.castView(view, R.id.edt_login_password, "field 'edtLoginPassword'");
    view = finder.findRequiredView(source, R.id.edt_login_password2, "field 'edtLoginPassword2'");
    target.edtLoginPassword2 = finder.castView(view, R.id.edt_login_password2, "field 'edtLoginPassword2'");
    view = finder.findRequiredView(source, R.id.btn_bind, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btn_bind, "field 'btnLogin'");
    // The debouncing listener drops a repeat tap that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.edtLoginPhone = null;
    target.edtLoginPassword = null;
    target.edtLoginPassword2 = null;
    target.btnLogin = null;
  }
}
