package com.telvizo.founder.product.base;

import android.widget.Toast;

import com.telvizo.founder.product.comment.api.CommentSubmitPresenter;
import com.telvizo.founder.product.comment.view.ProgressView;

/**
 * A comment list fragment that takes comments and replies: commentDialog is the comment box. The
 * fragment picks the answered comment with setReplyInfo and the mode with showCommentInput, then
 * shows commentDialog; the post goes through submitPresenter (the fragment's, or one the base
 * makes) and ends in onCommentSubmitted(posted).
 */
public abstract class CommentBaseFragment extends BaseFragment implements ProgressView {

    protected CommentSubmitPresenter submitPresenter;
    protected CommentInputDialog commentDialog;

    private CommentInputDialog dialog() {
        if (commentDialog == null) {
            commentDialog = new CommentInputDialog(context);
            commentDialog.setArticle(getArguments());
        }
        if (submitPresenter == null) {
            submitPresenter = new CommentSubmitPresenter(this, readApp);
        }
        commentDialog.setPresenter(submitPresenter);
        return commentDialog;
    }

    /** The comment that a reply answers. */
    protected void setReplyInfo(int parentId, String rootId, String sourceType, String toName) {
        dialog().setReplyInfo(parentId, rootId, sourceType, toName);
    }

    /** Readies the comment box to reply (true) or to comment on the article (false). */
    protected void showCommentInput(boolean isReply) {
        dialog().setReplyMode(isReply);
    }

    /** A comment was posted (true) or refused (false). */
    public void onCommentSubmitted(boolean posted) {
    }

    /** The CommentSubmitPresenter's outcome. */
    @Override
    public void showLoading(boolean posted) {
        if (context != null) {
            Toast.makeText(context, posted ? "评论成功" : "评论失败", Toast.LENGTH_SHORT).show();
        }
        if (posted && commentDialog != null) {
            commentDialog.onPosted();
        }
        onCommentSubmitted(posted);
    }

    @Override
    public void onDestroyView() {
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.dismiss();
        }
        super.onDestroyView();
    }
}
