/*
 * Looks up the login screen's views in a source and stores them in the matching fields of a
 * NewLoginActivity, then sends taps on ten of them to the activity's single onClick. bind must run
 * after the layout is set: every lookup is required and type-checked, so a missing or retyped id
 * fails at bind time. For each clickable view the same looked-up instance is first cast into its
 * field and then given a listener. unbind later releases the same set of fields.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.view.CheckBoxSample;
import com.telvizo.founder.product.widget.TypefaceButton;
import com.telvizo.founder.product.widget.TypefaceEditText;
import com.telvizo.founder.product.widget.TypefaceTextView;
import com.telvizo.founder.product.widget.TypefaceTextViewInCircle;

/**
 * Generic over T, so a subclass of NewLoginActivity reuses this binding; ButterKnife calls bind
 * after the content view is set and unbind through ButterKnife.unbind.
 */
public class NewLoginActivity$$ViewBinder<T extends NewLoginActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted description when the id is absent from source, and
     * castView fails when the view is not the field's type. A failing lookup throws and leaves
     * every later field unbound.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused holder for each view that gets both a field and a click listener, so the instance
        // stored in the field is the same one that is wired up.
        View view;
        target.toolbarLayout = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.title_bar_layout, "field 'toolbarLayout'"), R.id.title_bar_layout, "field 'toolbarLayout'");
        target.toolbarTV = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_living_title, "field 'toolbarTV'"), R.id.tv_living_title, "field 'toolbarTV'");
        // ll_actionBar, and split further down, are declared as plain View in the activity, so
        // they are stored without a castView step.
        target.ll_actionBar = finder.findRequiredView(source, R.id.ll_actionBar, "field 'll_actionBar'");
        view = finder.findRequiredView(source, R.id.living_back, "field 'backView' and method 'onClick'");
        target.backView = (ImageView) finder.castView(view, R.id.living_back, "field 'backView'");
        // Every listener forwards to the one target.onClick, which switches on v.getId().
        // DebouncingOnClickListener suppresses rapid repeat clicks before they reach doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.edtLoginPhone = (TypefaceEditText) finder.castView(finder.findRequiredView(source, R.id.edt_login_phone, "field 'edtLoginPhone'"), R.id.edt_login_phone, "field 'edtLoginPhone'");
        target.edtLoginPassword = (TypefaceEditText) finder.castView(finder.findRequiredView(source, R.id.edt_login_password, "field 'edtLoginPassword'"), R.id.edt_login_password, "field 'edtLoginPassword'");
        view = finder.findRequiredView(source, R.id.newlogin_forget_password, "field 'newloginForgetPassword' and method 'onClick'");
        target.newloginForgetPassword = (TypefaceTextViewInCircle) finder.castView(view, R.id.newlogin_forget_password, "field 'newloginForgetPassword'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // A tap on the agreement checkbox also goes to onClick, which flips isAgreementChecked and
        // sets the checkbox state itself.
        view = finder.findRequiredView(source, R.id.login_agreement, "field 'login_agreement' and method 'onClick'");
        target.login_agreement = (CheckBoxSample) finder.castView(view, R.id.login_agreement, "field 'login_agreement'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_login_userprotocol_text = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_login_userprotocol_text, "field 'tv_login_userprotocol_text'"), R.id.tv_login_userprotocol_text, "field 'tv_login_userprotocol_text'");
        // The field name and the id differ here (btnRegist against btn_regist2); onClick matches
        // on R.id.btn_regist2, not on the field.
        view = finder.findRequiredView(source, R.id.btn_regist2, "field 'btnRegist' and method 'onClick'");
        target.btnRegist = (TypefaceTextView) finder.castView(view, R.id.btn_regist2, "field 'btnRegist'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = (TypefaceButton) finder.castView(view, R.id.btn_login, "field 'btnLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.thirdLogin_info = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.thirdlogin_info, "field 'thirdLogin_info'"), R.id.thirdlogin_info, "field 'thirdLogin_info'");
        target.thirdLoginLayout = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.ll_thirdlogin, "field 'thirdLoginLayout'"), R.id.ll_thirdlogin, "field 'thirdLoginLayout'");
        // These three icons come from the layout. The activity can also build extra third-party
        // cells at runtime in addThirdLoginButtons, and those get their own listeners there.
        view = finder.findRequiredView(source, R.id.ll_newlogin_qq, "field 'llNewloginQq' and method 'onClick'");
        target.llNewloginQq = (ImageView) finder.castView(view, R.id.ll_newlogin_qq, "field 'llNewloginQq'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_newlogin_wx, "field 'llNewloginWx' and method 'onClick'");
        target.llNewloginWx = (ImageView) finder.castView(view, R.id.ll_newlogin_wx, "field 'llNewloginWx'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_newlogin_wb, "field 'llNewloginWb' and method 'onClick'");
        target.llNewloginWb = (ImageView) finder.castView(view, R.id.ll_newlogin_wb, "field 'llNewloginWb'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The divider view is only bound and never gets a listener.
        target.split = finder.findRequiredView(source, R.id.home_mainview_split, "field 'split'");
        view = finder.findRequiredView(source, R.id.pwd_close_icon, "field 'pwd_close_icon' and method 'onClick'");
        target.pwd_close_icon = (ImageView) finder.castView(view, R.id.pwd_close_icon, "field 'pwd_close_icon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.name_close_icon, "field 'name_close_icon' and method 'onClick'");
        target.name_close_icon = (ImageView) finder.castView(view, R.id.name_close_icon, "field 'name_close_icon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Last binding. Once this line returns, every field that unbind clears has been assigned.
        target.login_top_logo = (ImageView) finder.castView(finder.findRequiredView(source, R.id.login_top_logo, "field 'login_top_logo'"), R.id.login_top_logo, "field 'login_top_logo'");
    }

    /**
     * Nulls each of the twenty fields that bind assigned. Code in the activity that still reads
     * them afterwards, such as the text watchers that use the clear icons, would hit a
     * NullPointerException.
     */
    @Override
    public void unbind(T target) {
        target.toolbarLayout = null;
        target.toolbarTV = null;
        target.ll_actionBar = null;
        target.backView = null;
        target.edtLoginPhone = null;
        target.edtLoginPassword = null;
        target.newloginForgetPassword = null;
        target.login_agreement = null;
        target.tv_login_userprotocol_text = null;
        target.btnRegist = null;
        target.btnLogin = null;
        target.thirdLogin_info = null;
        target.thirdLoginLayout = null;
        target.llNewloginQq = null;
        target.llNewloginWx = null;
        target.llNewloginWb = null;
        target.split = null;
        target.pwd_close_icon = null;
        target.name_close_icon = null;
        target.login_top_logo = null;
    }
}
