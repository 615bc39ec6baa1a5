/*
 * Connects the registration screen's fields to the views in its inflated layout and routes clicks
 * back to the screen. bind looks up each view by id in the source, casts it to the field's type
 * and stores it on the target. For the eight clickable views, it also attaches a debouncing
 * listener that forwards the click to the target's single onClick. unbind sets every bound field
 * back to null so the screen stops holding view references.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;

/**
 * T is bounded to the registration activity so the binder can assign that activity's
 * package-private fields directly. Those fields must therefore stay non-private and stay in this
 * package.
 */
public class NewRegisterActivity2$$ViewBinder<T extends NewRegisterActivity2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each step pairs findRequiredView with castView. The description string names the field, and
    // the method when there is one, so a failed lookup or cast reports which binding broke.
    view = finder.findRequiredView(source, R.id.title_bar_layout, "field 'toolbarLayout'");
    target.toolbarLayout = finder.castView(view, R.id.title_bar_layout, "field 'toolbarLayout'");
    view = finder.findRequiredView(source, R.id.tv_living_title, "field 'toolbarTV'");
    target.toolbarTV = finder.castView(view, R.id.tv_living_title, "field 'toolbarTV'");
    view = finder.findRequiredView(source, R.id.ll_actionBar, "field 'll_actionBar'");
    // No cast is needed here because the field is declared as a plain View.
    target.ll_actionBar = view;
    view = finder.findRequiredView(source, R.id.living_back, "field 'backView' and method 'onClick'");
    target.backView = finder.castView(view, R.id.living_back, "field 'backView'");
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a double tap does not run onClick twice. Every listener in bind forwards to
    // the same target.onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both password fields are bound, but the activity's click handling and validation read only
    // the first one.
    view = finder.findRequiredView(source, R.id.edt_regist_pwd_one, "field 'edtRegistPwdOne'");
    target.edtRegistPwdOne = finder.castView(view, R.id.edt_regist_pwd_one, "field 'edtRegistPwdOne'");
    view = finder.findRequiredView(source, R.id.edt_regist_pwd_two, "field 'edtRegistPwdTwo'");
    target.edtRegistPwdTwo = finder.castView(view, R.id.edt_regist_pwd_two, "field 'edtRegistPwdTwo'");
    view = finder.findRequiredView(source, R.id.btn_regist2, "field 'btnRegist2' and method 'onClick'");
    target.btnRegist2 = finder.castView(view, R.id.btn_regist2, "field 'btnRegist2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.regist_phone, "field 'registPhone'");
    target.registPhone = finder.castView(view, R.id.regist_phone, "field 'registPhone'");
    view = finder.findRequiredView(source, R.id.register_sms_code, "field 'registerSmsCode'");
    target.registerSmsCode = finder.castView(view, R.id.register_sms_code, "field 'registerSmsCode'");
    view = finder.findRequiredView(source, R.id.register_username, "field 'registerUsername'");
    target.registerUsername = finder.castView(view, R.id.register_username, "field 'registerUsername'");
    view = finder.findRequiredView(source, R.id.register_nickname, "field 'registerNickname'");
    target.registerNickname = finder.castView(view, R.id.register_nickname, "field 'registerNickname'");
    view = finder.findRequiredView(source, R.id.register_region, "field 'registerRegion'");
    target.registerRegion = finder.castView(view, R.id.register_region, "field 'registerRegion'");
    view = finder.findRequiredView(source, R.id.register_org, "field 'registerOrg'");
    target.registerOrg = finder.castView(view, R.id.register_org, "field 'registerOrg'");
    view = finder.findRequiredView(source, R.id.register_position, "field 'registerPosition'");
    target.registerPosition = finder.castView(view, R.id.register_position, "field 'registerPosition'");
    // Clicks on this view lead the activity to open the verification dialog before any SMS is
    // requested.
    view = finder.findRequiredView(source, R.id.regist_get_sms, "field 'registGetSms' and method 'onClick'");
    target.registGetSms = finder.castView(view, R.id.regist_get_sms, "field 'registGetSms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The checkbox gets its click listener here, and the activity toggles its own agreement flag
    // from that click rather than from the view's checked state.
    view = finder.findRequiredView(source, R.id.register_agreement, "field 'register_agreement' and method 'onClick'");
    target.register_agreement = finder.castView(view, R.id.register_agreement, "field 'register_agreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_userprotocol_text, "field 'tv_login_userprotocol_text'");
    target.tv_login_userprotocol_text = finder.castView(view, R.id.tv_login_userprotocol_text, "field 'tv_login_userprotocol_text'");
    view = finder.findRequiredView(source, R.id.service_click, "field 'service_click' and method 'onClick'");
    target.service_click = finder.castView(view, R.id.service_click, "field 'service_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.name_close_icon, "field 'name_close_icon' and method 'onClick'");
    target.name_close_icon = finder.castView(view, R.id.name_close_icon, "field 'name_close_icon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pwd_close_icon, "field 'pwd_close_icon' and method 'onClick'");
    target.pwd_close_icon = finder.castView(view, R.id.pwd_close_icon, "field 'pwd_close_icon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_top_logo, "field 'login_top_logo'");
    target.login_top_logo = finder.castView(view, R.id.login_top_logo, "field 'login_top_logo'");
  }

  @Override
  public void unbind(T target) {
    target.toolbarLayout = null;
    target.toolbarTV = null;
    target.ll_actionBar = null;
    target.backView = null;
    target.edtRegistPwdOne = null;
    target.edtRegistPwdTwo = null;
    target.btnRegist2 = null;
    target.registPhone = null;
    target.registerSmsCode = null;
    target.registerUsername = null;
    target.registerNickname = null;
    target.registerRegion = null;
    target.registerOrg = null;
    target.registerPosition = null;
    target.registGetSms = null;
    target.register_agreement = null;
    target.tv_login_userprotocol_text = null;
    target.service_click = null;
    target.btn_login = null;
    target.name_close_icon = null;
    target.pwd_close_icon = null;
    target.login_top_logo = null;
  }
}
