/*
 * Binds three views of AskGovActivity to its fields by id through ButterKnife's Finder and clears
 * those fields again on unbind.
 */
package com.telvizo.founder.product.askgovold.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class AskGovActivity$$ViewBinder<T extends com.telvizo.founder.product.askgovold.ui.AskGovActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given field description when the id is absent, so each
        // of these ids must exist in the activity's layout.
        target.tvHomeTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'"), R.id.tv_home_title, "field 'tvHomeTitle'");
        target.rightBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_submit, "field 'rightBtn'"), R.id.title_submit, "field 'rightBtn'");
        target.title_bar_layout = (View) finder.findRequiredView(source, R.id.title_bar_layout, "field 'title_bar_layout'");
    }

    @Override
    public void unbind(T target) {
        target.tvHomeTitle = null;
        target.rightBtn = null;
        target.title_bar_layout = null;
    }
}
