/*
 * Connects a RecommendXYSelfMediaAdapter.ColumnViewHolder to its item layout. bind looks up each
 * required child of the source view by resource id and stores it in the holder field of the same
 * role, casting where the field has a specific type. unbind sets all eight fields back to null.
 * The quoted field description passed with each id is what the Finder uses to name the field when
 * a lookup or cast fails.
 */
package com.telvizo.founder.product.subscribe.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.view.NewUIRoundImageView;

public class RecommendXYSelfMediaAdapter$ColumnViewHolder$$ViewBinder<T extends RecommendXYSelfMediaAdapter.ColumnViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when an id is missing from the inflated layout, so every id used
        // here, including show_more, must exist in that item layout.
        view = finder.findRequiredView(source, R.id.recommend_xyselfmedia_item_image, "field 'userImageView'");
        target.userImageView = finder.castView(view, R.id.recommend_xyselfmedia_item_image, "field 'userImageView'");
        view = finder.findRequiredView(source, R.id.recommend_xyselfmedia_item_flag, "field 'flagView'");
        target.flagView = finder.castView(view, R.id.recommend_xyselfmedia_item_flag, "field 'flagView'");
        view = finder.findRequiredView(source, R.id.recommend_xyselfmedia_item_title, "field 'userNameView'");
        target.userNameView = finder.castView(view, R.id.recommend_xyselfmedia_item_title, "field 'userNameView'");
        view = finder.findRequiredView(source, R.id.recommend_xyselfmedia_item_info, "field 'userInfoView'");
        target.userInfoView = finder.castView(view, R.id.recommend_xyselfmedia_item_info, "field 'userInfoView'");
        view = finder.findRequiredView(source, R.id.recommend_xyselfmedia_item_layout, "field 'layout'");
        // layout and showMoreView are declared as plain View, so the found view is stored without
        // a cast.
        target.layout = view;
        view = finder.findRequiredView(source, R.id.recommend_xyselfmedia_item_add, "field 'add'");
        target.add = finder.castView(view, R.id.recommend_xyselfmedia_item_add, "field 'add'");
        view = finder.findRequiredView(source, R.id.recommend_xyselfmedia_item_cancel, "field 'cancle'");
        target.cancle = finder.castView(view, R.id.recommend_xyselfmedia_item_cancel, "field 'cancle'");
        view = finder.findRequiredView(source, R.id.show_more, "field 'showMoreView'");
        target.showMoreView = view;
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields stops the holder from keeping references to views after it is
        // unbound.
        target.userImageView = null;
        target.flagView = null;
        target.userNameView = null;
        target.userInfoView = null;
        target.layout = null;
        target.add = null;
        target.cancle = null;
        target.showMoreView = null;
    }
}
