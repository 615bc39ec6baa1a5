/*
 * Connects an OtherBindPhoneActivity to its layout. It finds the phone field, the get-code view,
 * the code field and the bind button by id, and casts each to its field type. Clicks on the
 * get-code and bind views go to the activity's onClick, and unbind clears the four fields again.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.TypefaceButton;
import com.telvizo.founder.product.widget.TypefaceEditText;
import com.telvizo.founder.product.widget.TypefaceTextView;

public class OtherBindPhoneActivity$$ViewBinder<T extends OtherBindPhoneActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws an exception naming the field when the id is absent, so a layout
        // lacking any of these four ids cannot be bound.
        target.edtLoginPhone = (TypefaceEditText) finder.castView((View) finder.findRequiredView(source, R.id.edt_login_phone, "field 'edtLoginPhone'"), R.id.edt_login_phone, "field 'edtLoginPhone'");
        View getSmsView = (View) finder.findRequiredView(source, R.id.regist_get_sms, "field 'registGetSms' and method 'onClick'");
        target.registGetSms = (TypefaceTextView) finder.castView(getSmsView, R.id.regist_get_sms, "field 'registGetSms'");
        // DebouncingOnClickListener ignores further clicks until the main loop has run after the
        // current one, so a quick double tap calls onClick once.
        getSmsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.registerSmsCode = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.register_sms_code, "field 'registerSmsCode'"), R.id.register_sms_code, "field 'registerSmsCode'");
        View bindView = (View) finder.findRequiredView(source, R.id.btn_bind, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = (TypefaceButton) finder.castView(bindView, R.id.btn_bind, "field 'btnLogin'");
        bindView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override public void unbind(T target) {
        target.edtLoginPhone = null;
        target.registGetSms = null;
        target.registerSmsCode = null;
        target.btnLogin = null;
    }
}
