/*
 * Shows the comment list for one video, picked from a list passed in the launch extras, under a
 * bottom bar for praising, collecting, sharing and writing a comment. readArguments picks the
 * current item by position and takes its fileId as newsId. initView needs savedBundle from
 * readArguments; it adds VideoCommentListFragment and prepares the comment dialog. initData
 * creates the NewsDetailPresenter, then loads the comment count, the collect state and the locally
 * stored praise state. Collect requests go through the presenter, which answers through
 * onCollectStart, onCollectStatus and onCollectResult, while praise and the comment count go
 * straight to NewsDetailModel.
 */
package com.telvizo.founder.product.video;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.founder.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.base.CommentBaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.comment.adapter.ReplyAdapter;
import com.telvizo.founder.product.comment.api.CommentSubmitPresenter;
import com.telvizo.founder.product.comment.ui.CommentActivity;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.digital.util.ClickFilter;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.model.NewsDetailModel;
import com.telvizo.founder.product.newsdetail.model.PraiseStore;
import com.telvizo.founder.product.newsdetail.presenter.NewsDetailPresenter;
import com.telvizo.founder.product.newsdetail.view.CollectView;
import com.telvizo.founder.product.share.ShareHelper;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements CollectView so that the presenter attached in initData can report collect results
 * back to this screen.
 */
public class ListVideoCommentActivity extends CommentBaseActivity implements CollectView {

    /**
     * Both end up as the same extras object. So the discussClosed put in initView also changes the
     * Bundle read by readArguments, and the fragment receives that whole Bundle, list and position
     * included, as its arguments.
     */
    private Bundle bundle,savedBundle;

    /**
     * Created in initData; the collect click and checkCollectState both call it, so they must not
     * run before initData.
     */
    NewsDetailPresenter presenter;

    private int auditType = 0;
    /**
     * Cleared and refilled from the VideoBundle in readArguments, so a second call does not append
     * duplicates.
     */
    ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();//当前栏目下的新闻列表
    Column column = null;//当前栏目实体
    private int position = 0;//当前新闻在列表中的角标

    private HashMap<String, String> currentItem = null;//当前新闻对象

    /**
     * Sent with every comment-count request and never changed here, so it stays 0.
     */
    private int pageIndex = 0;
    /**
     * The fileId of currentItem, and the one id used for praise, collect, the comment count, the
     * comment dialog and PraiseStore.
     */
    private int newsId;
    /**
     * Stays "0" until an account with data is found. It is read again in initView and before each
     * collect request, so a login made in the meantime is used.
     */
    private String userId = "0";
    /** The favourite type sent with the collect calls: "0", an article, as on the video list. */
    private String favoriteType = "0";

    /**
     * collectState and isCollected are always changed together. collectState is what
     * presenter.collect receives.
     */
    private int collectState = 0;//收藏状态  0：未收藏；1：已收藏
    /**
     * onCollectResult reads this to tell whether a successful answer was an add or a removal.
     */
    private boolean isCollected = false;//是否已收藏
    /**
     * Set before presenter.collect and cleared only in onCollectResult. While it is true,
     * further collect taps just show a toast.
     */
    private boolean isCollecting = false;
    /**
     * Loaded from PraiseStore in initData, and afterwards set from addPraise's return value rather
     * than simply to true.
     */
    private boolean isPraised = false;
    /**
     * Set in the request's onStart and cleared in onSuccess and onError; while it is true,
     * setPraise returns at once.
     */
    private boolean isPraising;

    /**
     * 分享短链接
     */
    private String shareShortUrl = "";

    private String extraText = "";

