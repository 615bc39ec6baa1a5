/*
 * Looks up each view the member-center screen needs by its resource id in the given source, casts
 * it to the type of the matching field on the activity and stores it there; unbind sets the same
 * seven fields back to null. findRequiredView fails with the quoted field description when an id
 * is missing, so every id listed here must exist in the layout the activity inflates.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class MyMemberCenterActivity$$ViewBinder<T extends com.telvizo.founder.product.memberCenter.ui.MyMemberCenterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'");
        target.tvHomeTitle = finder.castView(view, R.id.tv_home_title, "field 'tvHomeTitle'");
        view = finder.findRequiredView(source, R.id.my_delete, "field 'my_delete'");
        target.my_delete = finder.castView(view, R.id.my_delete, "field 'my_delete'");
        view = finder.findRequiredView(source, R.id.my_delete_quxiao, "field 'my_delete_quxiao'");
        target.my_delete_quxiao = finder.castView(view, R.id.my_delete_quxiao, "field 'my_delete_quxiao'");
        // deleteSplitView is declared as a plain View, so the found view is stored without a
        // castView step.
        view = finder.findRequiredView(source, R.id.delete_split, "field 'deleteSplitView'");
        target.deleteSplitView = view;
        view = finder.findRequiredView(source, R.id.delete_bottom, "field 'deleteBottomLayout'");
        target.deleteBottomLayout = finder.castView(view, R.id.delete_bottom, "field 'deleteBottomLayout'");
        view = finder.findRequiredView(source, R.id.delete_all_textview, "field 'delete_all_textview'");
        target.delete_all_textview = finder.castView(view, R.id.delete_all_textview, "field 'delete_all_textview'");
        view = finder.findRequiredView(source, R.id.delete_textview, "field 'delete_textview'");
        target.delete_textview = finder.castView(view, R.id.delete_textview, "field 'delete_textview'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field bound above drops the activity's hold on its views; a field added
        // to bind needs a matching line here.
        target.tvHomeTitle = null;
        target.my_delete = null;
        target.my_delete_quxiao = null;
        target.deleteSplitView = null;
        target.deleteBottomLayout = null;
        target.delete_all_textview = null;
        target.delete_textview = null;
    }
}
