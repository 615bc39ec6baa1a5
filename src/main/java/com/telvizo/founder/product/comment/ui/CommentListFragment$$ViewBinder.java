/*
 * Copies the five views that CommentListFragment marks with @Bind into its fields. bind looks up
 * each view by layout id in the given source, requires it to be present, and casts it to the
 * field's type. unbind sets the same five fields back to null, so the fragment holds no view
 * references afterwards. The id and field pairs here must stay in step with the fragment's @Bind
 * annotations.
 */
package com.telvizo.founder.product.comment.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

@SuppressWarnings("unchecked")
public class CommentListFragment$$ViewBinder<T extends CommentListFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The message string names the field, so a failed lookup reports which binding had no
        // view.
        target.lvCommentList = finder.castView((View)finder.findRequiredView(source,R.id.comment_list,"field 'lvCommentList'"),R.id.comment_list,"field 'lvCommentList'");
        target.contentInitProgressbar = finder.castView((View)finder.findRequiredView(source,R.id.content_init_progressbar,"field 'contentInitProgressbar'"),R.id.content_init_progressbar,"field 'contentInitProgressbar'");
        target.layout_error = finder.castView((View) finder.findRequiredView(source,R.id.layout_error,"field 'layout_error'"),R.id.layout_error,"field 'layout_error'");
        target.nodataTextView = finder.castView((View)finder.findRequiredView(source,R.id.error_text,"field 'nodataTextView'"),R.id.error_text,"field 'nodataTextView'");
        target.btn_refresh = finder.castView((View)finder.findRequiredView(source,R.id.btn_refresh,"field 'btn_refresh'"),R.id.btn_refresh,"field 'btn_refresh'");


    }
    @SuppressWarnings("unchecked")
    @Override
    public void unbind(T target) {
        target.lvCommentList = null;
        target.contentInitProgressbar = null;
        target.layout_error = null;
        target.nodataTextView = null;
        target.btn_refresh = null;
    }
}
