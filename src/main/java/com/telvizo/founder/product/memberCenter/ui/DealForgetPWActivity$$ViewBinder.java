/*
 * Connects a DealForgetPWActivity to its layout. bind looks up eleven views by id inside source
 * and stores each one in the matching target field. Four of them get a click listener that
 * forwards to target.onClick: the get-code text, the submit button and the two icons. unbind later
 * clears the same eleven fields so the activity no longer holds its views. bind must run before
 * the activity touches any of these fields.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;

public class DealForgetPWActivity$$ViewBinder<T extends com.telvizo.founder.product.memberCenter.ui.DealForgetPWActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView makes bind fail with an error naming the quoted field when the id is absent
    // from source, so each of these views must exist in the layout. castView then casts the view
    // to the field's declared type.
    view = finder.findRequiredView(source, R.id.forgetpw_phone, "field 'forgetpw_phone'");
    target.forgetpw_phone = finder.castView(view, R.id.forgetpw_phone, "field 'forgetpw_phone'");
    view = finder.findRequiredView(source, R.id.forgetpw_sms_code, "field 'forgetpw_sms_code'");
    target.forgetpw_sms_code = finder.castView(view, R.id.forgetpw_sms_code, "field 'forgetpw_sms_code'");
    view = finder.findRequiredView(source, R.id.forgetpw_get_sms, "field 'forgetpwGetSms' and method 'onClick'");
    target.forgetpwGetSms = finder.castView(view, R.id.forgetpw_get_sms, "field 'forgetpwGetSms'");
    // The debouncing listener drops clicks that arrive in quick succession. onClick tells the four
    // clickable views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.forgetpw_password, "field 'forgetpwPassword'");
    target.forgetpwPassword = finder.castView(view, R.id.forgetpw_password, "field 'forgetpwPassword'");
    view = finder.findRequiredView(source, R.id.forgetpw_two_password, "field 'forgetpwTwoPassword'");
    target.forgetpwTwoPassword = finder.castView(view, R.id.forgetpw_two_password, "field 'forgetpwTwoPassword'");
    view = finder.findRequiredView(source, R.id.forgetpwBtn, "field 'forgetpwBtn' and method 'onClick'");
    target.forgetpwBtn = finder.castView(view, R.id.forgetpwBtn, "field 'forgetpwBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.home_mainview_split, "field 'split'");
    // split is declared as a plain View, so it is stored without a cast.
    target.split = view;
    view = finder.findRequiredView(source, R.id.tv_home_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_home_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.pwd_close_icon, "field 'pwd_close_icon' and method 'onClick'");
    target.pwd_close_icon = finder.castView(view, R.id.pwd_close_icon, "field 'pwd_close_icon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.name_close_icon, "field 'name_close_icon' and method 'onClick'");
    target.name_close_icon = finder.castView(view, R.id.name_close_icon, "field 'name_close_icon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_top_logo, "field 'login_top_logo'");
    target.login_top_logo = finder.castView(view, R.id.login_top_logo, "field 'login_top_logo'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners set in bind stay attached to the
    // views.
    target.forgetpw_phone = null;
    target.forgetpw_sms_code = null;
    target.forgetpwGetSms = null;
    target.forgetpwPassword = null;
    target.forgetpwTwoPassword = null;
    target.forgetpwBtn = null;
    target.split = null;
    target.title = null;
    target.pwd_close_icon = null;
    target.name_close_icon = null;
    target.login_top_logo = null;
  }
}
