/*
 * Binds the activity's four views by id into its fields and routes taps on iv_back and iv_more,
 * through a DebouncingOnClickListener, to the single target.onClick, which tells them apart by
 * view id. unbind nulls all four fields, so the activity must not touch them afterwards.
 */
package com.telvizo.founder.product.video;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;

public class ListVideoActivity$$ViewBinder<T extends com.telvizo.founder.product.video.ListVideoActivity>  implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the layout, and castView throws when
        // the view has the wrong type; the description string only feeds those error messages.
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
        target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_more, "field 'iv_more' and method 'onClick'");
        target.iv_more = finder.castView(view, R.id.iv_more, "field 'iv_more'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // No listeners are attached here: the activity sets up refresh, load-more and scroll
        // handling itself in initView.
        target.refreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.refreshLayout_list_video, "field 'refreshLayout'"), R.id.refreshLayout_list_video, "field 'refreshLayout'");
        target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerview_list_video, "field 'recyclerView'"), R.id.recyclerview_list_video, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.iv_back = null;
        target.iv_more = null;
        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
