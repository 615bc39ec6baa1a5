/*
 * Binds the header holder's one container from its id as a required view and nulls it in unbind.
 * PSListAdapter adds its cached header view into this container.
 */
package com.telvizo.founder.product.politicalSituation.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class PSListAdapter$HeaderViewHolder$$ViewBinder<T extends PSListAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.layout_ps_top_viewpager, "field 'layout_ps_top_viewpager'");
        target.layout_ps_top_viewpager = finder.castView(view, R.id.layout_ps_top_viewpager, "field 'layout_ps_top_viewpager'");
    }

    @Override public void unbind(T target) {
        target.layout_ps_top_viewpager = null;
    }
}
