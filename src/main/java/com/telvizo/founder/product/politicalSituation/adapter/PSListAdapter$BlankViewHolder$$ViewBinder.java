/*
 * Binds BlankViewHolder's refresh button and error layout from their view ids as required views,
 * so binding fails when either id is absent. unbind nulls both fields so the holder drops its view
 * references.
 */
package com.telvizo.founder.product.politicalSituation.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class PSListAdapter$BlankViewHolder$$ViewBinder<T extends PSListAdapter.BlankViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the target field in the error ButterKnife raises when the
        // view is missing.
        view = finder.findRequiredView(source, R.id.btn_refresh, "field 'btn_refresh'");
        target.btn_refresh = finder.castView(view, R.id.btn_refresh, "field 'btn_refresh'");
        view = finder.findRequiredView(source, R.id.layout_error, "field 'layout_error'");
        target.layout_error = finder.castView(view, R.id.layout_error, "field 'layout_error'");
    }

    @Override public void unbind(T target) {
        target.btn_refresh = null;
        target.layout_error = null;
    }
}
