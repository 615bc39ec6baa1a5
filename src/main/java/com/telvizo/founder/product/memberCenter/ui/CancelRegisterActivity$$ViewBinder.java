/*
 * Wires CancelRegisterActivity's three views from the current layout into the activity's fields
 * and sends clicks on each of them to the activity's single onClick method. unbind clears the same
 * three fields. bind has to run after the layout is set, because every lookup is required and
 * stops with an error if its id is absent.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.view.CheckBoxSample;
import com.telvizo.founder.product.widget.TypefaceTextViewInCircle;

public class CancelRegisterActivity$$ViewBinder<T extends CancelRegisterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The description string is used in the error raised when the id is missing, so it names
        // both the field and the click method that depend on this view.
        View view = (View) finder.findRequiredView(source, R.id.bt_unregister_next, "field 'bt_unregister_next' and method 'onClick'");
        target.bt_unregister_next = (Button) finder.castView(view, R.id.bt_unregister_next, "field 'bt_unregister_next'");
        // All three listeners forward to the same target.onClick, which tells the views apart by
        // id. The debouncing base class drops a tap that comes too soon after another.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.check_unregister_agreement, "field 'check_unregister_agreement' and method 'onClick'");
        target.check_unregister_agreement = (CheckBoxSample) finder.castView(view, R.id.check_unregister_agreement, "field 'check_unregister_agreement'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_unregister_agreement, "field 'tv_unregister_agreement' and method 'onClick'");
        target.tv_unregister_agreement = (TypefaceTextViewInCircle) finder.castView(view, R.id.tv_unregister_agreement, "field 'tv_unregister_agreement'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are dropped here; the click listeners attached in bind stay on
        // the views.
        target.bt_unregister_next = null;
        target.check_unregister_agreement = null;
        target.tv_unregister_agreement = null;
    }
}
