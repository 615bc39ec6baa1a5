/*
 * Builds a carousel header for a column's article list. The constructor inflates an MZBanner-based
 * pager and sizes it from the screen width and an aspect ratio. bindBannerData then fills it with
 * article maps. BannerViewHolder creates and binds each page, loading its picture through Glide
 * into BannerImageTarget, which may round the corners, and attaches a BannerClickListener. On a
 * click the listener records the read, may submit a browse task, and calls one of the open*
 * methods chosen by articleType; each packs map fields into a Bundle for its target activity. For
 * wenjuan links, openWebLink stores the id and article and asks PollPresenter for score data, and
 * onScoreLoaded later checks login and points before opening the web view.
 */
package com.telvizo.founder.product.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.home.ui.XHSpecialActivity;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.DetailAudioNewActivity;
import com.telvizo.founder.product.newsdetail.DetailVideoActivity;
import com.telvizo.founder.product.newsdetail.ImageViewActivity;
import com.telvizo.founder.product.newsdetail.LinkWebViewActivity;
import com.telvizo.founder.product.newsdetail.LivingListItemDetailActivity;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.newsdetail.bean.SeeLiving;
import com.telvizo.founder.product.newsdetail.bean.WenJuanScoreBean;
import com.telvizo.founder.product.newsdetail.presenter.PollPresenter;
import com.telvizo.founder.product.newsdetail.view2.FocusActionListener;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.util.DensityUtils;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.ReadRecordStore;
import com.telvizo.founder.product.util.TaskSubmitUtil;
import com.telvizo.founder.product.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Needs an Activity as its context: initView and updateBannerSize cast it to Activity to read the
 * window width, and every open method starts screens through it.
 */
public class BannerHeaderView extends LinearLayout implements FocusActionListener {

    /**
     * The constructor overrides this with R.string.headrviewAspectRatio whenever that string
     * parses as a double.
     */
    private double aspectRatio = 1.78f;        //头部轮播图的宽高比
    private NewHeaderView headerView = null;
    private Context context = null;
    /**
     * Set in initView from the constructor's context and used by every open method to start the
     * next screen.
     */
    public Activity activity = null;
    private int position = 0;
    private MyMZBannerView bannerView;
    private ReaderApplication app;
    /**
     * Pages currently shown. bindBannerData replaces the reference, the click listener indexes
     * into it, and its size decides single-page sizing and page margins.
     */
    private ArrayList<HashMap<String, String>> bannerData = new ArrayList<>();
    /**
     * Sent only to the audio screen; it stays an empty list unless setDataList is called.
     */
    private ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    private int parentColumnId = 0;
    private String parentColumnName = "";
    /**
     * Sent as the string "columnId" extra by the topic, video and audio screens.
     */
    private String columnIdText = "";
    /**
     * Holds the last clicked page index, which openAudio sends as current_pos.
     */
    private int clickedIndex = 0;
    private Column column;
    /**
     * Stays null when no Column is given.
     */
    private String casNames;
    private boolean useColorFilter = false;            //是否使用颜色滤镜
    /**
     * Set by openWebLink for a wenjuan link and read in onScoreLoaded to fill the share fields of
     * the web view.
     */
    private HashMap<String, String> currentArticle = null;
    private String themeColor;

    public BannerHeaderView(Context context, int columnId, String columnName, String columnIdText, int position, Column column, String themeColor, int useColorFilterIntValue) {
        super(context);
        this.context = context;
        app = ReaderApplication.getInstance();
        parentColumnId = columnId;
        parentColumnName = columnName;
        // Taken from the Column, not from the columnId argument, which becomes parentColumnId
        // instead.
        this.columnIdText = "" + column.getColumnId();
        this.position = position;
        this.column = column;
        if (this.column != null) this.casNames = this.column.getCasNames();
        this.themeColor = themeColor;
        // A blank theme colour falls back to a fixed red hex value.
        if (StringUtils.isBlank(this.themeColor)) this.themeColor = "#D24844";
        // Only the exact value 1 turns the colour filter on; any other value leaves it off.
        this.useColorFilter = (1 == useColorFilterIntValue);


        String savedHeadrviewAspectRatio = getResources().getString(R.string.headrviewAspectRatio);
        try {
            // A value that does not parse, for example an empty string, throws and is swallowed,
            // so the 1.78 default stays.
            aspectRatio = Double.valueOf(savedHeadrviewAspectRatio);
        } catch (Exception excep) {
        }


        // Must run after aspectRatio is final, because initView computes the banner height from
        // it.
        initView(context);
    }

