/*
 * Binds the four views that CommentReplyListActivity marks with @Bind. bind finds each required
 * view by layout id in the source and stores it in the matching field, casting all of them except
 * backBtn, which is kept as a plain View. unbind sets the four fields back to null. The ids here
 * must match the activity's @Bind annotations.
 */
package com.telvizo.founder.product.comment.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

@SuppressWarnings("unchecked")
public class CommentReplyListActivity$$ViewBinder<T extends CommentReplyListActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.contentInitProgressbar = finder.castView((View)finder.findRequiredView(source,R.id.content_init_progressbar,"field 'contentInitProgressbar'"),R.id.content_init_progressbar,"field 'contentInitProgressbar'");
        target.backBtn = (View) finder.findRequiredView(source,R.id.comment_back,"field 'backBtn'");
        target.replyList = finder.castView((View)finder.findRequiredView(source,R.id.reply_list,"field 'replyList'"),R.id.reply_list,"field 'replyList'");
        target.comment_layout = finder.castView((View)finder.findRequiredView(source,R.id.comment_layout,"field 'comment_layout'"),R.id.comment_layout,"field 'comment_layout'");
    }
    @SuppressWarnings("unchecked")
    @Override
    public void unbind(T target) {
        target.contentInitProgressbar = null;
        target.backBtn = null;
        target.replyList = null;
        target.comment_layout = null;

    }
}
