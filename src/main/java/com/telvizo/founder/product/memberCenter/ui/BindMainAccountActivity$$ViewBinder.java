/*
 * Wires the account-binding screen by finding the phone field, the password field and the bind
 * button by id and storing them in the activity. Clicks on the button are routed to the activity's
 * onClick through a debouncing listener, so rapid repeated taps are not each delivered. Unbind
 * clears the three fields but leaves the listener set on the button view.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;

public class BindMainAccountActivity$$ViewBinder<T extends BindMainAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_login_phone, "field 'edtLoginPhone'");
    target.edtLoginPhone = finder.castView(view, R.id.edt_login_phone, "field 'edtLoginPhone'");
    view = finder.findRequiredView(source, R.id.edt_login_password, "field 'edtLoginPassword'");
    target.edtLoginPassword = finder.castView(view, R.id.edt_login_password, "field 'edtLoginPassword'");
    view = finder.findRequiredView(source, R.id.btn_bind, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btn_bind, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.edtLoginPhone = null;
    target.edtLoginPassword = null;
    target.btnLogin = null;
  }
}
