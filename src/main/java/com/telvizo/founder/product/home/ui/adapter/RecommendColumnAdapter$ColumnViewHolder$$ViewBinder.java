/*
 * Finds each view of one column row by its resource id and assigns it to the corresponding field
 * of RecommendColumnAdapter.ColumnViewHolder, casting it to the field's type; unbind sets every
 * field back to null. findRequiredView fails when an id is absent from the inflated row, and the
 * quoted field name identifies which field caused it. bind must complete before the adapter reads
 * any of these fields.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.view.NewUIRoundImageView;

public class RecommendColumnAdapter$ColumnViewHolder$$ViewBinder<T extends RecommendColumnAdapter.ColumnViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.column_iamge, "field 'columnImage'");
        target.columnImage = finder.castView(view, R.id.column_iamge, "field 'columnImage'");
        view = finder.findRequiredView(source, R.id.column_title, "field 'columnName'");
        target.columnName = finder.castView(view, R.id.column_title, "field 'columnName'");
        view = finder.findRequiredView(source, R.id.rssCount, "field 'rssCount'");
        target.rssCount = finder.castView(view, R.id.rssCount, "field 'rssCount'");
        view = finder.findRequiredView(source, R.id.addsubscribe_right_fl, "field 'subscribeLayout'");
        target.subscribeLayout = finder.castView(view, R.id.addsubscribe_right_fl, "field 'subscribeLayout'");
        view = finder.findRequiredView(source, R.id.addsubscribe_right_add, "field 'addView'");
        target.addView = finder.castView(view, R.id.addsubscribe_right_add, "field 'addView'");
        view = finder.findRequiredView(source, R.id.addsubscribe_right_cancel, "field 'cancleView'");
        target.cancleView = finder.castView(view, R.id.addsubscribe_right_cancel, "field 'cancleView'");
        view = finder.findRequiredView(source, R.id.column_layout, "field 'layout'");
        // layout is declared as a plain View, so the found view is stored without a cast.
        target.layout = view;
    }

    @Override
    public void unbind(T target) {
        // Clears all seven references so the holder no longer points at the row's views after
        // unbinding.
        target.columnImage = null;
        target.columnName = null;
        target.rssCount = null;
        target.subscribeLayout = null;
        target.addView = null;
        target.cancleView = null;
        target.layout = null;
    }
}
