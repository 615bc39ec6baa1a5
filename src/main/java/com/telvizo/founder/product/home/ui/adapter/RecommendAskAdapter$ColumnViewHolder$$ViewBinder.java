/*
 * Looks up each view of one ask-list row by its resource id and stores it in the matching field of
 * RecommendAskAdapter.ColumnViewHolder, then clears those fields again on unbind. bind must run
 * before the holder's fields are read. findRequiredView fails when an id is absent from the row,
 * and castView converts the view to the field's declared type, with the quoted field name
 * identifying the field in any error.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.view.NewUIRoundImageView;
import com.telvizo.founder.product.widget.FollowButton;

public class RecommendAskAdapter$ColumnViewHolder$$ViewBinder<T extends RecommendAskAdapter.ColumnViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recommend_ask_item_image, "field 'userImageView'");
        target.userImageView = finder.castView(view, R.id.recommend_ask_item_image, "field 'userImageView'");
        view = finder.findRequiredView(source, R.id.recommend_ask_item_title, "field 'userNameView'");
        target.userNameView = finder.castView(view, R.id.recommend_ask_item_title, "field 'userNameView'");
        view = finder.findRequiredView(source, R.id.recommend_ask_item_info, "field 'userInfoView'");
        target.userInfoView = finder.castView(view, R.id.recommend_ask_item_info, "field 'userInfoView'");
        view = finder.findRequiredView(source, R.id.recommend_ask_item_layout, "field 'layout'");
        // layout and showMoreView are plain View fields, so the found view is assigned without a
        // cast.
        target.layout = view;
        view = finder.findRequiredView(source, R.id.question_follow_btn, "field 'followButton'");
        target.followButton = finder.castView(view, R.id.question_follow_btn, "field 'followButton'");
        view = finder.findRequiredView(source, R.id.show_more, "field 'showMoreView'");
        target.showMoreView = view;
    }

    @Override
    public void unbind(T target) {
        // Nulling each of the six fields drops the holder's references to the row's views once it
        // is unbound.
        target.userImageView = null;
        target.userNameView = null;
        target.userInfoView = null;
        target.layout = null;
        target.followButton = null;
        target.showMoreView = null;
    }
}
