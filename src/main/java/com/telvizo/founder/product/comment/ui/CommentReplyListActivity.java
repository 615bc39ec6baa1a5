/*
 * Shows the replies under one parent comment, with a back button, a bottom box that opens the
 * reply dialog, and paging when scrolling stops at the end of the list. Arguments choose the
 * parent, the news item and the source. initData creates the presenter and requests page 0, and
 * showReplies fills the adapter after hidden ids are dropped. showResult records whether more
 * pages exist, which the scroll listener checks before asking for the next page; between onCreate
 * and onDestroy the activity listens on the default EventBus and closes when a ReplyAdapter event
 * is posted.
 */
package com.telvizo.founder.product.comment.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.CommentBaseActivity;
import com.telvizo.founder.product.comment.adapter.ReplyAdapter;
import com.telvizo.founder.product.comment.api.CommentPresenter;
import com.telvizo.founder.product.comment.api.CommentSubmitPresenter;
import com.telvizo.founder.product.comment.bean.Comment;
import com.telvizo.founder.product.comment.view.CommentView;
import com.telvizo.founder.product.comment.view.OnReasonSubmitListener;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.newsdetail.model.CommentBlackManager;
import com.telvizo.founder.product.util.ColumnHelper;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.widget.LoadMoreFooter;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评论回复
 */
