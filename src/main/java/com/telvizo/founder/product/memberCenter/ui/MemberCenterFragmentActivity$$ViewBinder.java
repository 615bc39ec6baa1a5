/*
 * Binds MemberCenterFragmentActivity's container field to the view with its layout id, failing
 * with the quoted field description if the view is missing. unbind sets the field back to null so
 * the activity no longer holds the view.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class MemberCenterFragmentActivity$$ViewBinder<T extends MemberCenterFragmentActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fl_member_center_container, "field 'fl_member_center_container'");
        target.fl_member_center_container = finder.castView(view, R.id.fl_member_center_container, "field 'fl_member_center_container'");
    }

    @Override
    public void unbind(T target) {
        target.fl_member_center_container = null;
    }
}
