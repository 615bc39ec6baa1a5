/*
 * Connects the read-history row holder to its row layout: bind looks up the twelve views the
 * holder needs in source and stores each in its field, and unbind sets the same twelve fields back
 * to null.
 */
package com.telvizo.founder.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

/**
 * ButterKnife uses this binder for ReadRecordAdapter.ViewHolder and its subclasses; the holder's
 * constructor calls ButterKnife.bind, which runs bind on the inflated row.
 */
public class MyReadRecordListFragment$ReadRecordAdapter$ViewHolder$$ViewBinder<T extends MyReadRecordListFragment.ReadRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each line finds the view by id in source, failing with the quoted field name in the
        // message when the view is missing, then casts it to the field's declared type.
        target.titleView = finder.castView((View) finder.findRequiredView(source, R.id.news_item_title, "field 'titleView'"), R.id.news_item_title, "field 'titleView'");
        target.timeView = finder.castView((View) finder.findRequiredView(source, R.id.publish_time, "field 'timeView'"), R.id.publish_time, "field 'timeView'");
        target.tagView = finder.castView((View) finder.findRequiredView(source, R.id.tag, "field 'tagView'"), R.id.tag, "field 'tagView'");
        target.readCountView = finder.castView((View) finder.findRequiredView(source, R.id.detail1, "field 'readCountView'"), R.id.detail1, "field 'readCountView'");
        target.source = finder.castView((View) finder.findRequiredView(source, R.id.source, "field 'source'"), R.id.source, "field 'source'");
        target.image = finder.castView((View) finder.findRequiredView(source, R.id.news_item_image, "field 'image'"), R.id.news_item_image, "field 'image'");
        // This field is declared as a plain View, so only the lookup is needed and castView is
        // skipped.
        target.news_item_image_title_space = (View) finder.findRequiredView(source, R.id.news_item_image_title_space, "field 'news_item_image_title_space'");
        target.deleteIconLayout = finder.castView((View) finder.findRequiredView(source, R.id.my_collect_item_iconlayout, "field 'deleteIconLayout'"), R.id.my_collect_item_iconlayout, "field 'deleteIconLayout'");
        target.deleteDefalutView = finder.castView((View) finder.findRequiredView(source, R.id.my_collect_item_default, "field 'deleteDefalutView'"), R.id.my_collect_item_default, "field 'deleteDefalutView'");
        target.deleteView = finder.castView((View) finder.findRequiredView(source, R.id.my_collect_item_delete, "field 'deleteView'"), R.id.my_collect_item_delete, "field 'deleteView'");
        target.news_item_livestatus_image = finder.castView((View) finder.findRequiredView(source, R.id.news_item_livestatus_image, "field 'news_item_livestatus_image'"), R.id.news_item_livestatus_image, "field 'news_item_livestatus_image'");
        target.news_item_livestatus_audio = finder.castView((View) finder.findRequiredView(source, R.id.news_item_livestatus_audio, "field 'news_item_livestatus_audio'"), R.id.news_item_livestatus_audio, "field 'news_item_livestatus_audio'");
    }

    /**
     * Clears the same fields bind filled, so the holder no longer refers to the row's views.
     */
    @Override
    public void unbind(T target) {
        target.titleView = null;
        target.timeView = null;
        target.tagView = null;
        target.readCountView = null;
        target.source = null;
        target.image = null;
        target.news_item_image_title_space = null;
        target.deleteIconLayout = null;
        target.deleteDefalutView = null;
        target.deleteView = null;
        target.news_item_livestatus_image = null;
        target.news_item_livestatus_audio = null;
    }
}