    public void setDataList(ArrayList<HashMap<String, String>> dataList) {
        this.dataList = dataList;
    }

    /**
     * Changes the layout only for exactly one page. Looping is turned off, 15dp padding is set on
     * each side, and the height is recomputed. With more pages the height set in initView stays.
     */
    public void updateBannerSize() {
        if (bannerData != null && bannerData.size() == 1) {
            bannerView.setLoop(false);
            int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            bannerView.setPagePadding(DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 15));
            // Example: a 1080px wide screen at density 3 gives (1080 - 90) / 1.78 ≈ 556.2,
            // truncated to 556px.
            int height = (int) ((width - DensityUtils.dp2px(context, 30)) / aspectRatio);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
            layoutParams.height = height;
            bannerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Replaces the pages while the banner is paused and restarts it afterwards, so autoplay never
     * runs over a half-swapped list.
     */
    public void bindBannerData(ArrayList<HashMap<String, String>> bannerData) {
        // Must be assigned before setPages, because BannerViewHolder.createView reads bannerData's
        // size to choose page margins.
        this.bannerData = bannerData;
        bannerView.pause();
        // Runs before setPages so a single page gets its non-looping size before any holder is
        // created.
        updateBannerSize();
        // The creator gives each page a new BannerViewHolder, so each page keeps its own image and
        // title views.
        bannerView.setPages(bannerData, new com.zhouwei.mzbanner.holder.MZHolderCreator() {
            @Override
            public com.zhouwei.mzbanner.holder.MZViewHolder createViewHolder() {
                return createHolder();
            }

            public BannerViewHolder createHolder() {
                return new BannerViewHolder();
            }
        });
        bannerView.start();
    }

    /**
     * Picks one of two banner views from the layout by carouselStyle and sets its height to the
     * usable width divided by aspectRatio.
     */
    public void initView(Context context) {
        activity = (Activity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_mzbanner, null, false);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Style 7 uses the banner_normal view with 15dp page padding on both sides. Every other
        // style uses banner_viewpager with 5dp and 30dp padding and no scale animation.
        if (app != null && app.carouselStyle == 7) {
            bannerView = (MyMZBannerView) view.findViewById(R.id.banner_normal);
            bannerView.setPagePadding(DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 15));
            // The width is reduced by 30dp here and by 47dp in the other branch before the height
            // is derived.
            width = width - DensityUtils.dp2px(context, 30);
        } else {
            bannerView = (MyMZBannerView) view.findViewById(R.id.banner_viewpager);
            bannerView.setPagePadding(DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 30));
            bannerView.setHasScaleAnimation(false);
            width = width - DensityUtils.dp2px(context, 47);
        }

