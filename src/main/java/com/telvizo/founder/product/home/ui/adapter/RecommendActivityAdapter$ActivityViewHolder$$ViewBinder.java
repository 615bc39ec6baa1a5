/*
 * Fills and clears the four view fields of an ActivityViewHolder for ButterKnife: bind looks each
 * id up in the source view and casts it to the field's type, and unbind sets the same fields back
 * to null.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.view.View;

public class RecommendActivityAdapter$ActivityViewHolder$$ViewBinder<T extends com.telvizo.founder.product.home.ui.adapter.RecommendActivityAdapter.ActivityViewHolder>
        implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, T target, Object source) {
        target.layout = (View) finder.findRequiredView(source, com.telvizo.founder.product.R.id.recommend_activity_item_layout, "field 'layout'");
        // findRequiredView throws with the quoted field description when the id is missing from
        // the layout, and castView reports the same description when the found view has the wrong
        // type.
        target.imageView = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, com.telvizo.founder.product.R.id.activity_img, "field 'imageView'"), com.telvizo.founder.product.R.id.activity_img, "field 'imageView'");
        target.titleView = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, com.telvizo.founder.product.R.id.activiy_title, "field 'titleView'"), com.telvizo.founder.product.R.id.activiy_title, "field 'titleView'");
        target.showMoreView = (View) finder.findRequiredView(source, com.telvizo.founder.product.R.id.show_more, "field 'showMoreView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the item's views.
        target.layout = null;
        target.imageView = null;
        target.titleView = null;
        target.showMoreView = null;
    }
}
