package com.telvizo.founder.product.newsdetail;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.founder.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.access.AccessChecker;
import com.telvizo.founder.product.base.CommentBaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.share.ShareHelper;
import com.telvizo.founder.product.comment.adapter.CommentAdapter;
import com.telvizo.founder.product.home.callback.ColumnClickListener;
import com.telvizo.founder.product.home.ui.XHSpecialActivity;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.api.RangedPayload;
import com.telvizo.founder.product.newsdetail.bean.FocusData;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;
import com.telvizo.founder.product.newsdetail.bean.SeeLiving;
import com.telvizo.founder.product.newsdetail.bean.TopicDetailBean;
import com.telvizo.founder.product.newsdetail.bean.TopicInBean;
import com.telvizo.founder.product.newsdetail.listener.DetailPageListener;
import com.telvizo.founder.product.newsdetail.model.NewsDetailModel;
import com.telvizo.founder.product.newsdetail.model.PraiseStore;
import com.telvizo.founder.product.subscribe.view.ColumnListView;
import com.telvizo.founder.product.subscribe.view.EntityCallback;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.TaskSubmitUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.widget.TypefaceTextView;
import com.telvizo.founder.product.comment.view.OnReasonSubmitListener;
import com.telvizo.founder.product.newsdetail.view.CollectView;
import com.telvizo.founder.product.newsdetail.view.FollowCallback;
import com.telvizo.founder.product.newsdetail.view.NewsDetailView;
import com.telvizo.founder.product.newsdetail.view.ReadView;
import com.telvizo.founder.product.newsdetail.view.ShareView;
import com.telvizo.founder.product.digital.callback.ApiListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsDetailService extends Service {
    public static class NewsDetailActivity extends CommentBaseActivity implements CommentAdapter.OnReplyListener, OnReasonSubmitListener, ColumnClickListener, ShareView, ReadView, NewsDetailView, FollowCallback, CollectView, DetailPageListener, ColumnListView, EntityCallback {
        /**
         * Compared with articleType2 to decide whether the separate activity comment bar is shown
         * and how an empty share abstract is filled.
         */
        private static String activityArticleType = "7";
        @Bind(R.id.layout_activity_detail_bottom_comment)
        RelativeLayout layout_activity_comment;
        // 底部输入框
        @Bind(R.id.img_btn_comment_publish)
        public RelativeLayout commontBtn;
        @Bind(R.id.img_btn_comment_publish_topic)
        public RelativeLayout commontBtnTopic;

        // 打开评论详情
        @Bind(R.id.img_btn_commont_viewer)
        View imgBtnCommontViewer;

        // 点赞按钮
        @Bind(R.id.img_detail_praise_cancle)
        public ImageButton praiseCancleBtn;
        // 点赞区域
        @Bind(R.id.img_detail_praise)
        public View praiseBtn;
        // 点赞数量
        @Bind(R.id.tv_detail_praise_num)
        public TypefaceTextView praiseNumTV;

        /**
         * Kept across calls: doShare rewrites this field in place, so a later share starts from
         * the text the previous share produced rather than from an empty value.
         */
        private String abstractText = "";

        private WebView webView;

        /* the newsID */
        private int newsId;

        private boolean isLoaded = false;

        /* 获取文章详情数据 */
        private boolean isDataLoaded = false;

        /* 是否有评论权限 */
        private boolean discussOpen = true;

        private Column column;

        private Account account;

        private boolean isFavorite = false;

        private int praiseCount = 0;

        private boolean isPraising;

        private FocusData authorFocusData = null;

        private String theTitle = "";
        private String picSmall = "";
        private String attAbstract = "";

        private String cachedContent = "";

        private boolean isTopic = false;

        private boolean isTopicContentDetail = false;

        private String shareData = "";
        private String topicShareContentOut = "";
        private String topicShareImageUrl = "";
        private String shareContent;
        private String shareImageOverride;
        private String imageUrl;
        private String shareUrlTemplate = "";
        private TopicInBean topicInBean = null;
        private TopicDetailBean topicDetail = null;

        private NewsDetailResponse newsDetail;
        private String authorName;
        private String authorId;
        private String shareShortUrl = "";
        private String casNames;
        private boolean isPdf;
        private boolean isLiveMode;
        private boolean isDisclose;
        public String articleType2;

        /**
         * A true argument sends the praise request. A false argument only shows the
         * already-praised toast and sends nothing. A call made while a request is pending is
         * dropped.
         */
        public void dealPraise(boolean isPraised) {
            if (isPraising)
                return;
            if (isPraised) {
                Account account = currentAccount();
                LogUtil.log(TAG + "-account-" + new Gson().toJson(account));
                // The event type defaults to 0 and becomes 10 for live or disclose pages. A PDF
                // page always ends at 7 because that check runs last.
                int eventType = 0;
                if (isLiveMode || isDisclose) {
                    eventType = 10;
                }
                if (isPdf) {
                    eventType = 7;
                }
                // Without a signed-in account the uid sent is "0". isPraising is set in onStart
                // and cleared in both callbacks, so every exit path must clear it or praising
                // stays blocked.
                NewsDetailModel.getInstance().sendEvent(account != null ? account.getMember().getUid() : "0", newsId + "", eventType, new ApiListener<String>() {
                    @Override
                    public void onStart() {
                        isPraising = true;
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtil.log(TAG + "-dealPrise-onSuccess:" + response);
                        // Only the exact body "true" counts as success. A null body or any other
                        // text takes the failure toast.
                        if (response != null && response.equals("true")) {
                            ReadHistoryManager.getInstance(app).recordPraise(newsId + "", casNames);
                            isFavorite = PraiseStore.getInstance().isPraised(newsId + "");

                            notifyPraised(true);
                            ToastUtil.showShortToast(context,
                                    getResources().getString(R.string.prise_sucess));
                            // Shows the field's count plus one. praiseCount itself is not changed
                            // here.
                            praiseNumTV.setText("" + (praiseCount + 1));
                            // updatePraiseState(true) also calls notifyPraised(false), so after
                            // success notifyPraised runs first with true and then with false.
                            updatePraiseState(true);
                        } else {
                            ToastUtil.showShortToast(
                                    context,
                                    getResources().getString(
                                            R.string.prise_failed));
                        }
                        isPraising = false;
                    }

                    @Override
                    public void onError(String errorMsg) {
                        LogUtil.log(TAG + "-dealPrise-onFail:" + errorMsg);
                        ToastUtil
                                .showShortToast(
                                        context,
                                        getResources().getString(
                                                R.string.prise_failed));
                        isPraising = false;
                    }
                });

            } else {
                ToastUtil.showShortToast(context, "您已经点过赞了");
            }
        }

        /**
         * Exactly one of praiseBtn and praiseCancleBtn is visible after this call.
         */
        public void updatePraiseState(boolean isPraised) {
            praiseBtn.setVisibility(isPraised ? View.GONE : View.VISIBLE);
            praiseCancleBtn.setVisibility(isPraised ? View.VISIBLE : View.GONE);
            if (isPraised)
                notifyPraised(false);
        }

        /**
         * A topic page prefers theTitle when it is non-empty. Without newsDetail, a title comes
         * only from topicInBean on a topic content page; otherwise the result is empty.
         */
        public String getShareTitle() {
            String shareTitle = "";
            if (newsDetail != null) {
                if (isTopic) {
                    if (!TextUtils.isEmpty(theTitle)) {
                        shareTitle = theTitle;
                    } else {
                        shareTitle = newsDetail.title;
                    }
                } else {
                    shareTitle = newsDetail.title;
                }
            } else if (isTopicContentDetail && topicInBean != null) {
                shareTitle = topicInBean.getTopic();
            }
            return shareTitle;
        }

        /**
         * Follows the same branches as getShareTitle. A topic with its own title gets an empty
         * abstract. A topic content page without newsDetail returns the topic text, the same value
         * as its title.
         */
        public String getShareAbstract() {
            String shareTitle = "";
            if (newsDetail != null) {
                if (isTopic) {
                    if (!TextUtils.isEmpty(theTitle)) {
                        shareTitle = "";
                    } else {
                        shareTitle = newsDetail.attAbstract;
                    }
                } else {
                    shareTitle = newsDetail.attAbstract;
                }
            } else if (isTopicContentDetail && topicInBean != null) {
                shareTitle = topicInBean.getTopic();
            }

            return shareTitle;
        }

        public void shareNews(String platform, boolean isTopicShare) {

            doShare(null, platform, isTopicShare);
        }

        public void doShare(View anchor, String platform, boolean isTopicShare) {

            if (newsDetail != null) {

                // Article shares use getShareUrl. Topic shares use the template URL built from
                // shareData.
                String shareUrl = !isTopicShare ? getShareUrl() : getTemplateShareUrl();
                String shareTitle = newsDetail.title;
                if (newsDetail.subtitle != null) {
                    try {
                        newsDetail.subtitle.toString();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Fallback chain for a blank abstract. Activity articles try the cached content
                // first, then app.defaultShareImage. Other types go straight to
                // app.defaultShareImage. A blank default leaves the abstract blank.
                abstractText = StringUtils2.normalize(abstractText);
                if (StringUtils.isBlank(abstractText)) {
                    if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                        abstractText = StringUtils2.normalize(cachedContent);

                        if (StringUtils.isBlank(abstractText)) {
                            if (app != null && !StringUtils.isBlank(app.defaultShareImage)) {
                                abstractText = app.defaultShareImage;
                            }
                        }
                    } else {
                        if (app != null && !StringUtils.isBlank(app.defaultShareImage)) {
                            abstractText = app.defaultShareImage;
                        }
                    }
                }
                // A topic detail with a picture replaces the abstract even when the chain above
                // found text.
                if (topicDetail != null && !TextUtils.isEmpty(topicDetail.getPicUrl())) {
                    abstractText = topicDetail.getContent();
                }

                // For topics the abstract is chosen again: attAbstract first, then the topic
                // detail content, then the application default. The earlier steps therefore only
                // matter for non-topic articles.
                if (isTopic) {
                    if (!TextUtils.isEmpty(theTitle)) {
                        shareTitle = theTitle;
                    } else {
                        shareTitle = newsDetail.title;
                    }
                    if (!TextUtils.isEmpty(picSmall)) {
                        imageUrl = picSmall;
                    }
                    if (!TextUtils.isEmpty(attAbstract)) {
                        abstractText = attAbstract;
                    } else if (topicDetail != null) {
                        abstractText = topicDetail.getContent();
                    } else {
                        abstractText = ReaderApplication.getInstance().defaultShareImage;
                    }
                }
                // shareContent and shareImageOverride are applied last, so when non-blank they win
                // over every value chosen above.
                if (!isTopicShare) {
                    if (!StringUtils.isBlank(shareContent)) {
                        abstractText = shareContent;
                    }
                    if (!StringUtils.isBlank(shareImageOverride)) {
                        imageUrl = shareImageOverride;
                    }
                    // With an anchor, only the share window opens. With no anchor, the share goes
                    // straight to the given platform and is recorded in read history and the read
                    // record here.
                    if (anchor != null) {
                        // For articleType2 "101" the first id argument is -1 instead of newsId.
                        // The second id argument is newsId in both cases.
                        if (!"101".equals(articleType2)) {
                            ShareHelper.getInstance(this).showShareWindow(context, anchor, shareListener, app, shareTitle, abstractText, getShareAbstract(), "", imageUrl, shareUrl, newsId, newsId, casNames);
                        } else {
                            ShareHelper.getInstance(this).showShareWindow(context, anchor, shareListener, app, shareTitle, abstractText, getShareAbstract(), "", imageUrl, shareUrl, -1, newsId, casNames);
                        }
                    } else {
                        ReadHistoryManager.getInstance(ReaderApplication.getInstance()).recordShare(newsId + "", casNames);
                        ReadRecordManager.getInstance(ReaderApplication.getInstance()).record(newsId + "", 0, 2, null);
                        ShareHelper.getInstance(this).share(shareTitle, abstractText, "", imageUrl, shareUrl, platform);
                    }
                } else {
                    // The topic path does not use abstractText or imageUrl. It sends
                    // topicShareContentOut and topicShareImageUrl, which keep their previous
                    // values unless the overrides are non-blank.
                    if (!StringUtils.isBlank(shareContent)) {
                        topicShareContentOut = shareContent;
                    }
                    if (!StringUtils.isBlank(shareImageOverride)) {
                        topicShareImageUrl = shareImageOverride;
                    }
                    if (anchor != null) {
                        ShareHelper.getInstance(this).showShareWindow(context, anchor, shareListener, app, shareTitle, topicShareContentOut, getShareAbstract(), "", topicShareImageUrl, shareUrl, -1, newsId, casNames);
                    } else {
                        ReadHistoryManager.getInstance(ReaderApplication.getInstance()).recordShare(newsId + "", casNames);
                        ReadRecordManager.getInstance(ReaderApplication.getInstance()).record(newsId + "", 0, 2, null);
                        ShareHelper.getInstance(this).share(shareTitle, topicShareContentOut, "", topicShareImageUrl, shareUrl, platform);
                    }
                }
            } else if (isTopicContentDetail && topicInBean != null) {
                // Reached only when there is no newsDetail. If this is also not a topic content
                // page, the call does nothing. The URL stays empty when neither a template nor
                // url2 is set.
                String shareUrl = "";
                if (!StringUtils.isBlank(shareUrlTemplate)) {
                    // The query is appended with "?", so the template is used as a bare URL. A
                    // template "T" becomes "T?appVersion=" followed by the version name.
                    shareUrl = shareUrlTemplate + "?appVersion=" + ReaderApplication.appVersionName;
                } else {
                    if (app != null && app.templateConfig != null && !StringUtils.isBlank(app.templateConfig.getShareTemplate().getUrl2())) {
                        shareUrl = app.templateConfig.getShareTemplate().getUrl2() + "?data=" + buildTopicParams(true);

                    }
                }

                if (anchor != null) {
                    if (!"101".equals(articleType2)) {
                        ShareHelper.getInstance(this).showShareWindow(context, anchor, shareListener, app, topicInBean.getTopic(), topicShareContentOut, getShareAbstract(), "", topicShareImageUrl, shareUrl, newsId, newsId, casNames);

                    } else {
                        ShareHelper.getInstance(this).showShareWindow(context, anchor, shareListener, app, topicInBean.getTopic(), topicShareContentOut, getShareAbstract(), "", topicShareImageUrl, shareUrl, -1, newsId, casNames);

                    }
                } else {
                    ReadHistoryManager.getInstance(ReaderApplication.getInstance()).recordShare(newsId + "", casNames);
                    ReadRecordManager.getInstance(ReaderApplication.getInstance()).record(newsId + "", 0, 2, null);
                    ShareHelper.getInstance(this).share(topicInBean.getTopic(), topicShareContentOut, "", topicShareImageUrl, shareUrl, platform);
                }
            }
        }

        /**
         * Returns an empty string when there is no shareUrlTemplate and no url2 in the share
         * template.
         */
        private String getTemplateShareUrl() {
            String shareUrl = "";
            if (!StringUtils.isBlank(shareUrlTemplate)) {
                shareUrl = shareUrlTemplate + "?appVersion=" + ReaderApplication.appVersionName;
            } else {
                if (app != null && app.templateConfig != null && !StringUtils.isBlank(app.templateConfig.getShareTemplate().getUrl2())) {
                    shareUrl = app.templateConfig.getShareTemplate().getUrl2() + "?data=" + buildSubShareParams(shareData, true);
                }
            }
            return shareUrl;
        }

        /**
         * 获取分享的URL地址
         */
        private String getShareUrl() {
            // A short URL wins outright. Otherwise, with url2 configured, the generic article URL
            // is built first. It is then replaced for types "101" and "14", then by the column
            // style URL, and last by the PDF URL. With neither a short URL nor url2, the result is
            // empty.
            String shareUrl = "";
            if (!StringUtils.isBlank(shareShortUrl)) {
                shareUrl = shareShortUrl + "?appVersion=" + ReaderApplication.appVersionName;
            } else if (app.templateConfig != null && app.templateConfig.getShareTemplate() != null && !StringUtils.isBlank(app.templateConfig.getShareTemplate().getUrl2())) {
                if (app != null && app.templateConfig != null && !StringUtils.isBlank(app.templateConfig.getShareTemplate().getUrl2())) {
                    shareUrl = app.templateConfig.getShareTemplate().getUrl2() + "?data=" + buildArticleParams(1);
                }

                if ("101".equals(articleType2)) {
                    if (app != null && app.templateConfig != null && !StringUtils.isBlank(app.templateConfig.getShareTemplate().getUrl2())) {
                        shareUrl = app.templateConfig.getShareTemplate().getUrl2() + "?data=" + buildQaParams(true);
                    }
                } else if (articleType2 != null && articleType2.equals("14")) {
                    if (app != null && app.templateConfig != null && !StringUtils.isBlank(app.templateConfig.getShareTemplate().getUrl2())) {
                        shareUrl = app.templateConfig.getShareTemplate().getUrl2() + "?data=" + buildArticleParams(1);
                    }
                }

                if (column != null) {
                    if (column.getColumnStyleIndex() == 5001) {
                        // Column styles 5001 and 5002 skip the template and point at appBaseUrl
                        // with type=1 or type=2.
                        shareUrl = app.appBaseUrl + "?siteID=" + ReaderApplication.siteId + "&fileId=" + newsId + "&type=1";
                    } else if (column.getColumnStyleIndex() == 5002) {
                        shareUrl = app.appBaseUrl + "?siteID=" + ReaderApplication.siteId + "&fileId=" + newsId + "&type=2";
                    }
                }
                if (isPdf) {
                    // Only reached when no short URL is set, so a PDF article that has
                    // shareShortUrl shares the short URL instead.
                    shareUrl = newsDetail.shareUrl;
                }
            }

            return shareUrl;
        }

        /**
         * Collecting is attempted only when AccessChecker.isAvailable reports true. Otherwise the
         * call does nothing.
         */
        private void updateFavorite() {
            if (AccessChecker.isAvailable(context)) {
                AccessChecker.collect(this, context, newsId);
            }
        }

        /**
         * Searches only the first image group. A miss returns 0, the same result as a match on the
         * first image. newsDetail must have at least one image group.
         */
        private int getDetailImagePosition(String imageurl) {
            ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> imagearray = newsDetail.images.get(0).imagearray;
            for (int i = 0; i < imagearray.size(); i++) {
                String imageUrl = imagearray.get(i).imageUrl;
                if (imageUrl != null && imageUrl.equals(imageurl)) {
                    int current_position = i;
                    LogUtil.log(TAG + "-getDetailImagesPosition-current_position:" + current_position);
                    return current_position;
                }
            }
            return 0;
        }

        /**
         * 解析相关推荐URL
         */
        public boolean handleRelatedLink(String targetUrl) {
            // Any URL containing "relatedarticle" returns true, telling the caller the link was
            // handled, even when no screen opens.
            if (targetUrl.contains("relatedarticle")) {
                String articalID = targetUrl.substring("relatedarticle:///".length(), targetUrl.length() - 3);
                LogUtil.log(TAG + "-relatedarticleID:" + articalID);
                // A non-numeric id only shows the error toast.
                if (articalID != null && !articalID.equals("") && DeviceUtil.isNumeric(articalID)) {
                    int targetID = Integer.valueOf(articalID);
                    if (targetID >= -1) {
                        NewsDetailResponse.RelatedEntity relatedEntity = null;
                        // The first related entry with a matching fileId is used. With no match,
                        // nothing opens and no history is recorded.
                        for (int i = 0; i < newsDetail.getRelated().size(); i++) {
                            if (newsDetail.getRelated().get(i).getFileId() == targetID) {
                                relatedEntity = newsDetail.getRelated().get(i);
                                break;
                            }
                        }
                        if (relatedEntity != null) {
                            ReadHistoryManager.getInstance(app).recordClick(relatedEntity.getFileId() + "", relatedEntity.getColName(), false);
                            ReadRecordManager.getInstance(ReaderApplication.getInstance()).record(relatedEntity.getFileId() + "", 0, 0, null);
                            app.taskSubmitUtil.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, relatedEntity.getFileId() + "");
                            Bundle mBundle = new Bundle();
                            Intent intent = new Intent();
                            // Types 4, 8 and 12 open the link page with the entry's URL. Types 1,
                            // 2, 3 and 6 open their own screens. Type 101 and every other type
                            // open NewsDetailActivity, and 101 is passed on as articleType.
                            if (relatedEntity.getArticleType() == 4 || relatedEntity.getArticleType() == 8 || relatedEntity.getArticleType() == 12) {
                                mBundle.putString("URL", relatedEntity.getUrl());
                                mBundle.putString("title", relatedEntity.getTitle());
                                mBundle.putInt("theNewsID", relatedEntity.getFileId());
                                mBundle.putBoolean("isHasShare", true);
                                intent.setClass(context, LinkWebViewActivity.class);
                            } else if (relatedEntity.getArticleType() == 1) {
                                mBundle.putInt("column_id", relatedEntity.getColID());
                                mBundle.putInt("news_id", relatedEntity.getFileId());
                                mBundle.putInt("countPraise", relatedEntity.getCountPraise());
                                intent.setClass(context, ImageViewActivity.class);
                            } else if (relatedEntity.getArticleType() == 2) {
                                mBundle.putInt("column_id", relatedEntity.getColID());
                                mBundle.putInt("news_id", relatedEntity.getFileId());
                                mBundle.putInt("countPraise", relatedEntity.getCountPraise());
                                intent.setClass(context, DetailVideoActivity.class);
                            } else if (relatedEntity.getArticleType() == 3) {
                                mBundle.putString("specialnodeid", relatedEntity.getLinkID() + "");
                                mBundle.putString("title", relatedEntity.getTitle());
                                mBundle.putInt("column_id", relatedEntity.getColID());
                                mBundle.putInt("news_id", relatedEntity.getFileId());
                                mBundle.putInt("countPraise", relatedEntity.getCountPraise());
                                intent.setClass(context, XHSpecialActivity.class);
                            } else if (relatedEntity.getArticleType() == 6) {
                                SeeLiving item = new SeeLiving();
                                item.countPraise = relatedEntity.getCountPraise();
                                // For type 6 the item's fileId is the link ID, while news_id still
                                // carries the file ID.
                                item.fileId = relatedEntity.getLinkID() + "";
                                item.title = relatedEntity.getTitle();
                                item.publishtime = relatedEntity.getPublishtime();
                                item.content = relatedEntity.getAttAbstract();
                                item.url = relatedEntity.getUrl();
                                item.multimediaLink = relatedEntity.getMultimediaLink();
                                mBundle.putSerializable("seeLiving", item);
                                mBundle.putString("sourceType", "1");
                                mBundle.putInt("column_id", relatedEntity.getColID());
                                mBundle.putInt("news_id", relatedEntity.getFileId());
                                intent.setClass(context, LivingListItemDetailActivity.class);

                            } else if (relatedEntity.getArticleType() == 101) {
                                mBundle.putInt("column_id", relatedEntity.getColID());
                                mBundle.putInt("news_id", relatedEntity.getFileId());
                                mBundle.putInt("countPraise", relatedEntity.getCountPraise());
                                mBundle.putString("articleType", "101");
                                intent.setClass(context, NewsDetailActivity.class);
                            } else {
                                mBundle.putInt("column_id", relatedEntity.getColID());
                                mBundle.putInt("news_id", relatedEntity.getFileId());
                                mBundle.putInt("countPraise", relatedEntity.getCountPraise());
                                intent.setClass(context, NewsDetailActivity.class);
                            }
                            intent.putExtras(mBundle);
                            startActivity(intent);

                        }
                    }
                } else {
                    ToastUtil.showShortToast(context, "数据异常");
                }
                return true;
            }
            return false;
        }

        private void updateDiscussVisibility() {
            if (newsDetail != null) {
                // discussClosed 1 closes comments. 0 and any other value leave them open.
                if (newsDetail.discussClosed == 0) {
                    discussOpen = true;
                } else if (newsDetail.discussClosed == 1) {
                    discussOpen = false;
                } else {
                    // 容错处理默认为true
                    discussOpen = true;
                }
                // Only an author parsed into a LinkedTreeMap is read. Gson produces that form for
                // a JSON object in an untyped field. Any other form leaves authorFocusData
                // unchanged.
                if (newsDetail.author instanceof LinkedTreeMap) {
                    authorFocusData = new FocusData();
                    // Gson stores JSON numbers in such maps as Double, so the id is read as a
                    // double and truncated by the cast: 42.0 becomes 42. A missing "id" key throws
                    // on unboxing. Missing string keys give null.
                    double id = (double) ((LinkedTreeMap<String, Object>) newsDetail.author).get("id");
                    authorFocusData.setId((int) id);
                    authorFocusData.setDuty((String) ((LinkedTreeMap<String, Object>) newsDetail.author).get("duty"));
                    authorFocusData.setDescription((String) ((LinkedTreeMap<String, Object>) newsDetail.author).get("description"));
                    authorFocusData.setName((String) ((LinkedTreeMap<String, Object>) newsDetail.author).get("name"));
                    authorFocusData.setUrl((String) ((LinkedTreeMap<String, Object>) newsDetail.author).get("url"));
                    authorId = authorFocusData.getId() + "";
                    authorName = authorFocusData.getName();

                }
            } else {
                //获取详情失败为准,不允许评论
                isDataLoaded = false;
                // A failed detail load marks the data as not loaded and disables comments.
                discussOpen = false;
            }

            // Visibility is only changed while comments are open. When comments are closed, the
            // views keep whatever state they had.
            if (discussOpen) {
                // An AskDiscuss launch with discuss rule 1 hides every comment entry and turns
                // comments off, even though the article allows them.
                if (getIntent().hasExtra("AskDiscuss") && app.qaConfig.getDiscussRule() == 1) {
                    imgBtnCommontViewer.setVisibility(View.INVISIBLE);
                    // The activity comment bar is shown or hidden only for articleType2 "7". For
                    // other types it is left untouched.
                    if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                        layout_activity_comment.setVisibility(View.INVISIBLE);
                    }

                    commontBtn.setVisibility(View.INVISIBLE);
                    commontBtnTopic.setVisibility(View.INVISIBLE);
                    discussOpen = false;
                } else {
                    imgBtnCommontViewer.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                        layout_activity_comment.setVisibility(View.VISIBLE);
                    }
                    commontBtn.setVisibility(View.VISIBLE);
                    commontBtnTopic.setVisibility(View.VISIBLE);
                    discussOpen = true;
                }
            }
        }

        /**
         * The subscription is not sticky, so only payloads posted while subscribed reload the
         * page. Any non-null payload reloads the whole WebView on the main thread.
         */
        @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
        public void updateSuscribeState(RangedPayload payload) {
            // reload subcation state
            if (payload != null) {
                webView.reload();
            }
        }

    }
}
