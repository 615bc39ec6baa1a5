/*
 * Wires the special-topic screen's six views into the activity's fields. bind looks up each
 * required view by resource id in the given source, casts it to the field's type and assigns it to
 * the target, and unbind nulls the same six fields. Each lookup passes a field description, so a
 * missing or wrongly typed view fails with that field named.
 */
package com.telvizo.founder.product.home.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class XHSpecialActivity$$ViewBinder<T extends XHSpecialActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One scratch variable is reused for every lookup; each found view is cast and stored
        // before the next id is looked up.
        View view;
        view = (View) finder.findRequiredView(source, R.id.special_activity_lv, "field 'listView'");
        target.listView = (ListViewOfNews) finder.castView(view, R.id.special_activity_lv, "field 'listView'");
        view = (View) finder.findRequiredView(source, R.id.content_init_progressbar, "field 'progress'");
        target.progress = (MaterialProgressBar) finder.castView(view, R.id.content_init_progressbar, "field 'progress'");
        view = (View) finder.findRequiredView(source, R.id.special_back, "field 'back'");
        target.back = (ImageView) finder.castView(view, R.id.special_back, "field 'back'");
        view = (View) finder.findRequiredView(source, R.id.special_title, "field 'titleView'");
        target.titleView = (TextView) finder.castView(view, R.id.special_title, "field 'titleView'");
        view = (View) finder.findRequiredView(source, R.id.special_share, "field 'share'");
        target.share = (ImageView) finder.castView(view, R.id.special_share, "field 'share'");
        view = (View) finder.findRequiredView(source, R.id.layout_special_content, "field 'layout_special_content'");
        target.layout_special_content = (LinearLayout) finder.castView(view, R.id.layout_special_content, "field 'layout_special_content'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every bound field drops the activity's references to its views; the list
        // matches the fields set in bind.
        target.listView = null;
        target.progress = null;
        target.back = null;
        target.titleView = null;
        target.share = null;
        target.layout_special_content = null;
    }
}
