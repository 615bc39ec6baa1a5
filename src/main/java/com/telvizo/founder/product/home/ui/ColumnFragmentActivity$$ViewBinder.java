/*
 * Fills the activity's thirteen view fields from the inflated layout by id in bind, and sets the
 * same thirteen back to null in unbind. Each lookup uses ButterKnife's required-view lookup, which
 * throws when the id is absent from the source, so the layout must contain every listed id.
 * castView then converts each view to the type of its target field. The quoted field names appear
 * only in the error messages.
 */
package com.telvizo.founder.product.home.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class ColumnFragmentActivity$$ViewBinder<T extends ColumnFragmentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The view local is reused for every lookup, and each found view is handed straight to
        // castView for its field's declared type, for example TextView for tvHomeTitle.
        view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'");
        target.tvHomeTitle = finder.castView(view, R.id.tv_home_title, "field 'tvHomeTitle'");
        view = finder.findRequiredView(source, R.id.title_submit, "field 'rightBtn'");
        target.rightBtn = finder.castView(view, R.id.title_submit, "field 'rightBtn'");
        view = finder.findRequiredView(source, R.id.title_bar_layout, "field 'title_bar_layout'");
        target.title_bar_layout = finder.castView(view, R.id.title_bar_layout, "field 'title_bar_layout'");
        view = finder.findRequiredView(source, R.id.my_delete, "field 'my_delete'");
        target.my_delete = finder.castView(view, R.id.my_delete, "field 'my_delete'");
        view = finder.findRequiredView(source, R.id.my_delete_quxiao, "field 'my_delete_quxiao'");
        target.my_delete_quxiao = finder.castView(view, R.id.my_delete_quxiao, "field 'my_delete_quxiao'");
        // deleteSplitView is declared as a plain View, so the found view is assigned without a
        // cast.
        view = finder.findRequiredView(source, R.id.delete_split, "field 'deleteSplitView'");
        target.deleteSplitView = view;
        view = finder.findRequiredView(source, R.id.delete_bottom, "field 'deleteBottomLayout'");
        target.deleteBottomLayout = finder.castView(view, R.id.delete_bottom, "field 'deleteBottomLayout'");
        view = finder.findRequiredView(source, R.id.delete_all_textview, "field 'delete_all_textview'");
        target.delete_all_textview = finder.castView(view, R.id.delete_all_textview, "field 'delete_all_textview'");
        view = finder.findRequiredView(source, R.id.delete_textview, "field 'delete_textview'");
        target.delete_textview = finder.castView(view, R.id.delete_textview, "field 'delete_textview'");
        view = finder.findRequiredView(source, R.id.img_right_submit, "field 'img_right_submit'");
        target.img_right_submit = finder.castView(view, R.id.img_right_submit, "field 'img_right_submit'");
        view = finder.findRequiredView(source, R.id.bt_fragment_left1, "field 'bt_fragment_left_tv'");
        target.bt_fragment_left_tv = finder.castView(view, R.id.bt_fragment_left1, "field 'bt_fragment_left_tv'");
        view = finder.findRequiredView(source, R.id.tv_home_title1, "field 'tv_home_title_tv'");
        target.tv_home_title_tv = finder.castView(view, R.id.tv_home_title1, "field 'tv_home_title_tv'");
        view = finder.findRequiredView(source, R.id.layout_tvbroadcast, "field 'layout_tvbroadcast'");
        target.layout_tvbroadcast = finder.castView(view, R.id.layout_tvbroadcast, "field 'layout_tvbroadcast'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each field in unbind drops the activity's references to the views; any use of
        // these fields after unbind sees null.
        target.tvHomeTitle = null;
        target.rightBtn = null;
        target.title_bar_layout = null;
        target.my_delete = null;
        target.my_delete_quxiao = null;
        target.deleteSplitView = null;
        target.deleteBottomLayout = null;
        target.delete_all_textview = null;
        target.delete_textview = null;
        target.img_right_submit = null;
        target.bt_fragment_left_tv = null;
        target.tv_home_title_tv = null;
        target.layout_tvbroadcast = null;
    }
}