public class CommentReplyListActivity extends CommentBaseActivity implements ReplyAdapter.ReplyCallback, OnReasonSubmitListener, CommentView, ColumnHelper {
    private int type;
    private String nextPageKey;
    private String newsId;
    private boolean isPdf;
    private String imageUrl;
    private String title;
    private Comment parentComment;
    private int source;
    private LoadMoreFooter replyFooter;
    private ArrayList<Comment> replies = new ArrayList<>();
    private int discussClosed = 0;
    /**
     * Read from the app's discussion config; the value 2 hides the input box.
     */
    private int auditType = 0;
    private boolean showAnonymous = false;
    private boolean showCount = true;
    /**
     * readArguments overwrites this from the "isDiscuss" argument, which defaults to false when
     * absent.
     */
    private boolean isDiscuss = true;
    private boolean commentBoxVisible = true;// 底部输入框是否可见
    private CommentPresenter commentPresenter;
    private ReplyAdapter replyAdapter;
    /**
     * Page requested next. It starts at 0, grows by one per scroll-triggered load, and resets to 0
     * after a successful submit.
     */
    private int pageIndex;
    /**
     * Starts true so the first scroll to the end can ask for another page before any response is
     * recorded.
     */
    private boolean hasMore = true;
    /**
     * Stays null when getAccount returns null. It keys the hidden-id lookup.
     */
    private String userId;
    @Bind(R.id.comment_back)
    View backBtn;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.comment_layout)
    RelativeLayout comment_layout;
    @Bind(R.id.reply_list)
    ListView replyList;
    Bundle arguments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        // Config values override the field defaults only when the app has a discussion config.
        if(app.discussConfig != null) {
            auditType = app.discussConfig.getAuditType();
            showAnonymous = app.discussConfig.isShowAnonymous();
            showCount = app.discussConfig.isShowCount();
        }
        if (auditType != 2) { // 显示输入框
            comment_layout.setVisibility(View.VISIBLE);
            if (isDiscuss) { // 显示状态
                comment_layout.setVisibility(View.VISIBLE);
                commentBoxVisible = true;
            } else {// 不显示状态
                comment_layout.setVisibility(View.INVISIBLE);
                commentBoxVisible = false;
            }
        } else {// 隐藏输入框
            comment_layout.setVisibility(View.INVISIBLE);
            commentBoxVisible = false;
        }
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentInput(true);
                commentDialog.show();
            }
        });
        // The footer is added hidden before any adapter is set, so the list counts it as its last
        // row.
        replyFooter = new LoadMoreFooter(this);
        replyFooter.setTextView("");
        replyFooter.setGravity(Gravity.CENTER);
        replyFooter.setBackgroundResource(R.drawable.list_footer_view_bg);
        replyFooter.setVisibility(View.GONE);
        replyList.addFooterView(replyFooter);
        replyList.setHeaderDividersEnabled(false);
        replyList.setDivider(null);
        replyList.setDividerHeight(0);
        replyList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // getCount includes the footer row, so the check fires when the footer is the
                    // last visible position. Example: 10 replies plus the footer give a count of
                    // 11, and the request fires at last position 10.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1) && hasMore) {
                        loadMoreReplies();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void initData() {
        // userId must be set before any replies are filtered.
        Account account = getAccount();
        if (account != null) {
            userId = "" + account.getMember().getUserid();
        }
        commentPresenter = new CommentPresenter(this);
        commentPresenter.setCallback(this);
        commentPresenter.start();
        submitPresenter = new CommentSubmitPresenter(this, app);
        // The adapter receives the replies list that showReplies refills.
        requestReplies();
        replyAdapter = new ReplyAdapter(this, replies, parentComment, discussClosed, imageUrl, title, themeColor, isGrayMode, commentPresenter, this);
        replyList.setAdapter(replyAdapter);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    private void requestReplies() {
        // parentId comes from readArguments; the URL carries the current pageIndex and source.
        commentPresenter.loadNextPage(commentPresenter.getReplyUrl(parentId, pageIndex, source));
    }


    private void loadMoreReplies() {
        pageIndex++;
        requestReplies();
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // Keeps the bundle and reads the parent id, the news id as a string under "theNewsID", and
        // the parent comment. A PDF item always uses source 3, and currentNewsId and newsType are
        // copied from newsId and type.
        this.arguments = arguments;
        parentId = this.arguments.getInt("parentId");
        isPdf = this.arguments.getBoolean("isPdf", false);
        source = this.arguments.getInt("source");
        newsId = this.arguments.getString("theNewsID");
        currentNewsId = newsId;
        discussClosed = this.arguments.getInt("discussClosed");
        isDiscuss = this.arguments.getBoolean("isDiscuss", false);
        type = this.arguments.getInt("type");
        newsType = type + "";
        if (isPdf) {
            source = 3;
        }
        imageUrl = this.arguments.getString("imageUrl");
        title = this.arguments.getString("title");
        parentComment = (Comment) this.arguments.getSerializable("parentComment");
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void showLoading() {
        contentInitProgressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showComments(ArrayList<Comment> comments) {
    }

    @Override
    public void showReplies(ArrayList<Comment> replyList) {
        // A null list keeps the current replies. Otherwise the delivered list replaces, rather
        // than extends, what is shown, and hidden ids are removed before the adapter sees it.
        if (replyList != null) {
            replies.clear();
            replies.addAll(replyList);
            replies = filterHiddenReplies(replies);
            replyAdapter.setComments(replies);
            replyAdapter.notifyDataSetChanged();
        }
    }

    public ArrayList<Comment> filterHiddenReplies(ArrayList<Comment> comments) {
        // Removes from the given list, in place, the first reply whose id matches each hidden id
        // for this user and news item, then returns the same list. Replies are matched only on
        // their own id. Example: hidden ids 5 and 9 over replies 3, 5 and 9 leave only 3. An
        // exception stops the filtering and returns what was filtered so far; a null list comes
        // back as null.
        ArrayList<Integer> hiddenCommentIds = CommentBlackManager.getInstance().getBlackCommentIds(userId, newsId + "");
        if (hiddenCommentIds == null || hiddenCommentIds.size() == 0) {
            return comments;
        }
        try {
            for (int hiddenCommentId : hiddenCommentIds) {
                if (comments == null) {
                    return comments;
                }
                for (int i = 0; i < comments.size(); i++) {
                    if (comments.get(i).getId() == hiddenCommentId) {
                        comments.remove(comments.get(i));
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return comments;
    }

    @Override
    public void showMoreComments(ArrayList<Comment> Comments) {

    }

    @Override
    public void showError(String resultMsg) {

    }

    @Override
    public void showException(String runtimeExceptionMessage) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showResult(boolean hasMore, String nextPageKey) {
        // hasMore gates the scroll listener's next-page request.
        this.hasMore = hasMore;
        this.nextPageKey = nextPageKey;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_reply_list_activity;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishSelf(ReplyAdapter tempAdapter) {
        finish();
    }

    @Override
    public void onSubmit(String result) {
        // A non-empty result reloads from page 0, and because showReplies replaces the list, the
        // screen then shows that first page.
        if (!StringUtils2.isEmpty(result)) {
            pageIndex = 0;
            requestReplies();
            ToastUtil.showShortToast(context, "");
        } else {
            ToastUtil.showShortToast(context, "");
        }
    }

    @Override
    public void onResult(Object result) {
        // Opens the reply dialog aimed at the tapped reply, using its id as the target within this
        // news item and its author's formatted name.
        Comment comment = (Comment) result;
        String toName = "" + DeviceUtil.formatUserName(comment.getUserName());
        setReplyInfo(comment.getId(), newsId + "", "0", toName);
        showCommentInput(true);
        commentDialog.show();
    }

    @Override
    public void onItemClick(int type, int position, View view) {

    }
}
