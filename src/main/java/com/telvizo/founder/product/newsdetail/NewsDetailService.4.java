package com.telvizo.founder.product.newsdetail;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.founder.mobile.common.StringUtils;
import com.google.gson.JsonObject;
import com.iflytek.sunflower.FlowerCollector;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.CommentBaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.comment.adapter.CommentAdapter;
import com.telvizo.founder.product.comment.api.CommentSubmitPresenter;
import com.telvizo.founder.product.comment.ui.CommentActivity;
import com.telvizo.founder.product.comment.view.OnReasonSubmitListener;
import com.telvizo.founder.product.home.callback.ColumnClickListener;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.newsdetail.base.NewsDetailPresenter;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;
import com.telvizo.founder.product.newsdetail.bean.TopicDetailBean;
import com.telvizo.founder.product.newsdetail.bean.TopicInBean;
import com.telvizo.founder.product.newsdetail.presenter.ArticleDetailPresenter;
import com.telvizo.founder.product.newsdetail.presenter.FocusPresenter;
import com.telvizo.founder.product.newsdetail.view.ArticleActionListener;
import com.telvizo.founder.product.newsdetail.view.ArticleStateListener;
import com.telvizo.founder.product.newsdetail.view.CollectView;
import com.telvizo.founder.product.newsdetail.view.FollowCallback;
import com.telvizo.founder.product.newsdetail.view.NewsDetailView;
import com.telvizo.founder.product.newsdetail.view2.NewsDetailModel;
import com.telvizo.founder.product.subscribe.view.ColumnListView;
import com.telvizo.founder.product.subscribe.view.EntityCallback;
import com.telvizo.founder.product.util.LogUtil2;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.ParamEncryptor;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NewsDetailService extends Service{
    /**
     * This is the article detail screen. It receives detail, collect, state, action, follow and
     * column callbacks, and it loads the article body into a WebView template.
     */
    public static class NewsDetailActivity extends CommentBaseActivity implements CommentAdapter.OnReplyListener,
            OnReasonSubmitListener, ColumnClickListener, ArticleActionListener,
            ArticleStateListener, CollectView, FollowCallback,
            NewsDetailView, NewsDetailModel,
            ColumnListView, EntityCallback {

        NewsDetailPresenter presenter;

        private PowerManager.WakeLock mWakeLock;
        private String pageName = "NewsDetailActivity";
        @Bind(R.id.newsdetail_empty)
        ImageView emptyView;
        @Bind(R.id.content_init_progressbar)
        public MaterialProgressBar nfProgressBar;
        // 错误页面
        @Bind(R.id.layout_error)
        public LinearLayout layoutError;                                                 //错误提示

        private WebView webView;

        private boolean isLoaded = false;
        private String liability;//责任编辑
        private String editor;//网络编辑
        private String accountId = "0";//网站用户id
        private String userName = "";
        private String userHead = "";
        private String userPhone = "";
        public String articleType2;

        @Bind(R.id.layout_newdetail)
        FrameLayout mLayoutNewDetal;

        private Column column;
        private int columnId;
        private String articleKind = "0";
        private int articleType;
        private String attAbstract = "";//摘要
        private int newsId;
        private int newsColumnId;
        private String imageUrl;//封面图片url
        private int linkId;
        /**
         * This holds the link id of the last loaded response and is updated on every onDataLoaded
         * with data.
         */
        private int lastLinkId = 0;
        private int commentPage = 0;
        private boolean isDisclose;//是否为信息公开
        private boolean isPdf;//是否为PDF

        @Bind(R.id.imageView_activity_detail_bottom_collect)
        ImageView img_activity_collect;//收藏按钮
        @Bind(R.id.layout_activity_detail_bottom_comment)
        RelativeLayout	layout_activity_comment;//评论布局

        @Bind(R.id.collect_layout)
        View collectLayout;
        @Bind(R.id.comment_list_layout)
        LinearLayout commentListLayout;
        @Bind(R.id.lldetail_more)
        LinearLayout rightMore;
        @Bind(R.id.view_btn_audio)
        ImageButton audioBtn;
        @Bind(R.id.view_btn_audio_cancle)
        ImageButton cancleAudioBtn;

        /**
         * Static, so the last chosen URL is shared by every instance. The early returns in
         * loadShareTemplate and loadTopicTemplate leave the previous value in place.
         */
        private static String shareSubject = "";
        private ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();

        private NewsDetailResponse newsDetail;
        private String casNames;//分类全名

        private FocusPresenter focusPresenter;

        private PopupWindow popupWindow;

        private Account account;

        private boolean isFullScreen;

        private String userId = "0";//用户id

        private String shareShortUrl = "";//文章短标识

        private String shareImageOverride;
        private String shareContent;

        /**
         * The articleType2 value for activity articles. It switches the comment source,
         * articleKind and the JSON articleType.
         */
        private static String activityArticleType = "7";//活动类型

        private boolean isTopic = false;

        private TopicInBean topicInBean = null;
        private boolean hasTopicData = false;
        /**
         * This is parsed as an int for the "newsid" extra when isTopic is set.
         */
        private String topicId2 = "0";
        private TopicDetailBean topicDetail = null;

        // 打开评论输入
        private void openCommentInput() {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isInput", true);
            // The comment target id prefers the topic file id, then topicId2 when isTopic, then
            // newsId. An empty topicId2 leaves "newsid" unset.
            if (topicInBean != null) {
                bundle.putInt("newsid", topicInBean.getFileId());
            } else if (isTopic) {
                if (!TextUtils.isEmpty(topicId2)) {
                    bundle.putInt("newsid", Integer.parseInt(topicId2));
                }
            } else {
                bundle.putInt("newsid", newsId);
            }
            bundle.putInt("source", 0);
            bundle.putString("imageUrl", imageUrl);
            if (newsDetail != null) {
                bundle.putString("title", newsDetail.title);
            }
            // Source is decided by override order. It starts at 0, column styles 5001, 5002 and
            // 222/311 map to 8, 9 and 5, and hasTopicData sets 4 last, so topic data wins over
            // column style.
            if (column != null) {
                if (column.getColumnStyleIndex() == 5001) {
                    bundle.putInt("source", 8);
                    bundle.putString("sourceType", "8");
                } else if (column.getColumnStyleIndex() == 5002) {
                    bundle.putInt("source", 9);
                    bundle.putString("sourceType", "9");
                } else if (column.getColumnStyleIndex() == 222 || column.getColumnStyleIndex() == 311) {
                    bundle.putInt("source", 5);
                    bundle.putString("sourceType", "5");
                }
            }
            if (hasTopicData) {
                bundle.putInt("source", 4);
                bundle.putString("sourceType", "4");
            }
            bundle.putInt("type", 0);
            bundle.putBoolean("isPdf", isPdf);
            bundle.putString("fullNodeName", casNames);
            showCommentDialog(bundle);
        }

        /**
         * Exactly one of the play and cancel buttons is visible at a time.
         */
        private void updateAudioButtons(boolean playing) {
            if (playing) {
                audioBtn.setVisibility(View.GONE);
                cancleAudioBtn.setVisibility(View.VISIBLE);
            } else {
                audioBtn.setVisibility(View.VISIBLE);
                cancleAudioBtn.setVisibility(View.GONE);
            }
        }

        public void loadContent() {
            // The presenter is created once. Column styles 5001, 5002, 222 and 311 get an
            // ArticleDetailPresenter, all others a NewsDetailPresenter, and the views are attached
            // only at creation.
            if (presenter == null) {

                if (column != null) {

                    if (column.getColumnStyleIndex() != 5001 &&
                            column.getColumnStyleIndex() != 5002 && column.getColumnStyleIndex() != 222 &&
                            column.getColumnStyleIndex() != 311) {
                        presenter = new NewsDetailPresenter(context, columnId, newsId, isPdf, isLoaded, isFullScreen);
                    } else {
                        presenter = new ArticleDetailPresenter(context, column, newsId);
                    }

                } else {
                    presenter = new NewsDetailPresenter(context, columnId, newsId, isPdf, isLoaded, isFullScreen);
                }

                presenter.setNewsDetailView((NewsDetailView) this);
                presenter.setCollectView((CollectView) this);
                presenter.setArticleStateListener((ArticleStateListener) this);
                presenter.setArticleActionListener((ArticleActionListener) this);
            }

            commentPresenter = new CommentSubmitPresenter(this, app);
            focusPresenter = new FocusPresenter();
            focusPresenter.attachView(this);
            // 获取保存的token
            loadSavedToken();
            // This needs the presenter created above, because loadArticle calls it directly.
            loadArticle();

            // With a topic bean the shared topic template is loaded instead of the article detail.
            if (topicInBean != null) {
                loadTopicTemplate();
            } else {
                // 加载文章
                presenter.loadDetail();
            }
        }

        @Override
        protected void onResume() {
            super.onResume();
            LogUtil2.log(tag, "onResume");
            loadSavedToken();
            account = getAccountInfo();
            // The user fields are refreshed only when the account and its data exist. Otherwise
            // the previous values stay, which start as "0" or "".
            if (account != null && account.getData() != null) {
                userId = account.getData().getUid();
                accountId = account.getData().getId();
                userName = account.getData().getUsername();
                userHead = account.getData().getHead();
                userPhone = account.getData().getPhone();
            }

            // 用户和评论相关的加载
            loadArticle();


            FlowerCollector.onResume(this);
            FlowerCollector.onPageStart(pageName);

            // A new lock is created and acquired on every resume, tagged with pageName.
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on while reading. ON_AFTER_RELEASE resets
            // the user activity timer on release, so the screen stays lit a little longer after
            // that.
            mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, pageName);
            mWakeLock.acquire();

            // 刷新点赞状态
            ArrayList<Integer> commentId = new ArrayList<>();
            // SignMsg holds comment ids joined by "&"; blank pieces are skipped, so "12&&34"
            // yields [12, 34]. The stored value is cleared only after every piece parses, so each
            // id is applied once. A non-numeric piece jumps to the catch before the clear, so the
            // value stays for the next resume and the cache gets an empty "commentIds" list.
            SharedPreferences sharedPreferences = context.getSharedPreferences("SignMsg",
                    MODE_PRIVATE);
            String str = sharedPreferences.getString("SignMsg", "");
            try {
                if (!StringUtils.isBlank(str)) {
                    String[] str1 = str.split("&");
                    if (null != str1 && str1.length > 0) {
                        for (String str2 : str1) {
                            if (!StringUtils.isBlank(str2)) {
                                commentId.add(Integer.parseInt(str2));
                            }
                        }
                        if (commentId.size() > 0) {
                            updateCommentPraise(commentId);// 根据commentid更新评论赞状态
                        }
                    }
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("SignMsg", "");
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
                commentId.clear();
                cache.put("commentIds", (Serializable) commentId);
            }

            refreshDiscuss2();// 刷新评论和赞数
            // This fallback runs after the user fields were copied above, so it does not change
            // userId, accountId or the names during this resume.
            if (account == null) {
                account = app.getSavedAccount();
            }
        }

        @Override
        public void setProgressVisible(boolean visible) {
            // show progress bar
            nfProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void showError4(boolean isEmpty, Throwable e, String msgIsDeleted) {
            // The error layout is always hidden. The empty view is only ever shown here, never
            // hidden.
            layoutError.setVisibility(View.GONE);
            if (isEmpty) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void setContentVisible(boolean visible) {
            // show content
            mLayoutNewDetal.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onDataLoaded(Object data) {

            newsDetail = (NewsDetailResponse) data;

            // A null response keeps the previous field values, but a template is still chosen and
            // loaded below.
            if(newsDetail != null){
                this.newsColumnId = (int)newsDetail.columnID;
                this.articleType = newsDetail.articleType;
                this.linkId = newsDetail.linkID;
                lastLinkId = linkId;
                this.editor = newsDetail.editor;
                this.liability = newsDetail.liability;
                this.attAbstract = newsDetail.attAbstract;
                // A blank abstract falls back to the full content, so the abstract is never blank
                // while content is present.
                if (StringUtils.isBlank(attAbstract)) {
                    this.attAbstract = newsDetail.content;
                }

                shareContent = newsDetail.getShareContent();
                shareImageOverride = newsDetail.getSharePicUrl();

                this.imageUrl = newsDetail.imageUrl;
            }

            if (newsDetail != null && newsDetail.getInfo() != null && !StringUtils.isBlank(newsDetail.getInfo().getUrlShorter())) {
                shareShortUrl = newsDetail.getInfo().urlShorter;
            }

            // For column style 222 this overrides the info short URL with the top-level one, even
            // when that one is blank.
            if (column != null && column.getColumnStyleIndex() == 222 && newsDetail != null) {
                shareShortUrl = newsDetail.getUrlShorter();
            }

            // linkId was just taken from the response, so the activity info request uses the
            // loaded article's link.
            if (!TextUtils.isEmpty(articleType2) && articleType2.equals(this.activityArticleType)) {
                presenter.loadActivityInfo(linkId, ReaderApplication.siteId);
            }

            String local_template_url = "file://" + getApplicationContext().getFilesDir() + "/FounderReader/localClientTemplate/";


            if (column != null && column.getColumnStyleIndex() == 5001) {
                shareSubject = local_template_url + "origin/blog.html";
                hideCollect();
                hideCommentList();
            } else if (column != null && column.getColumnStyleIndex() == 5002) {
                shareSubject = local_template_url + "origin/bloke.html";
                hideCollect();
                hideCommentList();
            } else if (this.articleType2 != null && this.articleType2.equals("65")) {//食品模板
                shareSubject = local_template_url + "origin/food_template.html";
            } else if (this.articleType2 != null && this.articleType2.equals("70")) {//礼品模板

                shareSubject = local_template_url + "origin/content_template_gift.html";
            } else if (this.articleType2 != null && this.articleType2.equals("100")) {//公益活动模板
                shareSubject = local_template_url + "origin/charityPage.html";
            } else if (this.articleType2 != null && this.articleType2.equals("101")) {//问答模板

                shareSubject = local_template_url + "origin/qaPage.html";
                if (app != null && app.templateConfig != null) {
                    String share_url = app.templateConfig.getShareTemplate().getUrl2();
                    if (!StringUtils.isBlank(share_url)) {
                        shareSubject = share_url + "?data=" + buildQaParams(false);
                    }
                }
            } else if (this.articleType2 != null && this.articleType2.equals("14")) {//专题投票
                shareSubject = local_template_url + "vote/subjectVote.html?data=" + buildArticleParams(0);
                if (app != null && app.templateConfig != null) {
                    String share_url = app.templateConfig.getShareTemplate().getUrl2();
                    if (!StringUtils.isBlank(share_url)) {
                        shareSubject = share_url + "?data=" + buildArticleParams(0);
                    }
                }
            } else {
                if (this.isDisclose) {//文章由信息公开栏目点开时
                    rightMore.setVisibility(View.GONE);
                    shareSubject = local_template_url + "origin/detailDisclose.html";
                } else {
                    shareSubject = local_template_url + "origin/content_template.html";

                    // A non-blank remote share URL replaces the local template. Disclose articles
                    // above always stay on the local page.
                    if (app != null && app.templateConfig != null) {
                        String share_url = app.templateConfig.getShareTemplate().getUrl2();
                        if (!StringUtils.isBlank(share_url)) {
                            shareSubject = share_url + "?data=" + buildArticleParams(0);
                        }
                    }
                }
            }

            if (webView != null && shareSubject != null && !shareSubject.trim().equals("")) {
                webView.loadUrl(shareSubject);
            }
        }


        /**
         * isShare is written as a number (0 or 1), while the sub and topic builders write true or
         * false. For activity type "7", articleType is the string "7", otherwise the int field.
         * Any exception returns "", leaving the URL ending in "?data=".
         */
        private String buildArticleParams(int isShare) {
            String params = "";
            try {

                JsonObject json = new JsonObject();
                json.addProperty("articleId", newsId);
                json.addProperty("rootUrl", app.appAddress2);
                if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                    json.addProperty("articleType", articleType2);
                } else {
                    json.addProperty("articleType", articleType);
                }
                json.addProperty("colId", columnId);
                json.addProperty("siteId", app.siteNum);
                json.addProperty("linkId", linkId);
                json.addProperty("isShare", isShare);
                json.addProperty("systemType", 0);//系统类型，安卓为0
                json.addProperty("appVersion", ReaderApplication.appVersionName);
                json.addProperty("userId", accountId);
                json.addProperty("userName", userName);
                json.addProperty("appId", getString(R.string.app_Id));
                params = ParamEncryptor.encrypt(json.toString().getBytes());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return params;
        }

        /**
         * 接口调用参数加密，单个子稿加载
         */
        private String buildSubShareParams(String subId, boolean isShare) {

            String params = "";
            try {

                JsonObject json = new JsonObject();
                json.addProperty("articleId", newsId);
                json.addProperty("rootUrl", app.appAddress2);
                if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                    json.addProperty("articleType", articleType2);
                } else {
                    json.addProperty("articleType", articleType);
                }
                json.addProperty("colId", columnId);
                json.addProperty("siteId", app.siteNum);
                json.addProperty("linkId", linkId);
                json.addProperty("isShare", isShare);
                json.addProperty("systemType", 0);//系统类型，安卓为0
                json.addProperty("appVersion", ReaderApplication.appVersionName);
                json.addProperty("userId", accountId);
                json.addProperty("userName", userName);
                json.addProperty("appId", getString(R.string.app_Id));
                json.addProperty("subId", subId);

                params = ParamEncryptor.encrypt(json.toString().getBytes());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return params;
        }

        /**
         * 加载子稿模板，共用模板
         *
         * @param subId
         */
        public void loadShareTemplate(String subId) {
            if (app != null && app.templateConfig != null) {
                String share_url = app.templateConfig.getShareTemplate().getUrl2();
                if (!StringUtils.isBlank(share_url)) {
                    shareSubject = share_url + "?data=" + buildSubShareParams(subId, false);
                } else {
                    return;
                }
            } else {
                return;
            }

            // hasTopicData and the bottom bar switch happen only once a URL is actually loaded,
            // and from then on openCommentInput sends source 4.
            if (webView != null && shareSubject != null && !shareSubject.trim().equals("")) {
                webView.loadUrl(shareSubject);
                hasTopicData = true;
                setBottomBarMode(false);
            }
        }
        /**
         * articleId and colId are fixed at 0 and articleType at 10. linkId and the user fields
         * come from topicInBean, not the signed-in account. If topicInBean is null, the
         * NullPointerException is caught and "" is returned.
         */
        private String buildTopicParams(boolean isShare) {
            String params = "";
            try {

                JsonObject json = new JsonObject();
                json.addProperty("articleId", 0);
                json.addProperty("rootUrl", app.appAddress2);
                json.addProperty("articleType", 10);
                json.addProperty("colId", 0);
                json.addProperty("siteId", app.siteNum);
                json.addProperty("linkId", topicInBean.getRootID());
                json.addProperty("isShare", isShare);
                json.addProperty("systemType", 0);//系统类型，安卓为0
                json.addProperty("appVersion", ReaderApplication.appVersionName);
                json.addProperty("userId", topicInBean.getUserID());
                json.addProperty("userName", topicInBean.getUserName());
                json.addProperty("appId", getString(R.string.app_Id));

                json.addProperty("subId", topicInBean.getFileId());

                params = ParamEncryptor.encrypt(json.toString().getBytes());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return params;
        }

        /**
         * 加载子稿模板，共用模板
         */
        public void loadTopicTemplate() {
            if (app != null && app.templateConfig != null) {
                String share_url = app.templateConfig.getShareTemplate().getUrl2();
                if (!StringUtils.isBlank(share_url)) {
                    shareSubject = share_url + "?data=" + buildTopicParams(false);
                } else {
                    return;
                }
            } else {
                return;
            }

            if (webView != null && shareSubject != null && !shareSubject.trim().equals("")) {
                webView.loadUrl(shareSubject);
            }
        }

        /**
         * The Q&A page takes the id as "fileId", not "articleId", and sends no user or link
         * fields.
         */
        private String buildQaParams(boolean isShare) {
            String params = "";
            try {
                JsonObject json = new JsonObject();
                json.addProperty("rootUrl", app.appAddress2);
                json.addProperty("siteId", app.siteNum);
                json.addProperty("isShare", isShare);
                json.addProperty("systemType", 0);//系统类型，安卓为0
                json.addProperty("appVersion", ReaderApplication.appVersionName);
                json.addProperty("fileId", newsId);
                json.addProperty("articleType", 101);//问答稿件类型，101
                json.addProperty("appId", getString(R.string.app_Id));
                params = ParamEncryptor.encrypt(json.toString().getBytes());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return params;
        }

        /**
         * The activity-specific comment bar is hidden only for activity type "7"; the list layout
         * is hidden for every type.
         */
        private void hideCommentList() {
            commentListLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                layout_activity_comment.setVisibility(View.GONE);
            }
        }

        /**
         * The activity collect icon is hidden only for activity type "7".
         */
        private void hideCollect() {
            collectLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                img_activity_collect.setVisibility(View.GONE);
            }
        }

        @Override
        public void showToast(String message) {
            ToastUtil.showShortToast(getApplicationContext(), message);
        }

        // 正常跳转评论
        public void openCommentActivity(boolean isInput) {
            Intent intent = new Intent(context, CommentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isInput", isInput);
            if (isTopic) {
                bundle.putInt("newsid", Integer.parseInt(topicId2));
            } else {
                bundle.putInt("newsid", this.newsId);
            }
            bundle.putInt("source", commentPage);
            bundle.putString("imageUrl", imageUrl);
            if (isTopic) {
                if (topicDetail != null) {
                    bundle.putString("title", topicDetail.getTopic());
                }
            } else {
                // The title comes from the topic detail for topics and from newsDetail otherwise.
                // discussClosed below is also read from newsDetail.
                bundle.putString("title", newsDetail.title);
            }
            // Topic wins over column style here. Style 311 has no mapping in this method and keeps
            // commentPage. The activity type check below runs last, so type "7" always sends
            // source 0.
            if (isTopic) {
                bundle.putInt("source", 4);
                bundle.putString("sourceType", "4");
            } else if (column != null) {
                if (column.getColumnStyleIndex() == 5001) {
                    bundle.putInt("source", 8);
                    bundle.putString("sourceType", 8 + "");
                } else if (column.getColumnStyleIndex() == 5002) {
                    bundle.putInt("source", 9);
                    bundle.putString("sourceType", 9 + "");
                } else if (column.getColumnStyleIndex() == 222) {
                    bundle.putInt("source", 5);
                    bundle.putString("sourceType", 5 + "");
                } else if (column.getColumnStyleIndex() == 221) {//子稿
                    bundle.putInt("source", 0);
                    bundle.putString("sourceType", 0 + "");
                }
            }
            if(!StringUtils.isBlank(articleType2) && articleType2.equals(activityArticleType)){
                bundle.putInt("source", 0);
                bundle.putString("sourceType", 0 + "");
            }

            bundle.putInt("type", 0);
            bundle.putBoolean("isPdf", isPdf);
            bundle.putInt("discussClosed", newsDetail.discussClosed);
            bundle.putString("fullNodeName", casNames);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        /**
         * Once articleType2 is "7", articleKind becomes "6", and nothing here sets it back to "0".
         */
        private void loadArticle() {
            if (!StringUtils.isBlank(articleType2) && articleType2.equals(activityArticleType)) {
                articleKind = "6";
            }
            presenter.loadArticleState(app.sessionToken, userId, newsId, ReaderApplication.siteId, articleKind);
        }
    }

}
