/*
 * Binds the three views of one hot-rank row by resource id to the fields of
 * RecommendHotRankAdapter.ViewHolder, casting each view to its declared type, and nulls those
 * fields on unbind. findRequiredView fails, naming the quoted field, when an id is missing from
 * the row.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class RecommendHotRankAdapter$ViewHolder$$ViewBinder<T extends RecommendHotRankAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.layout_rank, "field 'layout_rank'");
        target.layout_rank = finder.castView(view, R.id.layout_rank, "field 'layout_rank'");
        view = finder.findRequiredView(source, R.id.tv_rank_num, "field 'rankNum'");
        target.rankNum = finder.castView(view, R.id.tv_rank_num, "field 'rankNum'");
        view = finder.findRequiredView(source, R.id.tv_rank_title, "field 'rankTitle'");
        target.rankTitle = finder.castView(view, R.id.tv_rank_title, "field 'rankTitle'");
    }

    @Override
    public void unbind(T target) {
        // Drops all three view references once the holder is unbound.
        target.layout_rank = null;
        target.rankNum = null;
        target.rankTitle = null;
    }
}
