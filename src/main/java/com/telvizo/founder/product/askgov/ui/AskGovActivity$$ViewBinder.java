/*
 * Connects the activity's title text, right-side button and title bar to their views from the
 * layout when bind runs, and clears those references again in unbind.
 */
package com.telvizo.founder.product.askgov.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class AskGovActivity$$ViewBinder<T extends AskGovActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is missing, naming the field in its message; castView
        // then casts the found view to the field's type.
        target.tvHomeTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'"), R.id.tv_home_title, "field 'tvHomeTitle'");
        target.rightBtn = finder.castView((View) finder.findRequiredView(source, R.id.title_submit, "field 'rightBtn'"), R.id.title_submit, "field 'rightBtn'");
        target.title_bar_layout = finder.findRequiredView(source, R.id.title_bar_layout, "field 'title_bar_layout'");
    }

    @Override
    public void unbind(T target) {
        target.tvHomeTitle = null;
        target.rightBtn = null;
        target.title_bar_layout = null;
    }
}