        bannerView.setVisibility(VISIBLE);
        bannerView.setIndicatorRes(R.color.colorAccent, R.color.colorPrimary);
        // Example for a non-7 style at 1080px and density 3: 1080 - 141 = 939, and 939 / 1.78 ≈
        // 527.5, stored as 527px.
        int height = (int) (width / aspectRatio);
        // The cast needs the banner's parent in view_mzbanner to be a LinearLayout, since the
        // layout params come from that inflated parent.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) bannerView.getLayoutParams();
        layoutParams.height = height;
        bannerView.setLayoutParams(layoutParams);
        addView(view);
    }

    /**
     * Last id cut from a wenjuan URL by openWebLink; onScoreLoaded uses it for the answered-list
     * check and the task submission.
     */
    private String wenjuanId = "";

    /**
     * Called back by the PollPresenter that openWebLink starts. It decides whether the web view
     * may open, based on the survey status, reward type, the user's points and a cached list of
     * ids the user already answered.
     */
    @Override
    public void onScoreLoaded(WenJuanScoreBean result) {
        // With no score data the web view still opens, but with an empty URL and no share extras.
        if (null == result) {
            Intent intent = new Intent(activity, LinkWebViewActivity.class);
            intent.putExtra("URL", "");
            activity.startActivity(intent);
        } else {

            // The user id stays empty when there is no account, no account data or a blank id. An
            // empty id also becomes part of the cache key below.
            Account account = ReaderApplication.getInstance().getAccount();
            String current_userid = "";
            if (null != account) {
                if (null != account.getData()) {
                    if (!TextUtils.isEmpty(account.getData().getId())) {
                        current_userid = account.getData().getId();
                    }
                }
            }

            //判断是否登录了才能答题奖励积分
            if (result.getStatus() == 1) {
                // Only when status is 1 do reward types 1 and 2 block a user without an id; the
                // method shows a toast and returns without opening anything.
                if (result.getRewardType() == 1 || result.getRewardType() == 2) {
                    if (TextUtils.isEmpty(current_userid)) {
                        ToastUtil.showShortToast(context, "请先登录客户端");
                        return;
                    }
                }
            }


            // A null URL stops here with a toast. An empty string passes and is opened as is.
            String url = result.getUrl();
            if (null == url) {
                ToastUtil.showShortToast(context, "问卷稿件访问失败");
                return;
            }


            // The answered ids are cached per site and user as a JSON string array. Example: site
            // 3 and user 42 read the key wenjuan_siteID_3_userId_42.
            String key = "wenjuan_siteID_" + ReaderApplication.siteId + "_userId_" + current_userid;
            String value = CacheManager.getInstance(context).getString(key);
            List<String> wenjuanIds = null;
            // When the cached list holds this id, the points check is skipped. An id that is not
            // listed, or a missing cache entry, blocks status-1 type-2 rewards whose mScore is
            // below rewardScore.
            if (!TextUtils.isEmpty(value)) {
                wenjuanIds = JSONObject.parseArray(value, String.class);
                //没有答过题,但是不够扣除积分时,此时提示不够扣除
                if (null != wenjuanIds && !wenjuanIds.contains(wenjuanId)) {
                    if (result.getStatus() == 1 && result.getRewardType() == 2 && result.getmScore() < result.getRewardScore()) {
                        ToastUtil.showShortToast(context, "积分抵扣不足");
                        return;
                    }
                }
            } else {
                if (result.getStatus() == 1 && result.getRewardType() == 2 && result.getmScore() < result.getRewardScore()) {
                    ToastUtil.showShortToast(context, "积分抵扣不足");
                    return;
                }
            }


            // The WENJUAN task is submitted only for status 1. When a cached list exists, the id
            // must also be missing from it. This method reads the cache but never writes it.
            if (null != wenjuanIds) {
                //没有答过题,且状态开启
                if (!wenjuanIds.contains(wenjuanId) && result.getStatus() == 1) {
                    app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.WENJUAN, wenjuanId);
                }
            } else {
                if (result.getStatus() == 1) {
                    app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.WENJUAN, wenjuanId);
                }
            }


            // Reached once every check passes. Share fields come from currentArticle and columnId
            // from the Column, so column must not be null here.
            Intent intent = new Intent(activity, LinkWebViewActivity.class);
            intent.putExtra("URL", url);
            Bundle bundle = new Bundle();
            bundle.putInt("columnId", column.getColumnId());
            bundle.putString("shareUrl", MapUtils.getString(currentArticle, "contentUrl"));
            bundle.putInt("theNewsID", MapUtils.getInt(currentArticle, "fileId"));
            bundle.putString("title", MapUtils.getString(currentArticle, "title"));
            bundle.putString("imageUrl", MapUtils.getString(currentArticle, "picSmall"));
            bundle.putString("title", MapUtils.getString(currentArticle, "title"));
            bundle.putString("casNames", casNames);
            bundle.putString("isHasShare", "true");
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Fallback for unlisted article types whose contentUrl contains getArticleContent. Opens the
     * generic news detail screen keyed by fileId and the parent column id.
     */
    private void openNewsDetail(HashMap<String, String> currentData) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("countPraise", MapUtils.getInt(currentData, "countPraise"));
        bundle.putInt("news_id", MapUtils.getInt(currentData, "fileId"));
        bundle.putInt("column_id", parentColumnId);
        bundle.putString("theTitle", MapUtils.getString(currentData, "title"));
        bundle.putString("articleType", MapUtils.getString(currentData, "articleType"));

        bundle.putString("casNames", casNames);

        String leftImageUrl = "";
        leftImageUrl = MapUtils.getString(currentData, "picSmall");
        bundle.putString("leftImageUrl", leftImageUrl);

        intent.putExtras(bundle);
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens the news detail screen for type 7, adding the item's info text and linkID.
     */
    private void openLiveDetail(HashMap<String, String> currentData) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("news_id", MapUtils.getInt(currentData, "fileId"));
        bundle.putInt("column_id", parentColumnId);
        bundle.putString("theTitle", MapUtils.getString(currentData, "title"));
        bundle.putString("articleType", MapUtils.getString(currentData, "articleType"));
        bundle.putString("casNames", casNames);
        bundle.putString("liveInfo", MapUtils.getString(currentData, "info"));
        String leftImageUrl = "";
        leftImageUrl = MapUtils.getString(currentData, "picSmall");
        bundle.putString("leftImageUrl", leftImageUrl);
        // Integer.valueOf requires linkID to be a decimal integer string here. The topic screen
        // reads the same key through MapUtils.getInt instead.
        bundle.putInt("linkID", Integer.valueOf(MapUtils.getString(currentData, "linkID")));

        bundle.putString("share_shortUrl", getShortUrl(currentData));


        intent.putExtras(bundle);
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Sends both the string columnId from the Column and the int column_id from the parent, plus
     * isTopic and the Column itself, to the news detail screen.
     */
    private void openTopicDetail(HashMap<String, String> currentData) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("columnId", columnIdText);
        bundle.putInt("theNewsID", MapUtils.getInt(currentData, "fileId"));
        bundle.putInt("thisParentColumnId", parentColumnId);
        bundle.putInt("countPraise", MapUtils.getInt(currentData, "countPraise"));
        bundle.putString("thisParentColumnName", parentColumnName);
        bundle.putString("casNames", casNames);

        bundle.putInt("news_id", MapUtils.getInt(currentData, "fileId"));
        bundle.putInt("column_id", parentColumnId);
        bundle.putString("theTitle", MapUtils.getString(currentData, "title"));
        bundle.putString("articleType", MapUtils.getString(currentData, "articleType"));
        bundle.putInt("linkID", MapUtils.getInt(currentData, "linkID"));
        bundle.putBoolean("isTopic", true);
        bundle.putSerializable("column", column);

        bundle.putString("share_shortUrl", getShortUrl(currentData));


        intent.putExtras(bundle);
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Same detail screen as a plain article, marked by isVoteArticle and carrying the Column for
     * the vote view.
     */
    private void openVoteDetail(HashMap<String, String> currentData) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("countPraise", MapUtils.getInt(currentData, "countPraise"));
        bundle.putInt("news_id", MapUtils.getInt(currentData, "fileId"));
        bundle.putInt("column_id", parentColumnId);
        bundle.putString("theTitle", MapUtils.getString(currentData, "title"));
        bundle.putString("articleType", MapUtils.getString(currentData, "articleType"));
        bundle.putBoolean("isVoteArticle", true);
        bundle.putSerializable("column", column);
        bundle.putString("casNames", casNames);

        String leftImageUrl = "";
        leftImageUrl = MapUtils.getString(currentData, "picSmall");
        bundle.putString("leftImageUrl", leftImageUrl);
        bundle.putString("share_shortUrl", getShortUrl(currentData));


        intent.putExtras(bundle);

        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens DetailVideoActivity. fullNodeName is read from column, so a Column is required.
     */
    protected void openVideo(HashMap<String, String> currentData) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", MapUtils.getString(currentData, "picSmall"));
        bundle.putString("columnId", columnIdText);
        bundle.putInt("theNewsID", MapUtils.getInt(currentData, "fileId"));
        bundle.putInt("thisParentColumnId", parentColumnId);
        bundle.putInt("countPraise", MapUtils.getInt(currentData, "countPraise"));
        bundle.putString("thisParentColumnName", parentColumnName);
        bundle.putString("fullNodeName", column.getFullNodeName());

        bundle.putString("casNames", casNames);

        bundle.putInt("news_id", MapUtils.getInt(currentData, "fileId"));
        bundle.putInt("column_id", parentColumnId);
        bundle.putInt("countPraise", MapUtils.getInt(currentData, "countPraise"));
        bundle.putString("leftImageUrl", MapUtils.getString(currentData, "picSmall"));
        bundle.putString("share_shortUrl", getShortUrl(currentData));


        intent.putExtras(bundle);
        intent.setClass(activity, DetailVideoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * clickedPosition is the clicked banner position and is sent as current_pos together with dataList from
     * setDataList. The result comes back to the host activity's onActivityResult under request
     * code 1001.
     */
    protected void openAudio(HashMap<String, String> currentData, int clickedPosition) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", MapUtils.getString(currentData, "picSmall"));
        bundle.putString("columnId", columnIdText);
        bundle.putInt("theNewsID", MapUtils.getInt(currentData, "fileId"));
        bundle.putInt("thisParentColumnId", parentColumnId);
        bundle.putInt("countPraise", MapUtils.getInt(currentData, "countPraise"));
        bundle.putString("thisParentColumnName", parentColumnName);
        bundle.putString("fullNodeName", column.getFullNodeName());

        bundle.putString("casNames", casNames);

        bundle.putInt("news_id", MapUtils.getInt(currentData, "fileId"));
        bundle.putInt("column_id", parentColumnId);
        bundle.putInt("countPraise", MapUtils.getInt(currentData, "countPraise"));
        bundle.putString("leftImageUrl", MapUtils.getString(currentData, "picSmall"));
        intent.putExtra("current_pos", clickedPosition);
        intent.putExtra("currentColumn", column);
        intent.putExtra("headerFlag", true);
        // Without an earlier setDataList call this is the empty list created with the field.
        intent.putExtra("dataList", dataList);
        intent.putExtra("CollectOrHistory", false);

        bundle.putString("share_shortUrl", getShortUrl(currentData));


        intent.putExtras(bundle);
        intent.setClass(activity, DetailAudioNewActivity.class);
        activity.startActivityForResult(intent, 1001);
    }


    /**
     * The image screen gets the first non-blank of picSmall, picMiddle and picBig as leftImageUrl.
     */
    private void openImage(HashMap<String, String> currentData) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("news_id", MapUtils.getInt(currentData, "fileId"));
        bundle.putInt("column_id", parentColumnId);
        bundle.putInt("countPraise", MapUtils.getInt(currentData, "countPraise"));
        String imageUrl = getImageUrl(currentData);
        bundle.putString("leftImageUrl", imageUrl);

        bundle.putString("casNames", casNames);

        bundle.putString("share_shortUrl", getShortUrl(currentData));


        intent.putExtras(bundle);
        intent.setClass(activity, ImageViewActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Handles types 8, 4 and 12 and the non-article fallback. A wenjuan URL starts the
     * asynchronous score check and returns; any other URL submits a browse task and opens
     * LinkWebViewActivity.
     */
    private void openWebLink(HashMap<String, String> currentData) {
        String shareUrl = MapUtils.getString(currentData, "contentUrl");
        // contentUrl is preferred and url is the fallback when it is blank.
        if (StringUtils.isBlank(shareUrl)) shareUrl = MapUtils.getString(currentData, "url");
        if (!TextUtils.isEmpty(shareUrl) && shareUrl.contains("www.wenjuan.com")) {
            // A trailing slash is dropped so the id is the last path segment. For example, a URL
            // ending in /s/abc/ becomes /s/abc and gives the id abc.
            if ("/".equals(String.valueOf(shareUrl.charAt(shareUrl.length() - 1)))) {
                shareUrl = shareUrl.substring(0, shareUrl.length() - 1);
            }
            wenjuanId = shareUrl.substring(shareUrl.lastIndexOf("/") + 1);
            // The PollPresenter answers through this view's onScoreLoaded, which reads wenjuanId
            // and currentArticle.
            new PollPresenter(context, this).loadPollInfo(wenjuanId);
            currentArticle = currentData;


        } else {
            // This is the only browse-task submission for these types; the click listener skips
            // them so the task is not sent twice.
            app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(currentData, "fileId"));
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("URL", shareUrl);


            if (shareUrl.contains("vote.html?")) {
                // vType is the text between the last "vType=" and the last "&uid", or the end
                // when there is no "&uid", so "vote.html?id=5&vType=0&uid=" gives "0".
                int uidIndex = shareUrl.lastIndexOf("&uid");
                String vType = shareUrl.substring(shareUrl.lastIndexOf("vType=") + "vType=".length(), uidIndex != -1 ? uidIndex : shareUrl.length());
                LogUtil.log("NewHeaderViewForNew--vType--" + vType);
                // Only vType 0 needs login. A disconnected user gets a toast and the login screen,
                // and the link is not opened, although the browse task was already submitted
                // above.
                if (vType != null && vType.equals("0")) {
                    if (!ReaderApplication.isConnected) {
                        Toast.makeText(context, "请登录后再进行投票", Toast.LENGTH_SHORT).show();
                        activity.startActivity(new Intent(activity, NewLoginActivity.class));
                        return;
                    }
                    Account account = ReaderApplication.getInstance().getAccount();
                    if (account != null && account.getMember() != null) {
                        bundle.putString("uid", account.getMember().getUserid());
                    }
                }

            }


            bundle.putInt("columnId", column.getColumnId());
            // Always taken from contentUrl, even when the URL opened came from the url fallback.
            bundle.putString("shareUrl", MapUtils.getString(currentData, "contentUrl"));
            bundle.putInt("fileId", MapUtils.getInt(currentData, "fileId"));
            bundle.putInt("theNewsID", MapUtils.getInt(currentData, "fileId"));
            bundle.putString("title", MapUtils.getString(currentData, "title"));
            bundle.putString("imageUrl", MapUtils.getString(currentData, "picSmall"));
            bundle.putString("title", MapUtils.getString(currentData, "title"));
            bundle.putString("fullNodeName", column.getFullNodeName());
            bundle.putString("casNames", casNames);
            bundle.putString("isHasShare", "true");


            bundle.putString("share_shortUrl", getShortUrl(currentData));


            intent.putExtras(bundle);
            intent.setClass(activity, LinkWebViewActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * The special-topic screen is keyed by the item's linkID and also gets fileId as newsid.
     */
    private void openSpecial(HashMap<String, String> currentData) {
        String linkID = MapUtils.getString(currentData, "linkID");
        Intent intent = new Intent(activity, XHSpecialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("specialnodeid", linkID);
        bundle.putString("title", MapUtils.getString(currentData, "title"));
        String imageUrl = getImageUrl(currentData);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("fullNodeName", column.getFullNodeName());
        bundle.putString("casNames", casNames);
        bundle.putInt("newsid", MapUtils.getInt(currentData, "fileId"));

        bundle.putString("share_shortUrl", getShortUrl(currentData));


        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Returns the first non-blank of picSmall, picMiddle and picBig. If all three are blank, the
     * picBig value is returned.
     */
    String getImageUrl(HashMap<String, String> currentData) {
        String imageUrl = "";
        imageUrl = MapUtils.getString(currentData, "picSmall");
        if (StringUtils.isBlank(imageUrl)) imageUrl = MapUtils.getString(currentData, "picMiddle");
        if (StringUtils.isBlank(imageUrl)) imageUrl = MapUtils.getString(currentData, "picBig");
        return imageUrl;
    }

    /**
     * The SeeLiving object takes its fileId from linkID, while the item's own fileId goes
     * separately under newsid.
     */
    private void openLiving(HashMap<String, String> currentData) {
        SeeLiving seeLiving = new SeeLiving();
        seeLiving.countPraise = MapUtils.getInt(currentData, "countPraise");
        seeLiving.fileId = MapUtils.getString(currentData, "linkID");
        seeLiving.title = MapUtils.getString(currentData, "title");
        seeLiving.publishtime = MapUtils.getString(currentData, "publishtime");
        seeLiving.url = MapUtils.getString(currentData, "url");
        seeLiving.multimediaLink = MapUtils.getString(currentData, "multimediaLink");

        Intent intent = new Intent(activity, LivingListItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        // Integer.valueOf requires fileId to be a decimal integer string.
        bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(currentData, "fileId")));
        bundle.putString("casNames", casNames);

        bundle.putInt("column_id", parentColumnId);
        String imageUrl = getImageUrl(currentData);
        bundle.putString("titleImageUrl", imageUrl);

        bundle.putString("share_shortUrl", getShortUrl(currentData));


        intent.putExtras(bundle);
        activity.startActivity(intent);

    }

    /**
     * Glide target that wraps each loaded bitmap in a RoundedBitmapDrawable before showing it.
     */
    class BannerImageTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
        Context context;
        ImageView imageView;

        public BannerImageTarget(Context context, ImageView imageView) {
            super(imageView);
            this.context = context;
            this.imageView = imageView;
        }

        @Override
        protected void setResource(Bitmap resource) {
            // The plain bitmap set by the superclass is replaced right after by the rounded
            // drawable.
            super.setResource(resource);
            int CornerRadius = 0;
            // Only carousel style 6 gets 10dp corners; every other style uses radius 0, which
            // still goes through the rounded drawable.
            if (app != null && app.carouselStyle == 6) {
                CornerRadius = 10;
            }
            RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
            roundedDrawable.setCornerRadius(DensityUtils.dp2px(context, CornerRadius));
            imageView.setImageDrawable(roundedDrawable);
        }
    }


    /**
     * Created once per page by the creator in bindBannerData. createView builds the page layout
     * and onBind fills it for a given position.
     */
    public class BannerViewHolder implements com.zhouwei.mzbanner.holder.MZViewHolder<HashMap<String, String>> {
        private ImageView imageView;
        private TextView titleView;

        /**
         * Page image margins depend on style and page count. Style 6 uses 6dp on each side and
         * style 7 uses 4dp, both only with more than one page; every other case has no margin and
         * fills the parent.
         */
        @Override
        public View createView(final Context context) {
            // 返回页面布局
            View mzBannerView = LayoutInflater.from(context).inflate(R.layout.mzbanner_item_padding, null);
            imageView = (ImageView) mzBannerView.findViewById(R.id.banner_image);
            titleView = (TextView) mzBannerView.findViewById(R.id.banner_titles);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if (app != null && app.carouselStyle == 6) {
                int componentMarginWidth = 6;
                if (bannerData == null || bannerData.size() <= 1) componentMarginWidth = 0;
                relativeParams.setMargins(DensityUtils.dp2px(BannerHeaderView.this.context, componentMarginWidth), 0, DensityUtils.dp2px(BannerHeaderView.this.context, componentMarginWidth), 0);
                imageView.setLayoutParams(relativeParams);

            } else {
                if (app != null && app.carouselStyle == 7) {
                    int componentMarginWidth = 0;
                    if (bannerData != null && bannerData.size() > 1) componentMarginWidth = 4;
                    relativeParams.setMargins(DensityUtils.dp2px(BannerHeaderView.this.context, componentMarginWidth), 0, DensityUtils.dp2px(BannerHeaderView.this.context, componentMarginWidth), 0);
                }
                imageView.setLayoutParams(relativeParams);
            }
            return mzBannerView;
        }

        /**
         * Loads the first non-blank of picSmall, picMiddle and picBig, sets the title, and gives
         * the image a click listener bound to this position.
         */
        @Override
        public void onBind(Context context, int position, HashMap<String, String> data) {

            String imageUrl = "";
            imageUrl = MapUtils.getString(data, "picSmall");
            if (StringUtils.isBlank(imageUrl)) imageUrl = MapUtils.getString(data, "picMiddle");
            if (StringUtils.isBlank(imageUrl)) imageUrl = MapUtils.getString(data, "picBig");

            String title = "";
            title = MapUtils.getString(data, "title");
            titleView.setText(title + "");

            // 数据绑定
            imageView.setOnClickListener(new BannerClickListener(position));

            // With no-image mode on (wifiOnlyImages), the remote image loads only on Wi-Fi, using
            // the full disk cache and immediate priority. Otherwise, and for a blank URL, the
            // default drawable is shown.
            if (!StringUtils.isBlank(imageUrl)) {
                if (ReaderApplication.getInstance().connectionState.wifiOnlyImages) {//开启无图
                    if (ReaderApplication.getInstance().connectionState.isWifi) {
                        Glide.with(context).load(imageUrl).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.IMMEDIATE).placeholder(R.drawable.list_image_default_big).into(new BannerImageTarget(context, imageView));
                    } else {
                        Glide.with(context).load(Integer.valueOf(R.drawable.list_image_default_big)).asBitmap().centerCrop().placeholder(R.drawable.list_image_default_big).into(new BannerImageTarget(context, imageView));
                    }
                } else { // 无图模式关闭，加载原图
                    Glide.with(context).load(imageUrl).asBitmap().centerCrop().placeholder(R.drawable.list_image_default_big).into(new BannerImageTarget(context, imageView));
                }
            } else {
                Glide.with(context).load(Integer.valueOf(R.drawable.list_image_default_big)).asBitmap().centerCrop().placeholder(R.drawable.list_image_default_big).into(new BannerImageTarget(context, imageView));
            }
            // The colour filter is added after the Glide request is issued, so it applies to the
            // placeholder and to the final image alike.
            if (useColorFilter) {
                imageView.setColorFilter(DrawableUtil.getColorFilter());
            }
        }
    }

    /**
     * Each listener keeps the page position it was created with and looks the item up in
     * bannerData when clicked.
     */
    private class BannerClickListener implements OnClickListener {
        int position = 0;

        public BannerClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Stored in the field so openAudio can pass the clicked index on to the audio screen.
            clickedIndex = position;
            HashMap<String, String> clickedItem = bannerData.get(clickedIndex);
            String articleType = MapUtils.getString(clickedItem, "articleType");
            // Type 3 items skip ReadRecordStore; every other type is saved before the history and
            // read-record entries are added.
            if (!articleType.equalsIgnoreCase("3")) {
                ReadRecordStore.saveRecord(clickedItem);
            }
            LogUtil.log("NewHeaderViewForNew", "NewHeaderViewForNewonClick: " + clickedItem.toString());
            ReadHistoryManager.getInstance(app).addHistory(MapUtils.getString(clickedItem, "fileId"), casNames, false);
            // Adds a read record for the fileId with zero numeric values and no extra data.
            ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(MapUtils.getString(clickedItem, "fileId"), 0, 0, null);

            // Types 8, 4 and 12, and unlisted types whose contentUrl is not an article-content page,
            // go to openWebLink, which submits the browse task itself for non-survey links, so
            // submitting here as well would send it twice.
            if (!articleType.equalsIgnoreCase("8") && !articleType.equalsIgnoreCase("4") && !articleType.equalsIgnoreCase("12")
                    && (Arrays.asList("1", "2", "3", "6", "14", "7", "10", "15").contains(articleType)
                    || MapUtils.getString(clickedItem, "contentUrl").contains("getArticleContent"))) {
                app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(clickedItem, "fileId"));
            }

            // Each listed type has its own screen. Any other type opens the news detail screen
            // when contentUrl contains getArticleContent, and the web link otherwise.
            if (articleType.equalsIgnoreCase("1")) {
                openImage(clickedItem);
            } else if (articleType.equalsIgnoreCase("2")) {
                openVideo(clickedItem);
            } else if (articleType.equalsIgnoreCase("3")) {
                openSpecial(clickedItem);
            } else if (articleType.equalsIgnoreCase("6")) {                  //微直播
                openLiving(clickedItem);
            } else if ((articleType.equalsIgnoreCase("8") || articleType.equalsIgnoreCase("4") || articleType.equalsIgnoreCase("12"))) {
                openWebLink(clickedItem);
            } else if (articleType.equalsIgnoreCase("14")) {     //投票
                openVoteDetail(clickedItem);
            } else if (articleType.equalsIgnoreCase("7")) {      //现场来了
                openLiveDetail(clickedItem);
            } else if (articleType.equalsIgnoreCase("10")) {      //话题
                openTopicDetail(clickedItem);
            } else if (articleType.equalsIgnoreCase("15")) {      //语音
                openAudio(clickedItem, clickedIndex);
            } else {
                String shareUrl = MapUtils.getString(clickedItem, "contentUrl");
                if (shareUrl.contains("getArticleContent")) {
                    openNewsDetail(clickedItem);
                } else {
                    openWebLink(clickedItem);
                }
            }
        }
    }

    /**
     * Returns the urlShorter value. A null map gives an empty string, and an exception from
     * MapUtils is printed and also leaves the result empty.
     */
    public String getShortUrl(HashMap<String, String> currentData) {
        String shortUrl = "";
        if (null == currentData) return shortUrl;
        try {
            shortUrl = MapUtils.getString(currentData, "urlShorter");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shortUrl;
    }
}
