/*
 * Wires the fragment's five view fields to views found by id in the given source, and clears them
 * again on unbind. Each lookup is required and is then cast to the field's type, so a layout that
 * lacks any of these ids fails inside bind rather than at first use.
 */
package com.telvizo.founder.product.video;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class VideoCommentListFragment$$ViewBinder<T extends VideoCommentListFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Holds each id so that the lookup and the cast report the same one; the first field
        // passes its id directly instead.
        int id = 0;
        view = (View) finder.findRequiredView(source, R.id.comment_list, "field 'lvCommentList'");
        target.lvCommentList = finder.castView(view, R.id.comment_list, "field 'lvCommentList'");
        id = R.id.content_init_progressbar;
        view = (View) finder.findRequiredView(source, id, "field 'contentInitProgressbar'");
        target.contentInitProgressbar = finder.castView(view, id,
                "field 'contentInitProgressbar'");
        id = R.id.layout_error;
        view = (View) finder.findRequiredView(source, id, "field 'layout_error'");
        target.layout_error = finder.castView(view, id, "field 'layout_error'");
        id = R.id.error_text;
        view = (View) finder.findRequiredView(source, id, "field 'nodataTextView'");
        target.nodataTextView = finder.castView(view, id, "field 'nodataTextView'");
        id = R.id.btn_refresh;
        view = (View) finder.findRequiredView(source, id, "field 'btn_refresh'");
        target.btn_refresh = finder.castView(view, id, "field 'btn_refresh'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field that bind set, so any code touching these views after unbind must
        // expect null.
        target.lvCommentList = null;
        target.contentInitProgressbar = null;
        target.layout_error = null;
        target.nodataTextView = null;
        target.btn_refresh = null;
    }

}
