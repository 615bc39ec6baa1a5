/*
 * Shows the comments for one item, with hot comments placed ahead of normal ones, and lets the
 * user reply or refresh. readArguments and initViewsAndEvents set the ids, footer and adapter;
 * loadData then creates a CommentPresenter and sends the first request. Results arrive through the
 * CommentView callbacks: showComments fills the hot list and showMoreComments fills the normal
 * list. When both load flags are set, mergeComments builds a new display list and
 * showMergedComments hands it to the adapter. onRefresh and onLoadMore reset or advance the paging
 * state before each request, and showResult records whether more pages exist.
 */
package com.telvizo.founder.product.video;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.widget.ListViewOfNews;
import com.telvizo.founder.product.widget.LoadMoreFooter;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class VideoCommentListFragment extends CommentBaseFragment
        implements CommentAdapter.OnReplyListener, OnReasonSubmitListener, CommentView, ListViewOfNews.OnGetBottomListener,ListViewOfNews.LoadMoreListener  {
    private String TAG = "CommentListFragment";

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
    private ReaderApplication app;
    private int newsId;
    private String userId = "0";
    private boolean canReply;
    private int type;
    private Account account;
    private boolean isPdf;
    private int source = 0;
    private String lastCommentId = "";
    private Boolean isInput;
    /**
     * 所有请求给链接的通用presenter
     */
    private CommentPresenter requestPresenter = null;
    private VideoCommentAdapter adapter;
    /**
     * Rows currently shown. Each merge replaces this with a fresh list, so the adapter sees new
     * data only through replaceComments, not through the reference it got at construction.
     */
    private ArrayList<Comment> displayComments=new ArrayList<Comment>();
    private ArrayList<Comment> hotComments = new ArrayList<Comment>();
    private ArrayList<Comment> normalComments = new ArrayList<Comment>();
    /**
     * A merge runs only when both flags are true. mergeComments and showMergedComments clear them,
     * and showMoreComments sets both, so every normal-list answer ends in a merge.
     */
    private boolean hotLoaded=false;
    private boolean normalLoaded=false;
    private boolean hasMore = false;
    private boolean refreshing = true;
    private boolean loadingMore = false;
    private boolean initialLoad = false;
    private LoadMoreFooter footerView = null;
    // 热门评论的条数
    private int hotCount=0;
    // 评论回复box头部偏移位置
    private int replyOffset=0;
    /**
     * Page index sent with each request. It counts the non-empty normal pages received and falls
     * back to 0 on refresh or on an empty answer.
     */
    private int normalPage = 0;
    // position that jump
    private int isToPosition;
    // item that is chose to reply
    private boolean isToReplyItem;
    private String imageUrl;
    private String title;
    private int discussClosed;
    @Override
    protected void readArguments(Bundle arguments) {
        isToPosition = arguments.getInt("isToPosition");
        isToReplyItem = arguments.getBoolean("isToReyplyItem", false);
        arguments.getBoolean("", false);
        newsId = arguments.getInt("newsid");
        canReply = arguments.getBoolean("canReply", true);
        isPdf = arguments.getBoolean("isPdf", false);
        source = arguments.getInt("source", 0);
        discussClosed = arguments.getInt("discussClosed", discussClosed);
        if (isPdf) {
            source = 3;
        }
        type = arguments.getInt("type");
        isInput = arguments.getBoolean("isInput", false);
        imageUrl = arguments.getString("imageUrl");
        title = arguments.getString("title");
    }
    @Override
    public  void  showLoading(){
        // The full-screen spinner shows only for the first load; later loads use the footer's
        // progress. footerView is created in initViewsAndEvents, so that must run before this.
        if (initialLoad) {
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }
        if (hasMore) {
            footerView.setTextView(context
                    .getString(R.string.newslist_more_loading_text));
        }
        footerView.setProgressVisibility(View.VISIBLE);
    }
    @Override
    public  void  hideLoading(){
        contentInitProgressbar.setVisibility(View.GONE);
    }
    @Override
    protected void loadData() {
        LogUtil.debug("onFirstUserVisible: ");
        refreshing = true;
        // A new presenter is built for each load, and start() is called on it before any request
        // goes through it.
        requestPresenter = new CommentPresenter(this);
        requestPresenter.start();
        initialLoad = true;
        nodataTextView.setText("抱歉,暂无评论可显示...");
        requestComments();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_video_comment_list;

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViewsAndEvents() {
        LogUtil.debug("initViewsAndEvents: ");
        account = getAccount();
        if (account != null) {
            userId = "" + account.getMember().getUserid();
        }
        footerView = new LoadMoreFooter(context);
        footerView.setTextView(context.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
        app =ReaderApplication.getInstance();
        // hotCount and replyOffset are still 0 here; the real hot count reaches the adapter later
        // through replaceComments.
        adapter = new VideoCommentAdapter(app,context,displayComments,hotCount, replyOffset,userId,VideoCommentListFragment.this,imageUrl, title, discussClosed, themeColor,this);
        adapter.setFooterVisible(false);
        lvCommentList.setAdapter(adapter);
        lvCommentList.setonRefreshListener(VideoCommentListFragment.this);
        lvCommentList.setOnGetBottomListener(VideoCommentListFragment.this);
        lvCommentList.setLoadingColors(Color.parseColor(themeColor), context.getResources().getColor(R.color.night_999999));
        submitPresenter = new CommentSubmitPresenter(this, app);
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    @Override
    public void showResult(boolean moreAvailable, String lastCommentId) {
        // Kept for the next request. requestComments parses it as an integer and treats empty or
        // null as 0.
        hasMore = moreAvailable;
        this.lastCommentId = lastCommentId;
        toggleFooter(moreAvailable);
        adapter.setFooterVisible(false);

    }

    @Override
    public void showComments(ArrayList<Comment> results) {
        hotLoaded=true;
        // A refresh drops the old hot list first; otherwise new hot results are appended to the
        // existing ones.
        if (refreshing) {
            hotComments.clear();
            displayComments .clear();
        }
        if (results != null) {
            hotComments.addAll(results);
        }
        // mergeComments copies exactly hotCount items from the hot list, so this must equal
        // hotComments.size() when the merge runs.
        hotCount=hotComments.size();
        if (normalLoaded  && hotLoaded ){
            LogUtil.log(TAG, TAG + "AAA-getHotCommentsData-0-" + displayComments.size());
            displayComments=mergeComments(hotComments,normalComments);
            LogUtil.log(TAG, TAG + "AAA-getHotCommentsData-1-"+displayComments.size());
            showMergedComments(displayComments);
            if (displayComments != null && displayComments.size()>0){
                adapter.notifyDataSetChanged();
            }
            else {
                lvCommentList.setVisibility(View.GONE);
                contentInitProgressbar.setVisibility(View.GONE);
                layout_error.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void showMoreComments(ArrayList<Comment> results) {
        // Setting hotLoaded here as well means the merge below always runs, even if no hot answer
        // has arrived yet.
        normalLoaded=true;
        hotLoaded=true;
        lvCommentList.onRefreshComplete();
        if (refreshing) {
            normalPage=0;
            normalComments .clear();
            displayComments.clear();

        }
        if (results != null && results.size() > 0) {
            // Example: after a refresh, the first non-empty page raises normalPage to 1, so the
            // next request asks for page 1.
            normalPage++;
            normalComments.addAll(results);
            if (loadingMore) {
                loadingMore = false;
                // Load-more results go into displayComments at once, but the merge below then
                // rebuilds the list from hotComments and normalComments, which already hold these
                // results.
                displayComments.addAll(results);
                adapter.replaceComments(displayComments,hotComments.size());
            }
        }else {
            // An empty answer resets paging and shows the error layout. The merge below hides that
            // layout again if any hot comments exist.
            normalPage=0;
            contentInitProgressbar.setVisibility(View.GONE);
            layout_error.setVisibility(View.VISIBLE);

        }
        if (normalLoaded  && hotLoaded ){
            LogUtil.log(TAG, TAG + "AAA-getNomalCommentsData-0-" + displayComments.size());
            displayComments=mergeComments(hotComments,normalComments);
            LogUtil.log(TAG, TAG + "AAA-getNomalCommentsData-1-"+displayComments.size());
            showMergedComments(displayComments);
            if (displayComments != null && displayComments.size()>0){
                lvCommentList.setVisibility(View.VISIBLE);
                layout_error.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
            else {
                lvCommentList.setVisibility(View.GONE);
                contentInitProgressbar.setVisibility(View.GONE);
                layout_error.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 数据集拼接
     */
    private ArrayList<Comment> mergeComments(ArrayList<Comment> hots,ArrayList<Comment> normals){
        // Clearing both flags means a later showComments alone does not merge again until
        // showMoreComments runs.
        normalLoaded =false;
        hotLoaded =false;
        // On the first load only, the spinner is swapped for the list. initialLoad is then
        // cleared, so later merges leave visibility to their callers.
        if (initialLoad) {
            lvCommentList.setVisibility(View.VISIBLE);
            contentInitProgressbar.setVisibility(View.GONE);
            layout_error.setVisibility(View.GONE);
            initialLoad = false;
        }
        if (refreshing) {
            lvCommentList.onRefreshComplete();
        }
        ArrayList<Comment> comments = new ArrayList<Comment>();
        // Example: with 3 hot and 10 normal comments, the result has 13 rows, and the first 3 are
        // the hot ones in their original order. They are flagged in place, so the same objects in
        // hotComments change too.
        for (int i = 0; i < hotCount; i++) {
            hots.get(i).setIsHotComment(true);
            comments.add(hots.get(i));
        }
        comments.addAll(normals);
        return  comments;
    }

    private void showMergedComments(ArrayList<Comment> mCommentData) {
        normalLoaded =false;
        hotLoaded =false;
        // Ends the refresh state, so later answers extend the lists until onRefresh or loadData
        // sets it again.
        refreshing = false;


        LogUtil.log(TAG, TAG + ":mCommentData:" + mCommentData.size());

        adapter.replaceComments(mCommentData, hotComments.size());
    }

    @Override
    public void showReplies(ArrayList<Comment> results) {

    }


    @Override
    public void showError(String error) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showException(String error) {

    }

    @Override
    public void onRefresh() {
        // Resets all paging state before requesting, so the answer replaces the lists starting
        // from page 0 with no last comment id.
        refreshing = true;
        loadingMore = false;
        loadOffset = 0;
        normalPage=0;
        lastCommentId = "";
        requestComments();
    }
    @Override
    public void onLoadMore() {
        refreshing = false;
        loadingMore = true;

        // When no more pages exist, nothing is requested, but loadingMore stays true until a
        // non-empty normal answer clears it.
        if (hasMore) {
            loadOffset += normalComments.size();
            requestComments ();
        }

    }


    private int loadOffset;

    /**
     * 显示/隐藏上拉提示
     */
    private void toggleFooter(boolean show) {
        if (show) {
            footerView.setTextView(context
                    .getString(R.string.newslist_more_loading_text));
            // The footer is added only when the list does not already report exactly one footer,
            // so repeated calls with true don't add it twice.
            if (lvCommentList.getFooterViewsCount() != 1) {
                lvCommentList.addFooterView(footerView);
            }
        } else {
            lvCommentList.removeFooterView(footerView);
        }
    }
    /**
     * Every request, first or later, goes through loadFirstPage. The page comes from normalPage
     * and the cursor from lastCommentId, which Integer.parseInt reads, so a non-numeric id throws
     * NumberFormatException, while empty or null becomes 0.
     */
    private void requestComments (){
        // 页码为空时从0开始
        requestPresenter.loadFirstPage(CommentPresenter.getAllCommentsUrl(newsId, type, source, normalPage, Integer.parseInt(TextUtils.isEmpty(lastCommentId) ? "0" : lastCommentId)));
    }
    /**
     *  评论监听
     */
    @Override
    public void onReply(Object object) {
        Comment comment = (Comment) object;
        String userName=""+DeviceUtil.formatUserName(comment.getUserName());
        // Points the reply at this comment within the current item before the base class's dialog
        // opens.
        setReplyInfo(comment.getId(), ""+newsId, "0",userName);
        showCommentInput(true);
        commentDialog.show();
    }
    /**
     * fragment销毁
     */
    @Override
    public void onDetach() {
        super.onDetach();
        requestPresenter.detach();
        requestPresenter=null;
    }

    @Override
    public void onSubmit(String info) {
        // A non-empty result reloads the list from the start. In either case a short toast is
        // shown.
        if (!StringUtils2.isEmpty(info)) {
            onRefresh();
            ToastUtil.showShortToast(context, "");
        } else {
            ToastUtil.showShortToast(context, "");
        }
    }
}
