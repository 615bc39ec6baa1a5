/*
 * Connects EditPasswordActivity's three password inputs and its submit button to its fields, and
 * sends submit clicks to the activity's onClick. unbind clears all four fields. The submit
 * button's id is editpassword_confirm while its field is named submit, and the error messages use
 * both names.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;

public class EditPasswordActivity$$ViewBinder<T extends EditPasswordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Required lookups: a missing id, or a view of another type, stops binding with an error
        // that names the field.
        target.personal_info_oldpassword = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.personal_info_oldpassword, "field 'personal_info_oldpassword'"), R.id.personal_info_oldpassword, "field 'personal_info_oldpassword'");
        target.personal_info_et_newpassword = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.personal_info_et_newpassword, "field 'personal_info_et_newpassword'"), R.id.personal_info_et_newpassword, "field 'personal_info_et_newpassword'");
        target.personal_info_et_repeat_password = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.personal_info_et_repeat_password, "field 'personal_info_et_repeat_password'"), R.id.personal_info_et_repeat_password, "field 'personal_info_et_repeat_password'");
        View view = (View) finder.findRequiredView(source, R.id.editpassword_confirm, "field 'submit' and method 'onClick'");
        target.submit = (Button) finder.castView(view, R.id.editpassword_confirm, "field 'submit'");
        // Only the submit button gets a click listener; the text fields are bound only so their
        // input can be read.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.personal_info_oldpassword = null;
        target.personal_info_et_newpassword = null;
        target.personal_info_et_repeat_password = null;
        target.submit = null;
    }
}
