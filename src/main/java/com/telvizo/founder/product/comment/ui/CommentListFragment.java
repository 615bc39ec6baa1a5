/*
 * Shows one news item's comments as a single list: hot comments first, flagged as hot, then normal
 * comments. It supports pull-to-refresh, paging at the bottom of the list, a retry button and an
 * empty-state panel. The first visible load asks the presenter for hot comments. showComments
 * stores them and, unless normal comments are already held, calls requestComments;
 * showMoreComments stores each normal page and rebuilds the merged list. The flags isRefreshing,
 * isLoadingMore, isFirstLoad, hotLoaded and normalLoaded carry state across these callbacks, while
 * pageIndex and lastCommentId pick the next page; ids returned by CommentBlackManager are dropped
 * before rows reach the adapter.
 */
package com.telvizo.founder.product.comment.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.CommentBaseFragment;
import com.telvizo.founder.product.comment.adapter.CommentAdapter;
import com.telvizo.founder.product.comment.api.CommentPresenter;
import com.telvizo.founder.product.comment.api.CommentSubmitPresenter;
import com.telvizo.founder.product.comment.bean.Comment;
import com.telvizo.founder.product.comment.view.CommentView;
import com.telvizo.founder.product.comment.view.OnReasonSubmitListener;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.newsdetail.model.CommentBlackManager;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.widget.ListViewOfNews;
import com.telvizo.founder.product.widget.LoadMoreFooter;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class CommentListFragment extends CommentBaseFragment implements CommentAdapter.OnReplyListener, OnReasonSubmitListener, CommentView, ListViewOfNews.OnGetBottomListener, ListViewOfNews.LoadMoreListener {
    private String imageUrl;
    private String title;
    @Bind(R.id.comment_list)
    ListViewOfNews lvCommentList;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.layout_error)
    LinearLayout layout_error;
    @Bind(R.id.error_text)
    TextView nodataTextView;
    @Bind(R.id.btn_refresh)
    Button btn_refresh;
    private int isToPosition;
    private boolean isToReplyItem;
    private int discussClosedFlag;
    private int newsId;
    private boolean canReply;
    private int type;
    private Account account;
    private int offset;
    private boolean isPdf;
    private ReaderApplication readerApplication;
    private Boolean isInput;
    private String logTag = "CommentListFragment";
    private CommentAdapter commentAdapter;
    /**
     * Stays "0" when getAccount returns null. It keys the hidden-id lookup in
     * filterHiddenComments.
     */
    private String userId = "0";
    private int source = 0;
    /**
     * Empty means no response has reported a last id yet, and requestComments sends 0. Any other
     * value must parse as an int.
     */
    private String lastCommentId = "";
    private CommentPresenter presenter = null;

    private ArrayList<Comment> displayComments = new ArrayList<>();
    private ArrayList<Comment> hotComments = new ArrayList<>();
    private ArrayList<Comment> normalComments = new ArrayList<>();

    /**
     * Together these two flags decide when a merge runs. mergeComments and showMergedComments
     * clear both again.
     */
    private boolean hotLoaded = false;
    private boolean normalLoaded = false;

    private boolean hasMore = false;
    /**
     * Starts true so the first callbacks clear the old lists. showMergedComments sets it false
     * once a merged list is shown.
     */
    private boolean isRefreshing = true;
    private boolean isLoadingMore = false;
    private boolean isFirstLoad = false;
    private LoadMoreFooter footerView = null;
    /**
     * Number of leading hotComments entries that mergeComments marks as hot. showComments sets it
     * from hotComments.size().
     */
    private int hotCount = 0;
    private int replyCount = 0;

    /**
     * Page number sent with the next request. It grows by one per non-empty normal page and resets
     * to 0 on refresh or when a page comes back empty.
     */
    private int pageIndex = 0;

    @Override
    public void showLoading() {
        // The centre progress bar is used only for the first load; later loads show progress in
        // the footer alone.
        if (isFirstLoad) {
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }
        if (hasMore) {
            footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
        }
        footerView.setProgressVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        isToPosition = bundle.getInt("isToPosition");
        isToReplyItem = bundle.getBoolean("isToReyplyItem", false);
        bundle.getBoolean("", false);
        newsId = bundle.getInt("newsid");
        canReply = bundle.getBoolean("canReply", true);
        isPdf = bundle.getBoolean("isPdf", false);
        source = bundle.getInt("source", 0);
        // Falls back to the field's current value, which is 0 on a fresh fragment.
        discussClosedFlag = bundle.getInt("discussClosed", discussClosedFlag);
        // A PDF item always uses source 3, overriding any source that was passed in.
        if (isPdf) {
            source = 3;
        }
        type = bundle.getInt("type");
        isInput = bundle.getBoolean("isInput", false);
        imageUrl = bundle.getString("imageUrl");
        title = bundle.getString("title");
    }

    @Override
    protected void onFirstUserVisible() {
        LogUtil.debug("onFirstUserVisible: ");
        isRefreshing = true;
        presenter = new CommentPresenter(this);
        presenter.start();
        // isFirstLoad makes showLoading show the centre progress bar, and makes the first merge
        // swap that bar for the list.
        isFirstLoad = true;
        nodataTextView.setText("抱歉,暂无评论可显示...");
        // the hot comments first: showComments then asks for the newest
        presenter.loadComments(CommentPresenter.getHotCommentsUrl(newsId, source));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_list;
    }

    @Override
    protected void initViewsAndEvents() {
        LogUtil.debug("initViewsAndEvents: ");
        // userId has to be known before filterHiddenComments runs, because it keys the hidden-id
        // lookup.
        account = getAccount();
        if (account != null) {
            userId = "" + account.getMember().getUserid();
        }
        footerView = new LoadMoreFooter(context);
        footerView.setTextView(context.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
        readerApplication = ReaderApplication.getInstance();
        displayComments = filterHiddenComments(displayComments);
        // The adapter starts with the list given here. Later results reach it through setComments.
        commentAdapter = new CommentAdapter(readerApplication, context, displayComments, hotCount, replyCount, userId, this,imageUrl,title,discussClosedFlag,themeColor,this);
        lvCommentList.setAdapter(commentAdapter);
        // The fragment itself receives both list listeners; its onRefresh and onLoadMore drive
        // reloading and paging.
        lvCommentList.setonRefreshListener(this);
        lvCommentList.setOnGetBottomListener(this);
        submitPresenter = new CommentSubmitPresenter(this, readerApplication);
        // 重新加载
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void showComments(ArrayList<Comment> hotLists) {
        // Handles the hot-comment result. On a refresh, both hotComments and the shown list start
        // empty. If normal comments are already held, the two are merged and shown; otherwise the
        // normal list is requested next.
        hotLoaded = true;
        if (isRefreshing) {
            hotComments.clear();
            displayComments.clear();
        }
        if (hotLists != null) {
            hotComments.addAll(hotLists);
        }
        // hotCount follows the whole stored hot list, and mergeComments walks that list by this
        // count.
        hotCount = hotComments.size();
        if (normalLoaded && hotLoaded) {
            LogUtil.log(TAG, TAG + "AAA-getHotCommentsData-0-" + displayComments.size());
            displayComments = mergeComments(hotComments, normalComments);
            LogUtil.log(TAG, TAG + "AAA-getHotCommentsData-1-" + displayComments.size());
            showMergedComments(displayComments);
            if (displayComments != null && displayComments.size() > 0) {
                commentAdapter.notifyDataSetChanged();
            } else {
                // No comments at all: hide the list and the progress bar, and show the error panel
                // with its refresh button.
                lvCommentList.setVisibility(View.GONE);
                contentInitProgressbar.setVisibility(View.GONE);
                layout_error.setVisibility(View.VISIBLE);
            }
        } else {
            requestComments();
        }
    }

    @Override
    public void showReplies(ArrayList<Comment> replyList) {
        // 不需要实现
    }

    /**
     * 以下方法是由于有黑名单功能,因此当获取到列表并解析成bean之后将已经黑名单的评论id搜索出来,在adapter之前将结果删除
     */
    public ArrayList<Comment> filterHiddenComments(ArrayList<Comment> comments) {
        // Works on the given list in place and returns that same list. For each hidden id it
        // removes the first top-level comment with that id. For a comment without that id, it
        // drops a matching reply from that comment's topDiscuss list. Example: hidden id 42 that
        // is a reply under comment 7 is removed from comment 7's list, and comment 7 stays. Any
        // exception stops the filtering and returns the partly filtered list; a null list comes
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
                exit:
                for (int i = 0; i < comments.size(); i++) {
                    if (comments.get(i).getId() == hiddenCommentId) {
                        comments.remove(comments.get(i));
                        // Only one top-level match per hidden id is removed; the labelled break
                        // ends the scan for this id.
                        break exit;
                    } else if (comments.get(i).getTopDiscuss() != null) {
                        ArrayList<Comment> tempList = comments.get(i).getTopDiscuss().getList();
                        if (tempList == null || tempList.size() <= 0) {
                            continue;
                        }
                        for (Comment child : tempList) {
                            if (child.getId() != hiddenCommentId) {
                                continue;
                            }
                            // rootId is the current comment's own id, so the search below finds
                            // the first comment carrying that id.
                            int rootId = comments.get(i).getId();
                            for (int j = 0; j < comments.size(); j++) {
                                if (comments.get(j).getId() == rootId) {
                                    comments.get(j).getTopDiscuss().getList().remove(child);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return comments;
    }

    @Override
    public void showMoreComments(ArrayList<Comment> normalLists) {
        // Handles a page of normal comments. Both flags are set here, so the merge below runs on
        // every call. On refresh, the page count and the stored lists restart. A non-empty page is
        // appended and advances pageIndex; an empty one resets pageIndex and shows the error panel
        // until the merge decides what to show. Example: 2 stored hot comments plus a first page
        // of 10 give 12 rows, with the first 2 marked hot.
        normalLoaded = true;
        hotLoaded = true;
        lvCommentList.onRefreshComplete();
        if (isRefreshing) {
            pageIndex = 0;
            // 下面重置
            normalComments.clear();
            displayComments.clear();
        }

        if (normalLists != null && normalLists.size() > 0) {
            pageIndex++;
            normalComments.addAll(normalLists);
            // When paging, the new rows reach the adapter at once. The merge below then rebuilds
            // the list from all held hot and normal comments.
            if (isLoadingMore) {
                isLoadingMore = false;
                displayComments.addAll(normalLists);
                displayComments = filterHiddenComments(displayComments);
                commentAdapter.setComments(displayComments, hotComments.size());
            }
        } else {
            pageIndex = 0;
            contentInitProgressbar.setVisibility(View.GONE);
            layout_error.setVisibility(View.VISIBLE);
        }
        // 合并
        if (normalLoaded && hotLoaded) {
            LogUtil.log(TAG, TAG + "AAA-getNomalCommentsData-0-" + displayComments.size());
            displayComments = mergeComments(hotComments, normalComments);
            LogUtil.log(TAG, TAG + "AAA-getNomalCommentsData-1-" + displayComments.size());
            showMergedComments(displayComments);
            if (displayComments != null && displayComments.size() > 0) {
                lvCommentList.setVisibility(View.VISIBLE);
                layout_error.setVisibility(View.GONE);
                commentAdapter.notifyDataSetChanged();
            } else {
                lvCommentList.setVisibility(View.GONE);
                contentInitProgressbar.setVisibility(View.GONE);
                layout_error.setVisibility(View.VISIBLE);
            }
        }
    }

    // 热门评论在前(标记为热门),普通评论在后
    private ArrayList<Comment> mergeComments(ArrayList<Comment> hots, ArrayList<Comment> normals) {
        // Builds a fresh list and leaves hots and normals unchanged, except that the first
        // hotCount hot entries are marked hot; hotCount must not exceed hots.size(). It also
        // clears both loaded flags and, on the first load, replaces the progress bar with the
        // list.
        normalLoaded = false;
        hotLoaded = false;
        if (isFirstLoad) {
            lvCommentList.setVisibility(View.VISIBLE);
            contentInitProgressbar.setVisibility(View.GONE);
            layout_error.setVisibility(View.GONE);
            isFirstLoad = false;
        }
        if (isRefreshing) {
            lvCommentList.onRefreshComplete();
        }
        ArrayList<Comment> merged = new ArrayList<>();
        for (int i = 0; i < hotCount; i++) {
            hots.get(i).setIsHotComment(true);
            merged.add(hots.get(i));
        }
        merged.addAll(normals);
        return merged;
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showException(String runtimeExceptionMessage) {
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showResult(boolean moreAvailable, String lastCommentId) {
        // Stores the paging state from the latest response. hasMore gates onLoadMore and the
        // footer text, and lastCommentId feeds the next requestComments. The list footer is kept
        // while more pages exist; the adapter's own footer shows only when none remain.
        hasMore = moreAvailable;
        this.lastCommentId = lastCommentId;
        updateFooter(moreAvailable);

        if (!moreAvailable) {
            commentAdapter.setFooterVisible(true);
        } else {
            commentAdapter.setFooterVisible(false);
        }
    }

    private void showMergedComments(ArrayList<Comment> mdata) {
        // Ends a load cycle. It clears the flags so the next results start a new merge, and clears
        // isRefreshing so later pages add to the lists instead of replacing them. Callers pass
        // displayComments itself, so filtering it in place also filters mdata before it reaches
        // the adapter.
        normalLoaded = false;
        hotLoaded = false;
        isRefreshing = false;
        LogUtil.log(TAG, TAG + ":" + "mCommentData" + ":" + mdata.size());
        displayComments = filterHiddenComments(displayComments);
        commentAdapter.setComments(mdata, hotComments.size());
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Restarts from page 0 with no last id. Only the normal list is re-requested, and the hot
        // comments already held are reused in the merge.
        isRefreshing = true;
        isLoadingMore = false;
        offset = 0;
        pageIndex = 0;
        lastCommentId = "";
        requestComments();
    }

    // 拖到底部监听方法--加载更多
    @Override
    public void onLoadMore() {
        isRefreshing = false;
        isLoadingMore = true;
        // Nothing is requested once a response said no more pages exist. isLoadingMore stays set
        // until a non-empty page arrives or a refresh clears it.
        if (hasMore) {
            offset += normalComments.size();
            requestComments();
        }
    }

    // 加载更多view
    private void updateFooter(boolean hasMore) {
        if (hasMore) {
            footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
            // Adds the footer only when the list does not already report exactly one footer, so
            // repeated results do not stack copies.
            if (lvCommentList.getFooterViewsCount() != 1) {
                lvCommentList.addFooterView(footerView);
            }
        } else {
            lvCommentList.removeFooterView(footerView);
        }
    }

    private void requestComments() {
        // 首次请求时还没有页码,按0处理
        int lastId = "".equals(lastCommentId) ? 0 : Integer.parseInt(lastCommentId);
        presenter.loadFirstPage(presenter.getAllCommentsUrl(newsId, type, source, pageIndex, lastId));
    }

    @Override
    public void onReply(Object result) {
        // The reply targets the tapped comment's id within this news item and uses its author's
        // formatted name; the input is opened before the dialog is shown.
        Comment comment = (Comment) result;
        String toName = "" + DeviceUtil.formatUserName(comment.getUserName());
        setReplyInfo(comment.getId(), newsId + "", "0", toName);
        showCommentInput(true);

        commentDialog.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the presenter so it no longer reports to this detached fragment.
        if (presenter != null) {
            presenter.detach();
        }
        presenter = null;
    }

    /**
     * 提交评论结果
     */
    @Override
    public void onSubmit(String result) {
        // A non-empty result reloads the list from the first page so the new comment can be
        // fetched.
        if (!StringUtils2.isEmpty(result)) {
            onRefresh();
            ToastUtil.showShortToast(context, "");
        } else {
            ToastUtil.showShortToast(context, "");
        }
    }

}
