/*
 * Shows a news item's comments, built from two requests to a CommentPresenter: one for hot
 * comments and one for a page of flat (normal) comments. The presenter answers through
 * showComments for hot results and showMoreComments for normal ones, and each sets its own loaded
 * flag. Only when both flags are set does mergeComments put up to hotCommentCount hot comments
 * ahead of the normal ones, and showComments2 then drops blocked comments and hands the list to
 * the LiveCommentAdapter. loadData and onRefresh reset the paging state and fire both requests,
 * while onLoadMore asks only for the next normal page. showResult reports whether more pages
 * exist, which drives the footer and load-more.
 */
package com.telvizo.founder.product.newsdetail;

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
import com.telvizo.founder.product.comment.view.OnReasonSubmitListener;
import com.telvizo.founder.product.comment.view.CommentView;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.newsdetail.adapter.LiveCommentAdapter;
import com.telvizo.founder.product.newsdetail.model.CommentBlackManager;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.widget.ListViewOfNews;
import com.telvizo.founder.product.widget.LoadMoreFooter;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class LiveCommentListFragment extends CommentBaseFragment implements CommentAdapter.OnReplyListener, OnReasonSubmitListener, CommentView, LiveCommentAdapter.LiveCommentItemListener, ListViewOfNews.OnGetBottomListener, ListViewOfNews.LoadMoreListener {

    /**
     * 回复列表
     */
    @Bind(R.id.comment_list)
    ListViewOfNews lvCommentList;

    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;

    @Bind(R.id.tv_no_data)
    TextView nodataTextView;

    @Bind(R.id.layout_error)
    LinearLayout layout_error;

    @Bind(R.id.btn_refresh)
    Button btn_refresh;

    /**
     * 新闻id,取回复列表的时候用到
     */
    private int newsId;

    private boolean isPdf;
    private int type;

    /**
     * 是否可以回复
     */
    private boolean canReply;

    private int source = 0;// 来源, pdf 时为 3
    /**
     * Stays "0" unless initViewsAndEvents finds a logged-in account; it keys the block-list lookup
     * and is passed to the adapter.
     */
    private String userId = "0";
    /**
     * Cursor sent with each flat-comments request: reset to "0" on refresh and replaced by the
     * value showResult receives.
     */
    private String lastCommentId = "0";
    private CommentPresenter presenter = null;
    private Account account;
    private ReaderApplication application;
    /**
     * The list the adapter shows; it is replaced by a new merged list each time both responses are
     * in.
     */
    private ArrayList<Comment> commentList = new ArrayList<>();
    private ArrayList<Comment> hotComments=new ArrayList<Comment>();
    private ArrayList<Comment> normalComments=new ArrayList<Comment>();
    /**
     * Record which of the paired hot/normal responses has arrived since the last merge;
     * mergeComments and showComments2 clear both, so each merge needs a fresh pair.
     */
    private boolean hotLoaded=false;
    private boolean normalLoaded=false;
    // 加载更多的偏移量
    private int pageOffset;
    private boolean hasMore = false;
    /**
     * While true, the next callbacks clear the collected lists before adding; showComments2 sets
     * it false after the first merge so later pages append.
     */
    private boolean isRefresh = true;
    /**
     * Makes showMoreComments append the arriving page to the shown list at once.
     */
    private boolean isLoadMore = false;
    // 首次加载
    private boolean isFirstLoad = false;
    private LoadMoreFooter footerView = null;
    private int pageIndex=0;//热评+时评 方式中普通评论的页码
    private CommentAdapter commentAdapter;
    private boolean showLiveAdapter;
    private LiveCommentAdapter liveAdapter;
    /**
     * Passed to the adapter when setupAdapter creates it; 0 until setTextSize is called.
     */
    private int textSize=0;
    private String imageUrl;
    private String title;

    @Override
    public void showLoading() {
        // The big spinner appears only on first load and the "loading" text only when more pages
        // exist, but the footer progress is always shown.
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
    protected void readArguments(Bundle arguments) {
        // getInt with no default yields 0 when "newsid" or "type" is absent.
        newsId = arguments.getInt("newsid");
        canReply = arguments.getBoolean("canReply", true);
        isPdf = arguments.getBoolean("isPdf", false);
        showLiveAdapter = arguments.getBoolean("showLiveAdapter",false);
        source = arguments.getInt("source",0);
        // A pdf always uses source 3, overriding any "source" argument.
        if(isPdf)
            source=3;
        type = arguments.getInt("type");
        isInput=arguments.getBoolean("isInput",false);
        imageUrl= arguments.getString("imageUrl");
        title=arguments.getString("title");

    }
    @Override
    protected int getLayoutId() {
        return R.layout.live_comment_list;
    }

    @Override
    protected void loadData() {
        // A new presenter is made on each call; loadHotComments and requestComments both use it,
        // so this has to come first.
        presenter = new CommentPresenter(this);
        presenter.start();
        //loadFirstPage
        isFirstLoad = true;
        isRefresh = true;
        isLoadMore = false;
        pageOffset = 0;
        lastCommentId = "0";
        //加载热评
        loadHotComments();
        //get pageIndex reset
        pageIndex=0;

        if (commentList != null && commentList.size() > 0) {
            commentList.clear();
        }
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }

            // Runs with pageIndex 0 and lastCommentId "0" set above, so the first flat page is
            // requested.
            requestComments();

    }
    @Override
    protected void initViewsAndEvents() {
        // Must run before setupAdapter, because the adapter receives userId.
        account = getAccount();
        if (null != account && null != account.getData()) {
            userId = "" + account.getData().getId();
        }

        footerView = new LoadMoreFooter(context);
        footerView.setTextView(context.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);

        // Set before setupAdapter, which passes application into the adapter.
        application = ReaderApplication.getInstance();

        setupAdapter();
        lvCommentList.setonRefreshListener(this);
        lvCommentList.setOnGetBottomListener(this);
        // submitPresenter is a base-class field; it gets this fragment as its view.
        submitPresenter = new CommentSubmitPresenter(this, application);
        //点击重新加载
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button runs the same full reload as pull-to-refresh.
                onRefresh();
            }
        });
    }
    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }
    private Boolean isInput;
    /**
     * Filters blocked comments out of the current list, then builds a new LiveCommentAdapter;
     * textSize, imageUrl and title are taken as they stand at this call.
     */
    public void setupAdapter() {
        commentList=filterBlockedComments(commentList);
        liveAdapter=new LiveCommentAdapter(context,commentList,this,application, themeColor, userId,this,imageUrl,title,textSize);
        lvCommentList.setAdapter(liveAdapter);
    }

    /** The article's discussClosed: 1 closes the comments to replies. */
    public void setDiscussClosed(int discussClosed) {
        // Any value other than 1, including 0, allows replies; onReply checks canReply.
        canReply = discussClosed != 1;
    }

    /** Loads the comments again (the live room's state changed); nothing before the list is shown. */
    public void reload() {
        // onRefresh calls the presenter, which exists only from loadData until onDetach.
        if (presenter != null) {
            onRefresh();
        }
    }

    /**
     * @param visible 是否可见
     */
    public void setShowLiveAdapter(boolean visible){
        this.showLiveAdapter=visible;
    }

    /**
     * 设置字号
     * @param textSize 字号
     */
    public void setTextSize(int textSize){
        this.textSize=textSize;
        // Before the adapter exists the size is only stored, and setupAdapter passes it along
        // later.
        if (liveAdapter!=null){
            liveAdapter.setTextSize(textSize);
        }
    }
    @Override
    public void showComments(ArrayList<Comment> comments) {
        // Hot-comment callback: on refresh it empties the hot and shown lists first, and if the
        // normal page is already in it merges now; otherwise it waits for showMoreComments.
        hotLoaded = true;
        if (isRefresh) {
            hotComments.clear();
            commentList.clear();
        }
        if (comments != null) {
            hotComments.addAll(comments);
        }
        if (normalLoaded && hotLoaded) {
            LogUtil.debug(TAG, TAG + "AAA-getHotCommentsData-0-" + commentList.size());
            // For example, 5 hot and 10 normal comments give a list of 3 + 10 = 13 entries with
            // hotShownCount 3.
            commentList = mergeComments(hotComments, normalComments);
            LogUtil.debug(TAG, TAG + "AAA-getHotCommentsData-1-" + commentList.size());

            showComments2(commentList);
            if (commentList != null && commentList.size() > 0) {
                lvCommentList.setVisibility(android.view.View.VISIBLE);
                liveAdapter.notifyDataSetChanged();
            } else {
                // An empty merged result hides the list and shows the error layout, which holds
                // the retry button.
                lvCommentList.setVisibility(android.view.View.GONE);
                contentInitProgressbar.setVisibility(View.GONE);
                layout_error.setVisibility(View.VISIBLE);//没有数据
            }
        }

    }

    @Override
    public void showMoreComments(ArrayList<Comment> comments) {
        // The refresh indicator and spinner stop even when comments is null; a null page sets
        // normalLoaded but never merges.
        lvCommentList.onRefreshComplete();
        hideLoading();
        normalLoaded = true;
        if (comments != null) {
            layout_error.setVisibility(View.GONE);
            if (isRefresh) {
                normalComments.clear();
                commentList.clear();
            }
            normalComments.addAll(comments);

            // On load-more the new page is appended and handed to the adapter right away, with the
            // shown hot count as the offset for the normal comments.
            if(isLoadMore){
                isLoadMore=false;
                commentList.addAll(filterBlockedComments(comments));
                // hotShownCount tells the adapter how many leading entries are hot.
                liveAdapter.setData(commentList,hotShownCount);
            }
            // On load-more the last merge has already cleared hotLoaded and onLoadMore does not
            // request hot comments, so this block is skipped unless a hot response also arrives.
            if (normalLoaded && hotLoaded) {
                LogUtil.debug(TAG, TAG + "AAA-getNomalCommentsData-0-" + commentList.size());
                commentList = mergeComments(hotComments, normalComments);
                LogUtil.debug(TAG, TAG + "AAA-getNomalCommentsData-1-" + commentList.size());

                showComments2(commentList);
                if (commentList != null && commentList.size() > 0) {
                    lvCommentList.setVisibility(android.view.View.VISIBLE);
                    liveAdapter.notifyDataSetChanged();
                } else {
                    lvCommentList.setVisibility(android.view.View.GONE);
                    contentInitProgressbar.setVisibility(View.GONE);
                    layout_error.setVisibility(View.VISIBLE);//没有数据
                }
            }

        }
    }

    @Override
    public void showReplies(ArrayList<Comment> comments) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {
    }
    /**
     * Looks up the blocked comment ids for this user and news item and edits the given list in
     * place, returning that same list. An empty or null block list, a null list or any exception
     * returns the list as it stands.
     */
    public ArrayList<Comment> filterBlockedComments(ArrayList<Comment> comments) {
        ArrayList<Integer> blackList = CommentBlackManager.getInstance().getBlackCommentIds(userId, newsId + "");
        if (blackList == null || blackList.size() == 0) {
            return comments;
        }
        try {
            for (Integer id : blackList) {
                if (comments == null) return comments;
                if (comments != null) {
                    for (int i = 0; i < comments.size(); i++) {
                        // Removes the first comment carrying the blocked id and ends this id's
                        // pass.
                        if (comments.get(i).getId() == id) {
                            comments.remove(comments.get(i));
                            break;
                        }
                        Comment.Info second = comments.get(i).getInfo();
                        //引用的父评论已被屏蔽,清除引用信息
                        if (second != null && second.parentId == id) {
                            // Finds the first entry with this comment's id and clears its quote
                            // info, so a blocked parent is no longer quoted.
                            int tid = comments.get(i).getId();
                            int j = 0;
                            while (j < comments.size()) {
                                if (comments.get(j).getId() == tid) {
                                    comments.get(j).setInfo(null);
                                    break;
                                }
                                j++;
                            }
                        }
                    }
                }
            }
            return comments;
        } catch (Exception e) {
            return comments;
        }
    }

    /**
     * Clearing both flags makes the next merge wait for a fresh pair of responses. The first merge
     * reveals the list and hides the spinner and error layout, and a refresh merge completes the
     * pull indicator.
     */
    private ArrayList<Comment> mergeComments(ArrayList<Comment> hotComments, ArrayList<Comment> canComments) {
        normalLoaded = false;
        hotLoaded = false;

        if (isFirstLoad) {
            lvCommentList.setVisibility(android.view.View.VISIBLE);
            contentInitProgressbar.setVisibility(View.GONE);
            layout_error.setVisibility(View.GONE);
            isFirstLoad = false;
        }

        if (isRefresh) {
            lvCommentList.onRefreshComplete();
        }
        ArrayList<Comment> sCommentDatas=new ArrayList<Comment>();
        int size=0;
        if(null!=hotComments&& hotComments.size()>0) {
            // Takes the smaller of hotCommentCount and the hot list size: with a limit of 3, 2 hot
            // comments give 2 and 7 give 3.
            if (hotCommentCount <= hotComments.size())
                size = hotCommentCount;
            else
                size = hotComments.size();
        }
        // Stored for the adapter, which gets it again on each load-more page.
        hotShownCount=size;
        if (canComments != null) {
            for (int i = 0; i < size; i++) {
                hotComments.get(i).setIsHotComment(true);
                sCommentDatas.add(hotComments.get(i));
            }
        }
        sCommentDatas.addAll(canComments);
        return sCommentDatas;
    }

    @Override
    public void showResult(boolean hasMore,String result) {
        // The result becomes the cursor for the next flat request; hasMore adds or removes the
        // footer and tells the adapter whether more exists.
        this.hasMore=hasMore;
        lastCommentId=result;
        updateFooter(hasMore);
        if(hasMore){//false 是 无下一页
            liveAdapter.setNoMore(false);
        }else{
            liveAdapter.setNoMore(true);
        }

    }

    private int hotCommentCount=3;
    //已经显示的热评条数
    private int hotShownCount=0;
    private void showComments2(ArrayList<Comment> commentDatas) {
        normalLoaded = false;
        hotLoaded = false;
        // After the first shown list, later pages append instead of clearing.
        isRefresh = false;
        LogUtil.debug(TAG, TAG + ":mCommentData:" + commentDatas.size());
        commentDatas=filterBlockedComments(commentDatas);
        liveAdapter.setData(commentDatas,hotShownCount);
        liveAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Resets paging and both loaded flags and empties all three lists before firing both
        // requests again.
        isRefresh = true;
        isLoadMore = false;
        hotLoaded = false;
        normalLoaded = false;
        pageOffset = 0;
        lastCommentId = "0";
        //get pageIndex reset
        pageIndex=0;
        if (commentList != null && commentList.size() > 0) {
            commentList.clear();
        }
        if (normalComments != null && normalComments.size() > 0) {
            normalComments.clear();
        }
        if (hotComments != null && hotComments.size() > 0) {
            hotComments.clear();
        }
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
            loadHotComments();
        // Both requests run together; whichever answer comes back second triggers the merge.
        requestComments();
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        isLoadMore = true;
        // Only asks for another page when the last showResult said more exist; pageIndex goes up
        // and lastCommentId serves as the cursor.
        if (hasMore) {
                pageIndex++;
                pageOffset +=commentList.size();
            requestComments();
        }
    }
    private void updateFooter(boolean isLoad) {
        if (isLoad) {
            footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
            // The footer is added only while the list does not report exactly one footer, so
            // repeated showResult calls do not stack it.
            if (lvCommentList.getFooterViewsCount() != 1) {
                lvCommentList.addFooterView(footerView);

            }
        } else {
            lvCommentList.removeFooterView(footerView);
        }

    }
    /**
     * The hot-comments URL depends only on newsId and source.
     */
    private void loadHotComments() {
        presenter.loadComments(CommentPresenter.getHotCommentsUrl(newsId, source));
    }

    private void requestComments() {
        // The flat-comments URL also carries type, the page index and the cursor.
        presenter.loadFirstPage(presenter.getFlatCommentsUrl(newsId, type, source, pageIndex, lastCommentId));
    }



    @Override
    public void onReply(Object reply) {
        // Replies are ignored when the discussion is closed.
        if (!canReply) {
            return;
        }
        Comment replyItem=(Comment) reply;
        String cMsgTitle = "回复 " + DeviceUtil.formatUserName(replyItem.getUserName());
        // The replied comment's id becomes the parent of the new reply; the title carries the
        // formatted user name.
        setReplyInfo(replyItem.getId(), newsId + "", "0", cMsgTitle);
            showCommentInput(true);
            commentDialog.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter is made when the 聊天室 tab is first shown (loadData); a room left before then has none.
        if (presenter != null) {
            presenter.detach();
        }
        // Nulling the presenter makes reload a no-op after detach.
        presenter = null;
    }

    @Override
    public void onSubmit(String data) {
        // Non-empty data counts as success: the list reloads and a toast reports deletion
        // succeeded; empty data only shows the failure toast.
        if(!StringUtils2.isEmpty(data)){
            onRefresh();
            ToastUtil.showShortToast(context,"删除成功");
        }else{
            ToastUtil.showShortToast(context,"删除失败");
        }
    }
}
