package com.telvizo.founder.product.newsdetail;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.founder.mobile.common.StringUtils;
import com.iflytek.cloud.SpeechSynthesizer;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.askgov.bean.AskGovBean;
import com.telvizo.founder.product.askgov.ui.AskGovSubmitActivity;
import com.telvizo.founder.product.base.CommentBaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.comment.adapter.CommentAdapter;
import com.telvizo.founder.product.comment.view.OnReasonSubmitListener;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.digital.util.ClickFilter;
import com.telvizo.founder.product.home.callback.ColumnClickListener;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.bean.TopicDetailBean;
import com.telvizo.founder.product.newsdetail.bean.TopicInBean;
import com.telvizo.founder.product.newsdetail.detail.NewsDetailPresenter;
import com.telvizo.founder.product.newsdetail.model.PraiseStore;
import com.telvizo.founder.product.newsdetail.presenter.TopicDetailPresenter;
import com.telvizo.founder.product.newsdetail.view.ArticleActionListener;
import com.telvizo.founder.product.newsdetail.view.ArticleCommentView;
import com.telvizo.founder.product.newsdetail.view.CollectView;
import com.telvizo.founder.product.newsdetail.view.FollowCallback;
import com.telvizo.founder.product.newsdetail.view.NewsDetailView;
import com.telvizo.founder.product.newsdetail.view2.NewsDetailModel;
import com.telvizo.founder.product.subscribe.view.ColumnListView;
import com.telvizo.founder.product.subscribe.view.EntityCallback;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.view.CommonDialog;
import com.telvizo.founder.product.welcome.beans.ConfigResponse;
import com.telvizo.founder.product.widget.TypefaceTextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NewsDetailService extends Service {



    /**
     * A static nested class, so instances hold no reference to an enclosing NewsDetailService.
     */
    public static class NewsDetailActivity extends CommentBaseActivity implements CommentAdapter.OnReplyListener, OnReasonSubmitListener, ColumnClickListener, ArticleActionListener, ArticleCommentView, CollectView,  FollowCallback, NewsDetailView, NewsDetailModel, ColumnListView, EntityCallback {
        /**
         * Static, so the value is shared by every instance of this activity.
         */
        private static String currentUrl = "";

        public static int defaultCount = 5;

        private WebView webView;

        private int newsId;
        @Bind(R.id.layout_newdetail)
        FrameLayout mLayoutNewDetal;

        private String shareSubject = "";

        private boolean isLoaded = false;

        private boolean isDataLoaded = false;

        /**
         * 是否已点赞
         */
        private boolean isFavorite = false;

        @Bind(R.id.tv_detail_praise_num)
        public TypefaceTextView praiseNumTV;

        /**
         * 点过赞的数量
         */
        private int praiseCount = 0;

        @Bind(R.id.img_detail_praise_cancle)
        public ImageButton praiseCancleBtn;


        private String casNames;
        private int columnId;

        /**
         * Set by getBundleExtras: 0 normally, 3 for PDF, 5 for askGov, or taken from the "source"
         * extra.
         */
        private int commentPage = 0;

        private boolean isPdf;

        @Bind(R.id.content_init_progressbar)
        public MaterialProgressBar nfProgressBar;

        @Bind(R.id.tv_detailed_comment_num)
        TextView commentNumText;

        @Bind(R.id.imageView_activity_detail_bottom_collect)
        ImageView img_activity_collect;

        @Bind(R.id.tv_activity_detail_comment_num)
        TypefaceTextView tv_activity_commnetNum;

        /**
         * Default sent to collectArticle when the account has no uid.
         */
        private String userId = "0";

        @Bind(R.id.qa_btn)
        TextView qaBtn;

        private boolean isCollecting = false;

        private String title = "";

        private int collectStatus = 0;

        private String imageUrl;

        @Bind(R.id.img_btn_detail_collect_cancle)
        public ImageButton collectCancleBtn;

        private String articleKind = "0";

        private String theTitle = "";

        private String picSmall = "";

        private String attAbstract = "";

        private SpeechSynthesizer speechSynthesizer;

        private boolean isAudioPaused = false;

        private boolean isCommentEnabled = false;

        private Account account;

        private Bundle argsBundle;

        private String shareImageOverride;

        private String shareContent;

        //底部导航
        @Bind(R.id.tv_title)
        public TextView tv_title;

        @Bind(R.id.newsdetail_bar)
        View bar;

        @Bind(R.id.content_botom)
        LinearLayout content_botom;

        @Bind(R.id.content_topic_bottom)
        LinearLayout content_topic_bottom;

        @Bind(R.id.lldetail_more)
        LinearLayout rightMore;

        NewsDetailPresenter presenter;
        /**
         * 广告文章数据
         */
        private ConfigResponse.ArticleEntity adArticle;

        /**
         * 是否为广告文章
         */
        private boolean hasAdArticle = false;

        public boolean isLoading = false;

        /**
         * 专栏信息
         */
        private Column column;

        /**
         * 文章类型
         */
        public String articleType2;

        private boolean isLiveMode;

        private boolean isActivityFinished = false;

        private String liveInfo = "";

        /**
         * Compared against articleType2 to detect activity articles.
         */
        private static String activityArticleType = "7";

        private boolean isDisclose;

        private int linkId;

        private int currentIndex;

        private AskGovBean askGovBean;

        private String fullNodeName;

        private boolean isFullScreen;
        private boolean isTopic = false;
        private int lastLinkId = 0;
        private boolean isTopicContentDetail = false;
        private int topicId = 0;

        private TopicInBean topicInBean = null;
        private boolean hasTopicData = false;
        private String pageTitle = "";
        private TopicDetailBean topicDetail = null;

        private String shareShortUrl = "";

        @Bind(R.id.ll_detail_audio)
        RelativeLayout audioLayout;
        @Bind(R.id.news_detail_audio_pause)
        ImageView audioPause;
        @Bind(R.id.news_detail_audio_resume)
        ImageView audioResume;

        /**
         * Keeps whatever title is already shown when pageTitle is empty.
         */
        private void showNormalLayout(){
            bar.setVisibility(View.VISIBLE);
            setBottomBarMode(false);
            openFocusDetail();
            rightMore.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(pageTitle)){
                tv_title.setText(pageTitle);
            }
        }

        private void showTopicLayout(){
            bar.setVisibility(View.GONE);
            setBottomBarMode(true);
        }

        private void setBottomBarMode(boolean isTopic){
            if(!isTopic){
                // -1 is MATCH_PARENT for both width and height. The params object is replaced
                // rather than edited, so any rule set earlier on mLayoutNewDetal is dropped and
                // only the ABOVE rule for the visible bottom bar remains.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( -1, -1);
                params.addRule(RelativeLayout.ABOVE, R.id.content_botom);
                mLayoutNewDetal.setLayoutParams(params);
                content_botom.setVisibility(View.VISIBLE);
                content_topic_bottom.setVisibility(View.GONE);
            }else{
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( -1, -1);
                params.addRule(RelativeLayout.ABOVE, R.id.content_topic_bottom);
                mLayoutNewDetal.setLayoutParams(params);
                content_botom.setVisibility(View.GONE);
                content_topic_bottom.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 按主题色设置底部栏与按钮
         */
        private void applyThemeColor() {
            // Color.parseColor throws IllegalArgumentException when themeColor is not a parsable
            // colour string, so themeColor must be valid before this runs.
            Drawable drawable = DrawableUtil.createShapeDrawable(Color.parseColor(themeColor),
                    Color.parseColor(themeColor), 0, 0.0F, 0.0F, 40.0F);
            commentNumText.setBackgroundDrawable(drawable);
            // -1 is 0xFFFFFFFF, i.e. opaque white text on the themed background.
            commentNumText.setTextColor(-1);
            // The activity-specific comment count and collect icon are themed only for activity
            // articles (type "7").
            if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                tv_activity_commnetNum.setBackgroundDrawable(drawable);
                tv_activity_commnetNum.setTextColor(-1);
            }
            nfProgressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
            if (isColorful) {
                Drawable praiseDrawable = DrawableUtil.tintDrawable(getResources()
                        .getDrawable(R.drawable.great_cancel_button), Color.parseColor(themeColor));
                praiseCancleBtn.setImageDrawable(praiseDrawable);
                Drawable collectDrawable = DrawableUtil.tintDrawable(getResources()
                        .getDrawable(R.drawable.toolbar_new_cancle_collect), Color.parseColor(themeColor));
                collectCancleBtn.setImageDrawable(collectDrawable);
                if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                    img_activity_collect.setImageDrawable(collectDrawable);
                }
                if (isColorful) {
                    img_activity_collect.setColorFilter(DrawableUtil.getColorFilter());
                }
            }
        }

        @Override
        protected void initData() {
            //是否点赞过
            setProgressVisible(true);
            setContentVisible(false);
            isFavorite = PraiseStore.getInstance().hasPraised("" + newsId);
            // The stored count excludes this device's own praise, so it is shown one higher when
            // PraiseStore has a record for newsId, e.g. a countPraise extra of 12 shows 13.
            praiseNumTV.setText(isFavorite ? "" + (praiseCount + 1) : ""
                    + praiseCount);

            //是否收藏过
            updateFavorite();

            // 问政处理
            if (this.askGovBean != null) {
                // Status values "0", "1" and "6" let the user edit the question. "5" offers a
                // rating only while evaluation is still 0. Any other status leaves qaBtn as it is.
                if("1".equals(askGovBean.getCurrentStatus())||"0".equals(askGovBean.getCurrentStatus())||"6".equals(askGovBean.getCurrentStatus())){
                            qaBtn.setText("修改");
                    qaBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent();
                            intent.setClass(context, AskGovSubmitActivity.class);
                            Bundle bundle =new Bundle();
                            bundle.putSerializable("column",column);
                            bundle.putSerializable("bean",askGovBean);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }else if("5".equals(askGovBean.getCurrentStatus())){
                        if(askGovBean.getEvaluation()==0){
                            qaBtn.setText("评价");
                            qaBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CommonDialog.AccessDialog dialog = new CommonDialog.AccessDialog(context);
                                    dialog.setMessage("您对本次的回复满意么？");

                                    ///不满意
                                    dialog.setNegativeButton("不满意", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            // The negative answer sends evaluation 2 and the
                                            // positive one sends 1.
                                            submitQaEvaluation(askGovBean.getFileId(),2);
                                            dialogInterface.dismiss();

                                        }
                                    }).setPositiveButton("满意", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            submitQaEvaluation(askGovBean.getFileId(),1);
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                                }
                            });
                        }
                }
            }

            //加载正文
            loadContent();

            // The topic detail request is started only after loadContent, and only for topic
            // articles.
            if(isTopic){
                //专题类型文章
                new TopicDetailPresenter(this).loadTopicDetail(getTopicDetailUrl());
            }


        }

        @Override
        protected void getBundleExtras(Bundle bundle) {
            if (bundle == null) {
                return ;
            }
            this.argsBundle = bundle;
            topicInBean = (TopicInBean) bundle.getSerializable("data");
            if (null != topicInBean ) {
                hasTopicData = true;
            }
            shareShortUrl = bundle.getString("share_shortUrl","");
            shareImageOverride = bundle.getString("sharePic","");
            shareContent =bundle.getString("shareContent", "");
            hasAdArticle = bundle.getBoolean("isHasAdArticalContent", false);
            adArticle = (ConfigResponse.ArticleEntity) bundle.getSerializable("adArticalContent");
            isLiveMode = bundle.getBoolean("scribeArticle", false);
            isDisclose = bundle.getBoolean("dynamicArticle", false);
            isLoaded = bundle.getBoolean("isVoteArticle", false);
            articleType2 =bundle.getString("articleType");
            isTopic = bundle.getBoolean("isTopic",false);
            newsId = bundle.getInt("news_id", 0);
            lastLinkId = bundle.getInt("linkID",0);
            isTopicContentDetail = bundle.getBoolean("isTopicContentDeatail",false);
            // getInt with no default returns 0 when "topicID" is absent.
            topicId = bundle.getInt("topicID");
            theTitle =bundle.getString("theTitle", "");
            picSmall =bundle.getString("picSmall", "");
            attAbstract = bundle.getString("attAbstract", "");


            // Precedence is fixed: an ad article wins over an askGov bean, which wins over the
            // plain extras. Only the last branch reads praiseCount, casNames and fullNodeName, so
            // ad and askGov articles keep their defaults of 0 and null.
            if (adArticle != null) {
                // 加载广告数据
                newsId = adArticle.getFileId();
                // The ad type is concatenated with "" to get a String, so a type of 7 becomes "7"
                // and later matches activityArticleType.
                articleType2 = adArticle.getArticleType() + "";
                columnId = -1;
                isPdf = false;
                isFullScreen = false;
            } else {
                // This branch reads the bean with the untyped get, so a non-AskGovBean value under
                // "askGovBean" throws ClassCastException.
                AskGovBean bean = (AskGovBean) bundle.get("askGovBean");
                if (bean != null) {
                    newsId = bean.getFileId();
                    articleType2 =bundle.getString("articleType");
                    columnId = bean.getGroupId();
                    imageUrl = bean.getImageUrl();
                    title = bean.getTitle();
                    column = (Column) bundle.getSerializable("column");
                    // Questions from the askGov flow always use articleKind "5" and commentPage 5.
                    articleKind = "5";
                    commentPage = 5;
                    askGovBean = bean;

                } else {
                    fullNodeName = bundle.getString("fullNodeName");
                    casNames = bundle.getString("casNames");
                    columnId = bundle.getInt("column_id");
                    // "news_id" is read a second time here, this time with no default, so a
                    // missing key still yields 0.
                    newsId = bundle.getInt("news_id");
                    imageUrl = bundle.getString("leftImageUrl");
                    praiseCount = bundle.getInt("countPraise");
                    isPdf = bundle.getBoolean("isPdf");
                    title = bundle.getString("theTitle");
                    column = (Column) bundle.getSerializable("column");
                    articleType2 = bundle.getString("articleType");
                    isFullScreen = bundle.getBoolean("isOffline");
                    if (!StringUtils.isBlank(articleType2)
                            && articleType2.equals(activityArticleType)) {
                        isActivityFinished = bundle.getBoolean("activityFinish", false);
                        // Unlike the other string extras, liveInfo gets a null default, so it can
                        // become null here.
                        liveInfo = bundle.getString("liveInfo", null);
                        linkId = bundle.getInt("linkID", 0);
                    }
                    // PDF articles use commentPage 3 and articleKind "3". Activity articles use 0
                    // and "6". All others use 0 and keep the default kind "0".
                    if (isPdf) {
                        commentPage = 3;
                        articleKind = "3";
                    } else {
                        if (!StringUtils.isBlank(articleType2)
                                && articleType2.equals(activityArticleType)) {
                            commentPage = 0;
                            articleKind = "6";
                        } else {
                            commentPage = 0;
                        }
                    }
                    // The "source" extra is read last, so it overrides the commentPage chosen from
                    // isPdf and articleType above, and a source of 3 also switches the article to
                    // PDF mode even when "isPdf" was false.
                    if (bundle.containsKey("source")) {
                        commentPage = bundle.getInt("source", 0);
                        if (commentPage == 3) {
                            isPdf = true;
                        }
                    }
                }


            }
        }


        /**
         * Nothing is sent without a logged-in account that has member data. The button is hidden
         * on both success and error, so only one rating attempt is offered per screen.
         */
        private void submitQaEvaluation(int fileId,int evaluation) {
            Account account = ReaderApplication.getInstance().getAccount();
            if (account != null && account.getMember() != null) {
                final StringBuilder url = new StringBuilder(ReaderApplication
                        .getInstance().appAddress2).append("assessQA?");
                url.append("userID=").append(account.getMember().getUserid())
                        .append("&fileId=").append(fileId).append("&evaluation=")
                        .append(evaluation);
                HttpRequestManager.getInstance().getCachedString(url.toString(),
                        new ApiListener<String>() {
                            @Override
                            public void onSuccess(String data) {
                                qaBtn.setVisibility(View.GONE);
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onError(String msg) {
                                qaBtn.setVisibility(View.GONE);
                            }
                        });
            }
        }



        /**
         * 加载字体大小
         */
        private void loadFontSize() {
            // The cached size is kept per site, so each siteId has its own value. An absent, empty
            // or "null" entry falls back to size 0. Any other non-numeric text makes parseInt
            // throw NumberFormatException.
            String fontSize = CacheManager.get(this).getAsString("detailFontSize_siteID_" + ReaderApplication.siteId);
            if (fontSize != null && !"".equalsIgnoreCase(fontSize)
                    && !"null".equalsIgnoreCase(fontSize)) {
                NewsDetailActivity.this.fontSize = Integer.parseInt(fontSize);
            } else {
                NewsDetailActivity.this.fontSize = 0;
            }
            applyFontSize(NewsDetailActivity.this.fontSize);
        }

        /**
         * 通知网页改变字体大小
         */
        @Override
        protected void applyFontSize(int fontSize) {
            // Calls the page's own changeFontSize function, e.g. size 2 loads
            // "javascript:changeFontSize('2')". It does nothing before webView is set.
            StringBuffer unicodeStringBuffer = new StringBuffer(
                    "javascript:changeFontSize('");
            unicodeStringBuffer.append(fontSize).append("')");
            if (webView != null) {
                webView.loadUrl(unicodeStringBuffer.toString());
            }
        }

        @OnClick({R.id.lldetail_more, R.id.lldetail_back, R.id.tv_activity_detail_bottom_sign_up,
                R.id.img_btn_commont_viewer, R.id.img_btn_comment_publish, R.id.img_btn_detail_speak,
                R.id.img_btn_detail_collect, R.id.img_btn_detail_collect_cancle,
                R.id.img_detail_praise, R.id.img_detail_praise_cancle,
                R.id.img_btn_detail_share, R.id.img_btn_detail_share_topic,
                R.id.view_btn_audio, R.id.view_btn_audio_cancle, R.id.layout_error,
                R.id.layout_activity_detail_bottom_comment, R.id.imageView_activity_detail_bottom_collect,
                R.id.img_btn_comment_publish_topic, R.id.layout_topic_content_share, R.id.lldetail_back_topic,
        R.id.news_detail_audio_cancel,R.id.news_detail_audio_resume,R.id.news_detail_audio_pause
        })
        public void onClick(View v) {
            switch (v.getId()) {
                // 返回
                case R.id.lldetail_back:
                case R.id.lldetail_back_topic:
                    if (ClickFilter.isDoubleClick()) {
                        return;
                    }
                    // The screen finishes only when the page has no back history. Going back
                    // inside a topic content page also restores the topic layout.
                    if (webView.canGoBack()) {
                        if( isTopicContentDetail){
                            webView.goBack();
                            showTopicLayout();
                        }
                    }else{
                        finish();
                    }
                    break;

                case R.id.tv_activity_detail_bottom_sign_up:
                    // 报名按钮
                    if (ClickFilter.isDoubleClick()) {
                        return;
                    }
                    // When isConnected is false the login screen opens instead of the sign-up
                    // form.
                    if (ReaderApplication.isConnected) {
                        Intent activityintent = new Intent(context, ActiveSubmitActivity.class);
                        activityintent.putExtra("newsID", newsId);
                        activityintent.putExtra("linkID", linkId);
                        startActivity(activityintent);
                    } else {
                        startActivity(new Intent(context, NewLoginActivity.class));
                    }
                    break;

                // 我要发表评论
                case R.id.img_btn_comment_publish:
                case R.id.img_btn_detail_speak:
                    if (ClickFilter.isDoubleClick()) {
                        return;
                    }
                    account = getAccountInfo();
                    // Either comment being enabled or a logged-in account opens the input.
                    // Resetting the reply state makes the new text a top-level comment rather than
                    // a reply.
                    if (isCommentEnabled) {
                        openCommentInput();
                        setReplyMode(false);
                        replyTracker.reset();
                        return;
                    }
                    if (account != null) {
                        openCommentInput();
                        setReplyMode(false);
                        replyTracker.reset();
                        return;
                    }
                    ToastUtil.showShortToast(context,"请先登录");
                    startActivity(new Intent(context,  NewLoginActivity.class));
                    break;

                // 点赞
                case R.id.img_detail_praise:
                    if (ClickFilter.isDoubleClick()) {
                        return;
                    }
                    // Praising only runs when not yet praised, while cancel always calls
                    // dealPraise(false).
                    if (!isFavorite) {
                        dealPraise(true);
                    }
                    break;

                // 点赞取消
                case R.id.img_detail_praise_cancle:
                    if (ClickFilter.isDoubleClick()) {
                        return;
                    }
                    dealPraise(false);
                    break;

                // 收藏
                case R.id.img_btn_detail_collect:
                case R.id.img_btn_detail_collect_cancle:
                case R.id.imageView_activity_detail_bottom_collect:
                    // Collect uses isRepeatedClick rather than isDoubleClick, unlike the other
                    // buttons.
                    if(ClickFilter.isRepeatedClick()){
                        return;
                    }

                    if (ReaderApplication.isConnected) {
                        if (!isCollecting) {
                            account = getAccountInfo();
                            if (account != null && account.getData() != null) {
                                userId = account.getData().getUid();
                            }

                            // The flag is set before the request goes out, so later taps only show
                            // the wait toast and never send a second collect request while it is
                            // still true.
                            isCollecting = true;
                            // Activity articles ("7") are always collected with kind "6", matching
                            // the value getBundleExtras sets for them. userId stays "0" when no
                            // account or uid is available.
                            if (!StringUtils.isBlank(articleType2)  && articleType2.equals("7")) {
                               articleKind = "6";
                            }
                            presenter.collectArticle(app.serverUrl,imageUrl, userId, ReaderApplication.siteId, articleKind, newsId, collectStatus);
                        } else {
                            ToastUtil.showShortToast(context,"正在处理请稍后");

                        }
                    } else {
                        Intent lIntent = new Intent(context,
                                NewLoginActivity.class);
                        startActivity(lIntent);
                    }
                    break;
                // 分享
                case R.id.img_btn_detail_share:
                case R.id.img_btn_detail_share_topic:
                        if(ClickFilter.isDoubleClick()){
                            return;
                    }
                    doShare(webView,null,false);
                    break;
                case R.id.layout_topic_content_share:
                    if(ClickFilter.isDoubleClick()){
                        return;
                    }
                    doShare(webView,null,true);
                    break;

                case R.id.view_btn_audio:
                    updateAudioButtons(true);
                    break;
                case R.id.view_btn_audio_cancle:
                    updateAudioButtons(false);
                    break;

                case R.id.img_btn_commont_viewer:
                case R.id.layout_activity_detail_bottom_comment:
                    // 查看评论列表
                    if (ClickFilter.isDoubleClick()) {
                        return;
                    }
                    openCommentActivity(false);
                    break;

                // 关闭语音合成面板
                case R.id.news_detail_audio_cancel:
                    // Closing the panel also clears the paused flag, so the next session does not
                    // start out paused.
                    audioLayout.setVisibility(View.GONE);
                    isAudioPaused = false;
                    speechSynthesizer.stopSpeaking();
                    break;
                // 语音合成暂停
                case R.id.news_detail_audio_pause:
                    isAudioPaused = true;
                    audioPause.setVisibility(View.GONE);
                    audioResume.setVisibility(View.VISIBLE);
                    speechSynthesizer.pauseSpeaking();
                    break;
                // 语音合成继续
                case R.id.news_detail_audio_resume:
                    isAudioPaused = true;
                    audioPause.setVisibility(View.VISIBLE);
                    audioResume.setVisibility(View.GONE);
                    speechSynthesizer.resumeSpeaking();
                    pauseMedia();
                    break;
                // 更多
                case R.id.lldetail_more:
                    // Non-activity articles open the share popup, while activity articles share
                    // directly.
                    if (StringUtils.isBlank(articleType2)
                            || !articleType2.equals(activityArticleType)) {
                        showSharePopup(webView);
                    }else{
                        doShare(webView,null,false);
                    }
                    break;
                case R.id.img_btn_comment_publish_topic: {
                    //专题文章评论
                    if(ClickFilter.isDoubleClick()){
                        return;
                    }
                    if(!ReaderApplication.isConnected){
                        Intent intent  = new Intent();
                        intent.setClass(this,NewLoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    account = getAccountInfo();
                    Intent intent = new Intent(this,CommitTopicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("articleType",articleType2);
                    // The topic comment is filed under lastLinkId (the "linkID" extra), not
                    // newsId. auditType is sent only once the topic detail has loaded.
                    bundle.putInt("fileID",lastLinkId);
                    if(null != topicDetail){
                        bundle.putInt("auditType",topicDetail.getAuditType());
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                }
                case R.id.layout_error:
                    if (ClickFilter.isDoubleClick()) {
                        return;
                    }
                    // The error layout acts as a retry for the article content.
                    loadContent();
                    break;
                default:
                    break;
            }
        }


    }
}
