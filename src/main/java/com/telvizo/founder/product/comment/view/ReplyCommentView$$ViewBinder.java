/*
 * Butter Knife binder for ReplyCommentView. bind looks up reply_comment_list in the source and
 * fails if it is absent, then casts the view to MyListView and stores it in the target's field.
 * unbind sets that field back to null.
 */
package com.telvizo.founder.product.comment.view;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.MyListView;

//
// Generated code. Do not modify!
//
public class ReplyCommentView$$ViewBinder<T extends com.telvizo.founder.product.comment.view.ReplyCommentView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reply_comment_list, "field 'replyCommentList'");
    target.replyCommentList = (MyListView) finder.castView(view, R.id.reply_comment_list, "field 'replyCommentList'");
  }

  @Override public void unbind(T target) {
    target.replyCommentList = null;
  }
}
