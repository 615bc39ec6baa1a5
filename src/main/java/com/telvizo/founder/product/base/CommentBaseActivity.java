package com.telvizo.founder.product.base;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.telvizo.founder.product.comment.api.CommentSubmitPresenter;
import com.telvizo.founder.product.comment.view.ProgressView;

/**
 * An article screen that takes comments: commentDialog is the comment box. A screen passes the
 * article with initCommentDialog(args), picks the answered comment with setReplyInfo and the mode
 * with showCommentInput(isReply), then shows commentDialog. The post goes through submitPresenter
 * (the screen's, or one the base makes) and ends in onCommentSubmitted(posted).
 * loadDetailData() runs after initData() to fetch the article.
 */
public abstract class CommentBaseActivity extends BaseActivity implements ProgressView {

    protected CommentSubmitPresenter submitPresenter;
    protected CommentInputDialog commentDialog;
    /** The article (its id and type) and the comment that the screen's comments belong to. */
    protected String currentNewsId;
    protected String newsType;
    protected int parentId;
    /** Set while the screen is in the background. */
    protected boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSecretMode()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        loadDetailData();
        onPostCreateExtra(savedInstanceState);
    }

    /** The comment box; made on first use. */
    private CommentInputDialog dialog() {
        if (commentDialog == null) {
            commentDialog = new CommentInputDialog(this);
        }
        if (submitPresenter == null) {
            submitPresenter = new CommentSubmitPresenter(this, app);
        }
        commentDialog.setPresenter(submitPresenter);
        return commentDialog;
    }

    /** Sets the article the comment box posts to ("newsid", "source", "type"). */
    protected void initCommentDialog(Bundle args) {
        dialog().setArticle(args);
    }

    /** The comment that a reply answers. */
    protected void setReplyInfo(int parentId, String rootId, String sourceType, String toName) {
        dialog().setReplyInfo(parentId, rootId, sourceType, toName);
    }

    /** Readies the comment box to reply (true) or to comment on the article (false). */
    protected void showCommentInput(boolean isReply) {
        dialog().setReplyMode(isReply);
    }

    /** Whether the screen keeps screenshots out (FLAG_SECURE). */
    protected boolean isSecretMode() {
        return false;
    }

    /** Fetches the article shown; called after initData(). */
    protected void loadDetailData() {
    }

    /** Called last in onCreate, with the saved state. */
    protected void onPostCreateExtra(Bundle savedInstanceState) {
    }

    /** A comment was posted (true) or refused (false). */
    public void onCommentSubmitted(boolean posted) {
    }

    /** The CommentSubmitPresenter's outcome. */
    @Override
    public void showLoading(boolean posted) {
        Toast.makeText(this, posted ? "评论成功" : "评论失败", Toast.LENGTH_SHORT).show();
        if (posted && commentDialog != null) {
            commentDialog.onPosted();
        }
        onCommentSubmitted(posted);
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onDestroy() {
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.dismiss();
        }
        super.onDestroy();
    }
}