    /**
     * 0 lets the comment button open the dialog, and any other value only shows a toast. It is
     * read from the intent in initView and keeps 0 when the extra is absent.
     */
    private int discussClosed;
    /**
     * Passed to ReadHistoryManager.recordPraise together with the praised newsId.
     */
    private String casNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; while registered, finishSelf receives
        // ReplyAdapter events.
        EventBus.getDefault().register(this);
    }

    /**
     * When true, the comment dialog opens without a logged-in account; it is set only from
     * app.discussConfig in initView.
     */
    private boolean showAnonymous;

    @OnClick({R.id.img_btn_comment_publish, R.id.comment_list_layout, R.id.img_btn_detail_collect, R.id.img_btn_detail_share,
            R.id.comment_back, R.id.comment_list_back, R.id.img_detail_praise, R.id.ll_empty, R.id.img_btn_detail_collect_cancle,
            R.id.img_detail_praise_cancle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_empty:
            case R.id.comment_list_back:
            case R.id.comment_back:
                this.finish();
                break;
            case R.id.img_detail_praise:
                if (ClickFilter.isFastClick()) {
                    return;
                }
                // Praise is sent only when the item is not yet praised. Once praised,
                // praiseCancleBtn shows instead, and its tap calls setPraise(false), which only
                // shows a toast.
                if (!isPraised) {
                    setPraise(true);
                }
                break;
            case R.id.img_detail_praise_cancle:
                if (ClickFilter.isFastClick()) {
                    return;
                }
                setPraise(false);
                break;
            case R.id.img_btn_detail_collect:
            // Collect and un-collect share one branch. collectState tells presenter.collect which
            // of the two to do.
            case R.id.img_btn_detail_collect_cancle:
                if (ClickFilter.isFastCollectClick()) {
                    return;
                }
                // When ReaderApplication.isConnected is false, no request is made and the login
                // screen opens instead.
                if (ReaderApplication.isConnected) {
                    if (!isCollecting) {
                        // Reading the account again here picks up a login made after initView;
                        // without account data, userId keeps its previous value.
                        account = getAccount();
                        if (account != null && account.getData() != null) {
                            userId = account.getData().getUid();
                        }
                        isCollecting = true;
                        presenter.collect(app.apiAddress, getPicUrl(currentItem), userId, ReaderApplication.siteId, favoriteType, newsId, collectState);
                    } else {
                        ToastUtil.show(context, "正在处理请稍后");
                    }
                } else {
                    startActivity(new Intent(context, NewLoginActivity.class));
                }
                break;
            case R.id.img_btn_detail_share:
                showBottomShareView(view);
                break;
            case R.id.img_btn_comment_publish://底部评论按钮
                // Anonymous mode skips the account check; otherwise a missing account leads to the
                // login screen.
                if(discussClosed == 0){
                    account = getAccount();
                    if (showAnonymous) {
                        showCommentInput(false);
                        commentDialog.show();
                    } else {
                        if (account != null) {
                            showCommentInput(false);
                            commentDialog.show();
                        } else {
                            ToastUtil.show(context, "请先登录");
                            startActivity(new Intent(context, NewLoginActivity.class));
                        }
                    }
                }else {
                    ToastUtil.show(this, "禁止评论");
                }


                break;
            case R.id.comment_list_layout:
                // Opens the full comment screen; openCommentPage also finishes this one.
                openCommentPage(false);
                break;
        }
    }
    @Bind(R.id.praise_list_layout)
    LinearLayout praise_list_layout;
    /**
     * updatePraiseView switches praiseBtn and praiseCancleBtn so that only one of them is visible.
     */
    @Bind(R.id.img_detail_praise)
    public View praiseBtn;
    @Bind(R.id.img_detail_praise_cancle)
    public ImageButton praiseCancleBtn;
    @Bind(R.id.img_btn_detail_share)
    public View shareBtn;

    @Bind(R.id.comment_back)
    LinearLayout mBack;//返回


    @Bind(R.id.img_btn_comment)
    View imgBtnComment;

    @Bind(R.id.comment_list_back)
    View back;

    @Bind(R.id.img_btn_comment_publish)
    public RelativeLayout commontBtn;
    @Bind(R.id.comment_list_layout)
    LinearLayout commentListLayout;

    /**
     * 显示评论数
     */
    @Bind(R.id.tv_detailed_comment_num)
    TextView commentNumText;


    /**
     * 点赞，已点过时只做提示
     */
    public void setPraise(final boolean isPraise) {
        // Drops the call while an earlier praise request is between onStart and its answer.
        if (isPraising) {
            return;
        }
        if (isPraise) {
            Account account = getAccount();
            LogUtil.log(TAG + "-account-" + new Gson().toJson(account));
            // The uid comes from account.getMember() here, while the collect path reads
            // account.getData(); with no account, "0" is sent.
            NewsDetailModel.getInstance().sendEvent(account != null ? account.getMember().getUid() : "0", newsId + "", 0, new ApiListener<String>() {
                @Override
                public void onSuccess(String str) {
                    LogUtil.log(TAG + "-dealPrise-onSuccess:" + str);
                    // Only the exact string "true" counts as success; null or any other answer
                    // shows the failure toast.
                    if (str != null && str.equals("true")) {

                        ReadHistoryManager.getInstance(app).recordPraise(newsId + "", casNames);
                        isPraised = PraiseStore.getInstance().addPraise("" + newsId);
                        ToastUtil.show(context, getResources().getString(R.string.prise_sucess));
                        updatePraiseView(true);
                        Intent intent = new Intent();
                        intent.putExtra("priseFlag", 1);//表示点赞
                        // Result code 20 with priseFlag 1 tells the screen that started this one
                        // that a praise went through.
                        setResult(20, intent);
                    } else {
                        ToastUtil.show(context, getResources().getString(R.string.prise_failed));
                    }
                    isPraising = false;
                }

                @Override
                public void onError(String error) {
                    LogUtil.log(TAG + "-dealPrise-onFail:" + error);
                    ToastUtil.show(context, getResources().getString(R.string.prise_failed));
                    isPraising = false;
                }

                @Override
                public void onStart() {
                    isPraising = true;
                }
            });

        } else {
            ToastUtil.show(context, "您已经点过赞了");
        }
    }

    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;

    /**
     * showLoading and hideLoading toggle the progress bar; GONE, unlike INVISIBLE, also frees its
     * layout space.
     */
    @Override
    public void showLoading() {
        contentInitProgressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showException(String message) {

    }

    @Override
    public void showNetError() {

    }

    /**
     * Requires a "list" extra holding a VideoBundle with an item at "position", which is 0 when
     * absent. With no list, itemList stays empty and itemList.get(position) throws
     * IndexOutOfBoundsException.
     */
    @Override
    protected void readArguments(Bundle extras) {
        bundle = extras;
        savedBundle = bundle;
        itemList.clear();
        if (extras.getSerializable("list") != null) {
            itemList.addAll(((VideoBundle) extras.getSerializable("list")).getList());
        }
        position = extras.getInt("position");
        currentItem = itemList.get(position);
        column = (Column) extras.getSerializable("column");
        newsId = MapUtils.getInt(currentItem, "fileId");
        shareShortUrl = bundle.getString("share_shortUrl", "");
    }

    @Override
    protected void initView() {
        // Hides the status bar, while LAYOUT_STABLE keeps the content from shifting when the
        // system bars change.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View
                .SYSTEM_UI_FLAG_FULLSCREEN);

        discussClosed = getIntent().getExtras().getInt("discussClosed",discussClosed);
        casNames = getIntent().getExtras().getString("casNames");


        FragmentManager fm = getSupportFragmentManager();
        // After the activity is recreated, the FragmentManager already holds the restored
        // fragment, so a new one is added only when none is found.
        Fragment fragment = fm.findFragmentById(R.id.comment_fragment_container);
        if (fragment == null) {
            fragment = new VideoCommentListFragment();
            // Put before setArguments so that discussClosed is part of the arguments the fragment
            // receives.
            savedBundle.putInt("discussClosed",discussClosed);
            fragment.setArguments(savedBundle);
            fm.beginTransaction().add(R.id.comment_fragment_container, fragment).commit();
        }
        submitPresenter = new CommentSubmitPresenter(this,app);
        // The comment box posts to the video shown (its fileId), as openCommentPage names it.
        Bundle article = new Bundle();
        article.putInt("newsid", newsId);
        initCommentDialog(article);
        // Without a discuss config, auditType stays 0 and showAnonymous stays false, so commenting
        // needs a login.
        if (app.discussConfig != null) {
            auditType = app.discussConfig.getAuditType();
            showAnonymous = app.discussConfig.isShowAnonymous();
        }

        account = getAccount();
        if (account != null && account.getData() != null) {
            userId = account.getData().getUid();
        }

        styleCommentCount();
    }

    /** A posted comment shows in the list at once. */
    @Override
    public void onCommentSubmitted(boolean posted) {
        // Refreshes only when the post succeeded and the container holds a
        // VideoCommentListFragment; otherwise nothing happens.
        Fragment list = getSupportFragmentManager().findFragmentById(R.id.comment_fragment_container);
        if (posted && list instanceof VideoCommentListFragment) {
            ((VideoCommentListFragment) list).onRefresh();
        }
    }

    public void styleCommentCount() {

        // Color.parseColor throws IllegalArgumentException when themeColor is not a color string
        // it understands. Both color arguments use the theme color, and the text on top is set to
        // white.
        Drawable bg = DrawableUtil.createRoundDrawable(android.graphics.Color.parseColor(themeColor), android.graphics.Color.parseColor(themeColor), 0, 0, 0, 40);
        commentNumText.setBackgroundDrawable(bg);
        commentNumText.setTextColor(android.graphics.Color.WHITE);

    }

    /**
     * Only asks the presenter whether newsId is collected for userId. The answer comes back
     * through onCollectStart and onCollectStatus.
     */
    private void checkCollectState() {
        presenter.checkCollect(app.apiAddress, userId, newsId, ReaderApplication.siteId, favoriteType);
    }

    @Override protected void initData() {


        // An isInput extra opens the comment dialog at start, with the same login rules as the
        // comment button. account is not fetched again here, so it holds whatever was last
        // assigned to it.
        boolean isInput = savedBundle.getBoolean("isInput", false);
        if (isInput) {
            if (showAnonymous) {
                showCommentInput(false);
                commentDialog.show();
            } else {
                if (account != null) {
                    showCommentInput(false);
                    commentDialog.show();
                } else {
                    ToastUtil.show(context, "请先登录");
                    startActivity(new Intent(context, NewLoginActivity.class));
                }
            }
        }
        // The presenter must be created before checkCollectState, which calls it.
        presenter = new NewsDetailPresenter(context, column.getColumnId(), newsId, false,false,false);
        presenter.attachView(this);
        loadCommentCount();
        checkCollectState();
        // The praise state comes from the local PraiseStore, not from the server.
        isPraised = PraiseStore.getInstance().isPraised("" + newsId);
        updatePraiseView(isPraised);
    }

    public void updatePraiseView(boolean isPraise) {
        praiseBtn.setVisibility(isPraise ? View.GONE : View.VISIBLE);
        praiseCancleBtn.setVisibility(isPraise ? View.VISIBLE : View.GONE);
        // In night mode the filter is applied only to the already-praised button.
        if (isNightMode) {
            praiseCancleBtn.setColorFilter(DrawableUtil.getNightFilter());
        }
    }


    /**
     * 获取评论数
     */
    public void loadCommentCount() {
        // The count arrives as a string and is shown unchanged. A null or empty answer leaves the
        // old text, and an error shows "0".
        NewsDetailModel.getInstance().fetchCommentCount(app.apiAddress, newsId, pageIndex, new ApiListener<String>() {
            @Override public void onSuccess(String result) {

                if (result != null && result.length() > 0) {
                    commentNumText.setText(result);
                }
            }

            @Override public void onError(String error) {
                if (commentNumText != null) {
                    commentNumText.setText("0");
                }
            }

            @Override public void onStart() {

            }
        });
    }


    /**
     * Through these base-class hooks this screen opts out of immersive mode, a subtitle and
     * night-mode support.
     */
    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    @Override
    protected String getSubtitle() {
        return null;
    }

    @Override
    protected boolean isNightModeSupported() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_video_comment_activity;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Any ReplyAdapter object posted to the default EventBus closes this screen; it is delivered
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishSelf(ReplyAdapter event) {
        finish();
    }


    /**
     * Passes fixed values (source 0, type 0, isPdf false), the item's id, picture and title, and
     * the column's casNames. It then finishes, so going back from the comment screen does not
     * return here.
     */
    public void openCommentPage(final boolean isInput) {
        int type = 0;
        int newsID = MapUtils.getInt(currentItem, "fileId");//新闻ID
        int source = 0;
        Intent intent = new Intent(context, CommentActivity.class);
        Bundle b = new Bundle();
        b.putBoolean("isInput", isInput);
        b.putInt("newsid", newsID);
        b.putInt("source", source);
        b.putInt("type", type);
        b.putBoolean("isPdf", false);
        b.putString("imageUrl", getPicUrl(currentItem));
        b.putString("title", MapUtils.getString(currentItem, "title"));
        b.putString("fullNodeName",column.getCasNames());
        intent.putExtras(b);
        startActivity(intent);
        finish();
    }

    /**
     * Falls back from picSmall to picMiddle to picBig, moving on only when a value is blank. For
     * example, picSmall "" and picMiddle "m.jpg" give "m.jpg". If all three are blank, whatever
     * picBig holds is returned.
     */
    public String getPicUrl(HashMap<String, String> newsList) {

        String url = MapUtils.getString(newsList, "picSmall");//小图
        if (StringUtils.isBlank(url)) {
            url = MapUtils.getString(newsList, "picMiddle");//中图
        }
        if (StringUtils.isBlank(url)) {
            url = MapUtils.getString(newsList, "picBig");//大图
        }
        return url;
    }



    /**
     * 弹出底部分享面板
     *
     * @param view 分享按钮
     */
    public void showBottomShareView(View view) {
        // Does nothing when there is no current item.
        if (currentItem != null) {
            String newsID = MapUtils.getString(currentItem, "fileId");//新闻ID
            String fullNodeName = column.getCasNames();
            String newsTitle = MapUtils.getString(currentItem, "title");//新闻标题
            String AttAbstract = "" + MapUtils.getString(currentItem, "attAbstract");//摘要
            String picUrl = getPicUrl(currentItem);//信息图片
            String shotUrl = shareShortUrl;//分享之后跳转页 信息页地址
            String fileContent = MapUtils.getString(currentItem, "content");//信息正文
            String sharePic = MapUtils.getString(currentItem, "sharePic");//生产分享图片
            String shareContent = MapUtils.getString(currentItem, "shareContent");//生产分享正文

            // Content priority is shareContent, then content, then app.defaultAbstract.
            if (StringUtils.isBlank(fileContent) && app != null && !StringUtils.isBlank(app.defaultAbstract)) {
                fileContent = app.defaultAbstract;
            }
            if (!StringUtils.isBlank(shareContent)) {
                fileContent = shareContent;
            }

            // A non-blank sharePic replaces the picture chosen by getPicUrl.
            if (!StringUtils.isBlank(sharePic)) {
                picUrl = sharePic;
            }

            // Integer.valueOf throws NumberFormatException if fileId is not a whole number; the
            // same value is passed as both file ids.
            int nFileId = Integer.valueOf(newsID);//信息id

            int cmsFileId = Integer.valueOf(newsID);

            ShareHelper.getInstance(this).showShareView(context, view, isNightMode, app, newsTitle, fileContent, AttAbstract, "", picUrl, shotUrl, nFileId, cmsFileId, fullNodeName);
        }
    }

    /**
     * Both collect buttons stay unclickable until onCollectStatus makes them clickable again once
     * checkCollect answers.
     */
    @Override
    public void onCollectStart() {
        collectBtn.setClickable(false);
        collectCancleBtn.setClickable(false);
    }

    @Override
    public void onCollectStatus(boolean collected) {
        // Undoes onCollectStart, and also brings isCollected and collectState in line with
        // collected.
        collectBtn.setClickable(true);
        collectCancleBtn.setClickable(true);
        if (collected){
            isCollected = true;
            collectState = 1;
            collectBtn.setVisibility(View.GONE);
            collectCancleBtn.setVisibility(View.VISIBLE);
            if (isNightMode){
                collectCancleBtn.setColorFilter(DrawableUtil.getNightFilter());
            }
        }else {
            isCollected = false;
            collectState = 0;
            collectBtn.setVisibility(View.VISIBLE);
            collectCancleBtn.setVisibility(View.GONE);

        }
    }

    @Bind(R.id.collect_layout)
    View collectLayout;

    @Bind(R.id.img_btn_detail_collect)
    public View collectBtn;
    @Bind(R.id.img_btn_detail_collect_cancle)
    public ImageButton collectCancleBtn;

    @Override
    public void onCollectResult(String result) {
        // Only the exact string "true" is a success; on any other answer the toast shows and the
        // collect state stays as it was.
        if (!StringUtils.isBlank(result) && "true".equals(result)) {

            // Logged on every successful add or removal; adding also logs add2Fav below.
            MobclickAgent.onEvent(context, "android_collect_news", column.getFullNodeName());
            // isCollected still holds the state from before the request, so true here means the
            // removal just succeeded. Only additions are recorded in the read history.
            if (isCollected) { // 取消收藏
                ToastUtil.show(context, "已从我的收藏中移除");
                collectBtn.setVisibility(View.VISIBLE);
                collectCancleBtn.setVisibility(View.GONE);
                isCollected = false;
                collectState = 0;// 更改是否已收藏状态
            } else {
                // 加入收藏
                ReadHistoryManager.getInstance(app).recordCollect("" + newsId, column.getCasNames());

                ToastUtil.show(context, "收藏成功");

                collectBtn.setVisibility(View.GONE);
                collectCancleBtn.setVisibility(View.VISIBLE);
                if (isNightMode) {
                    collectCancleBtn.setColorFilter(DrawableUtil.getNightFilter());
                }

                isCollected = true;
                collectState = 1;// 更改是否已收藏状态
                MobclickAgent.onEvent(context, "add2Fav");
            }
        } else {
            ToastUtil.show(context, "收藏接口异常");
        }
        // Cleared after every answer, success or not, so the next collect tap sends a request
        // again.
        isCollecting = false;
    }

}
