/*
 * Callbacks a view implements to receive a boolean result with a message, and lists of Comment
 * objects for comments, more comments and replies.
 */
package com.telvizo.founder.product.comment.view;

import com.telvizo.founder.product.comment.bean.Comment;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;

public interface CommentView extends BaseView {
    void showResult(boolean result, String message);

    void showComments(ArrayList<Comment> comments);

    void showMoreComments(ArrayList<Comment> comments);

    void showReplies(ArrayList<Comment> replies);
}
