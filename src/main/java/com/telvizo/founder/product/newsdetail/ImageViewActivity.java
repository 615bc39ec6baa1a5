/*
 * Shows an article's images full screen in a swipeable pager, with a title, a per-image caption, a
 * page counter and a bottom toolbar for commenting, praising, collecting and sharing. Images
 * arrive either from extras or a sticky EpaperDetailData event (the local path, taken when
 * isNewDetail is set or newsId is not positive), or from a network fetch of the article by column
 * and news id. Either path sets imageEntries, from which ImagePagerAdapter builds one
 * ImageViewerFragment per image plus an optional related-news page at the end. NewsDetailPresenter
 * reports collect state through the CollectView callbacks, where isCollecting and collectStatus
 * tie each collect tap to its result. Swipe callbacks close the screen or open comments at the
 * pager's ends, using touch positions recorded in dispatchTouchEvent.
 */
package com.telvizo.founder.product.newsdetail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.founder.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.share.ShareHelper;
import com.telvizo.founder.product.base.CommentBaseActivity;
import com.telvizo.founder.product.comment.api.CommentSubmitPresenter;
import com.telvizo.founder.product.comment.ui.CommentActivity;
import com.telvizo.founder.product.comment.ui.ReportPopupWindow;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.presenter.NewsDetailPresenter;
import com.telvizo.founder.product.newsdetail.bean.DetailResponse;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;
import com.telvizo.founder.product.newsdetail.fragments.ImageRecommendViewerFragment;
import com.telvizo.founder.product.newsdetail.fragments.ImageViewerFragment;
import com.telvizo.founder.product.newsdetail.model.CollectManager;
import com.telvizo.founder.product.newsdetail.model.EpaperDetailData;
import com.telvizo.founder.product.newsdetail.model.ImageSaver;
import com.telvizo.founder.product.newsdetail.model.NewsDetailModel;
import com.telvizo.founder.product.newsdetail.model.PraiseStore;
import com.telvizo.founder.product.newsdetail.view.CollectView;
import com.telvizo.founder.product.provider.PriseProvider;
import com.telvizo.founder.product.common.ArticleParser;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.WindowAlphaUtil;
import com.telvizo.founder.product.util.ParamEncryptor;
import com.telvizo.founder.product.view.SharePicCardChannelsView;
import com.telvizo.founder.product.view.SharePicCardView;
import com.telvizo.founder.product.widget.HackyViewPager;
import com.telvizo.founder.product.widget.TypefaceTextView;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 图片集全屏查看
 */
public class ImageViewActivity extends CommentBaseActivity implements CollectView, ViewPager.OnPageChangeListener {
    /**
     * Anchor for both share popups, the one opened from the more button and the one opened from
     * the share button.
     */
    @Bind(R.id.imageview_contair)
    FrameLayout contair;
    /**
     * Error panel. A tap on it reaches onClick, which reruns loadDetailData.
     */
    @Bind(R.id.layout_error)
    View layoutError;
    @Bind(R.id.layout_error_404)
    LinearLayout layout_error_404;
    @Bind(R.id.image_viewpager)
    HackyViewPager imageViewpager;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.tv_page_header)
    TextView tvPageHeade;//这里显示“相关新闻”
    // 底部工具栏
    @Bind(R.id.image_view_bottom)
    LinearLayout bottomLinearLayout;
    /**
     * Hidden and shown together with bottomLinearLayout by onPageSelected, so neither bar appears
     * on the related page.
     */
    @Bind(R.id.image_view_bottom2)
    RelativeLayout bottomLinearLayout2;
    @Bind(R.id.tv_img_detail_title)
    TextView tvImgDetailTitle;
    /**
     * Tapping this title or the caption below it calls toggleBars instead of opening anything.
     */
    @Bind(R.id.tv_img_detail_title2)
    TextView tvImgDetailTitle2;
    @Bind(R.id.tv_img_detail_content)
    TextView tvImgDetailContent;

    @Bind(R.id.text_image_scrollview)
    LinearLayout textImageScrollview;
    @Bind(R.id.ll_detail_bottom)
    LinearLayout llDetailBottom;

    @Bind(R.id.lldetail_back)
    LinearLayout llDetailBack;

    @Bind(R.id.img_btn_comment_publish)
    View imgBtnCommentPublish;
    @Bind(R.id.img_btn_detail_speak)
    View imgBtnCommentSpeak;
    @Bind(R.id.img_btn_commont_viewer)
    View imgBtnCommontViewer;
    @Bind(R.id.img_detail_praise)
    View imgDetailPraise;//点赞
    @Bind(R.id.img_detail_praise_cancle)
    ImageButton imgDetailPraiseCancle;//取消点赞
    @Bind(R.id.tv_detail_praise_num)
    TextView tvDetailPraiseNum;//点赞计数
    @Bind(R.id.img_btn_detail_share)
    View imgBtnDetailShare;
    @Bind(R.id.img_btn_detail_collect)
    View imgBtnDetailCollect;//收藏
    @Bind(R.id.img_btn_detail_collect_cancle)
    ImageButton imgBtnDetailCollectCancle;//取消收藏
    @Bind(R.id.lldetail_more)
    LinearLayout topMore;//更多
    /**
     * firstNum and secondNum form one page counter and firstNum2 and secondNum2 a second one.
     * Every update writes both pairs, with the 1-based page in the first view and "/total" in the
     * second.
     */
    @Bind(R.id.imageview_chose_firstnum)
    TextView firstNum;
    @Bind(R.id.imageview_chose_secondtnum)
    TextView secondNum;
    @Bind(R.id.imageview_chose_firstnum2)
    TextView firstNum2;
    @Bind(R.id.imageview_chose_secondtnum2)
    TextView secondNum2;
    /**
     * Saves the image of the current pager page through saveImage.
     */
    @Bind(R.id.save_img_btn)
    TextView saveImgBtn;
    // 评论
    @Bind(R.id.tv_detailed_comment_num)
    TextView commentNumText;
    @Bind(R.id.comment_list_layout)
    View comment_list_layout;
    @Bind(R.id.collect_layout)
    View collect_layout;

    @Bind(R.id.empty_layout)
    RelativeLayout empty_layout;

    @Bind(R.id.line5_scrollview)
    ScrollView line5_scrollview;
    @Bind(R.id.test_line_height_layout)
    LinearLayout test_line_height_layout;
    @Bind(R.id.test_line_height)
    TypefaceTextView test_line_height;

    /**
     * Caption area whose height adjustScrollViewHeight sets from the line counts of the title and
     * caption.
     */
    @Bind(R.id.linear_image_abstract)
    ScrollView scrollView;

    /**
     * Most recent share popup. Each showSharePopup call replaces it, and the popup's listeners
     * dismiss whichever instance is stored here at that moment.
     */
    private PopupWindow popupWindow;
    private SharedPreferences readerMsgPrefs;
    private int columnId;
    private int newsId;
    /**
     * Read from extras. It hides the comment, collect and share controls in initView, and every
     * later visibility update checks it first so they stay hidden.
     */
    private boolean hideButton;
    private String newDetailTitle;//记录新图片的标题
    private String fullNodeName;
    /**
     * Passed with newsId to every read-history call (open, close, collect, praise, share) and to
     * the comment screens.
     */
    private String casNames;
    /**
     * Images for the local path, from extras or the sticky event. loadDetailData converts them
     * one-for-one into imageEntries.
     */
    private ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> detailImgBeans; //大图集合
    /**
     * Page the local path opens on, handed to setupLocalPager.
     */
    private int newDetailImgPosition;

    private String logTag = "ImageViewActivity";

    private NewsDetailPresenter presenter;
    /**
     * Article data, taken from extras or the sticky event on the local path, or parsed from the
     * fetch on the network path. The share methods do nothing while it is null, and the adapter's
     * getCount reads its related list.
     */
    private DetailResponse detailResponse;

    /**
     * Pager pages, one per image. A pager index equal to its size means the related-news page that
     * the adapter appends after the images.
     */
    private ArrayList<DetailResponse.ImagesEntity.ImagearrayEntity> imageEntries;

    private ImageViewActivity.ImagePagerAdapter pagerAdapter;
    // true 表示工具栏是可见的，false 表示工具栏是隐藏的
    private boolean barsVisible = true;
    /**
     * Praise count from extras. refreshPraiseState shows it plus one when the local store marks
     * the article as already praised. A successful praise increments it.
     */
    private int praiseCount;
    private boolean isPraised = false;
    /**
     * Both calls double as liveness flags: onDestroy cancels and nulls them, and each callback
     * checks for non-null before touching views, so a response arriving after teardown is ignored.
     */
    private Call imageCall;
    private Call praiseCall;

    private boolean isNewDetail = false;

    private String imageUrl = "";
    private String abstractText = "";
    /**
     * Passed to the comment count fetch and to both comment screens. Only the local path sets it,
     * so a fetched article sends 0.
     */
    private int source = 0;
    private int page = 0;
    private boolean pendingFlag = false;
    /**
     * Sent with collect checks and collect requests. readArguments can set it only on the local
     * path, and the sticky event can replace it.
     */
    private String type = "0";
    /**
     * Sent with each collect request. onCollectStatus and onCollectResult keep it at 1 while the
     * article is collected and at 0 otherwise.
     */
    private int collectStatus = 0;
    /**
     * Member uid when an account was found in initView, otherwise "0". The collect handlers fill
     * it in lazily when account was null.
     */
    private String userId = "0";
    private String nickname = "";

    /**
     * Collect state as last reported by the presenter callbacks. onCollectResult flips it on a
     * "true" response, and the share popup picks its collect icon from it.
     */
    private boolean isCollected = false;
    /**
     * Blocks a second collect request while one is in flight. Only onCollectResult resets it, so
     * until that callback runs every further collect tap just shows a wait toast.
     */
    private boolean isCollecting = false;

    /**
     * Comment audit mode from the app's discuss config. A value of 2 makes the comment button and
     * the comment list entry INVISIBLE.
     */
    private int auditType = 0;
    private boolean showAnonymous = false;
    private boolean showCount = true;

    /**
     * Related articles parsed from the fetch's "related" array. When it is non-null, the related
     * page receives it instead of detailResponse.getRelated().
     */
    private ArrayList<HashMap<String, String>> relatedList = null;

    /**
     * Gate for the caption resize in adjustScrollViewHeight. The layout listener runs its body
     * only while this is true and clears it, and every pager scroll or page change sets it again,
     * so the next layout pass recomputes the height.
     */
    private boolean needLayoutUpdate = true;

    /**
     * Short share link. A non-blank value makes getShareUrl use it instead of building the
     * encrypted template URL.
     */
    private String shareShortUrl = "";
    /**
     * Both default to "" from extras and may be replaced by the fetch. When not blank they
     * override the shared image and the shared text.
     */
    private String sharePic;
    private String shareContent;
    /**
     * Where the current touch went down, in screen coordinates. A vertical swipe that began on the
     * text area is left to it.
     */
    private float touchDownX;
    private float touchDownY;
    @Override
    protected int getLayoutId() {
        return R.layout.image_view_activity;
    }

    @Override
    protected String getTitleText() {
        return "图集";
    }

    @Override
    protected boolean isSecretMode() {
        return false;
    }

    /**
     * Only the extras under isNewDetail belong to the local path. With isNewDetail false, those
     * fields keep their defaults unless the sticky event sets them.
     */
    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            columnId = bundle.getInt("column_id");
            newsId = bundle.getInt("news_id");
            // Any non-positive id becomes 0, which makes loadDetailData take the local path.
            if (("" + newsId) == null || StringUtils.isBlank(("" + newsId)) || newsId <= 0)
                newsId = 0;

            imageUrl = bundle.getString("leftImageUrl");
            fullNodeName = bundle.getString("fullNodeName");
            casNames = bundle.getString("casNames");
            praiseCount = bundle.getInt("countPraise");
            hideButton = bundle.getBoolean("hiddenButton");

            // The local path's fields below are read only when this flag is set, so the extras
            // must carry it together with detailImgBeanArray.
            isNewDetail = bundle.getBoolean("isNewDetail", false);
            if (isNewDetail) {
                newDetailTitle = bundle.getString("newDetailTitle");
                newDetailImgPosition = bundle.getInt("newDetailImgCurrentPosition");
                detailImgBeans = (ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean>) bundle.getSerializable("detailImgBeanArray");
                source = bundle.getInt("source"); //用于获取评论数目
                detailResponse = (DetailResponse) bundle.getSerializable("detailResponse");
                type = bundle.getString("type");
            }

            shareShortUrl = bundle.getString("share_shortUrl");

            // The "" defaults keep the isBlank checks in the share methods from overriding the
            // image or text when these extras are absent.
            sharePic = bundle.getString("sharePic", "");
            shareContent = bundle.getString("shareContent", "");
        }
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void initData() {
    }

    /**
     * Sets RESULT_OK first, so the caller receives it however the screen ends. Registering with
     * EventBus delivers any pending sticky EpaperDetailData to getNewDetailImgData, which
     * overwrites the fields readArguments set.
     */
    @Override
    protected void initView() {
        setResult(RESULT_OK);
        EventBus.getDefault().register(this);
        // 设置背景
        WindowAlphaUtil.setWindowAlpha(context, 1.0f);
        readerMsgPrefs = getSharedPreferences("readerMsg", MODE_PRIVATE);

        // 设置主题颜色
        applyThemeColor();

        // Hides the entries first. The checks on hideButton further down keep them from being
        // shown again.
        if (hideButton) {
            imgBtnCommentPublish.setVisibility(View.GONE);
            comment_list_layout.setVisibility(View.GONE);
            collect_layout.setVisibility(View.GONE);
            imgBtnDetailShare.setVisibility(View.GONE);
        }

        // Must exist before loadDetailData, which calls checkCollect on it, and before any collect
        // tap.
        presenter = new NewsDetailPresenter(context, columnId, newsId, false);

        submitPresenter = new CommentSubmitPresenter(this, app);
        presenter.attachView(this);
        account = this.getAccount();// 登录判断
        // Without a logged-in member, userId stays "0" and nickname stays "".
        if (account != null && account.getMember() != null) {
            userId = account.getMember().getUid();
            nickname = account.getMember().getUsername();
        }
        // Without a discuss config, the defaults apply: audit type 0, anonymous comments off and
        // the comment count visible.
        if (app != null && app.discussConfig != null) {
            auditType = app.discussConfig.getAuditType();
            showAnonymous = app.discussConfig.isShowAnonymous();
            showCount = app.discussConfig.isShowCount();

        }
        // INVISIBLE rather than GONE keeps the toolbar slots in place. What hideButton hid stays
        // hidden.
        if (hideButton) {
        } else if (auditType != 2) {
            imgBtnCommentPublish.setVisibility(View.VISIBLE);
            comment_list_layout.setVisibility(View.VISIBLE);
        } else {
            imgBtnCommentPublish.setVisibility(View.INVISIBLE);
            comment_list_layout.setVisibility(View.INVISIBLE);
        }

        // INVISIBLE keeps the badge's space in the toolbar, so the toolbar does not shift when the
        // count is hidden.
        if (showCount) {
            commentNumText.setVisibility(View.VISIBLE);
        } else {
            commentNumText.setVisibility(View.INVISIBLE);
        }


    }

    // 根据标题和摘要的行数调整摘要区域的高度
    public void adjustScrollViewHeight() {
        final ViewTreeObserver vto = tvImgDetailTitle.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The title listener removes itself, so the title's line count is read once and
                // reused by every later caption pass.
                tvImgDetailTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int lineCount = tvImgDetailTitle.getLineCount();
                ViewTreeObserver vto1 = tvImgDetailContent.getViewTreeObserver();
                // This inner listener is never removed and runs on every layout pass. Without the
                // needLayoutUpdate gate, setting the layout params would trigger another layout
                // and resize again.
                vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        if (!needLayoutUpdate) return;
                        needLayoutUpdate = false;

                        int lineCount1 = tvImgDetailContent.getLineCount();
                        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                        if ((lineCount + lineCount1) > 5) {
                            params.height = DeviceUtil.dip2px(context, 150);
                        } else {
                            if (tvImgDetailContent == null || StringUtils.isBlank(tvImgDetailContent.getText().toString())) {
                                params.height = tvImgDetailTitle.getHeight() + DeviceUtil.dip2px(context, 10);
                            } else {
                                params.height = tvImgDetailTitle.getHeight() + tvImgDetailContent.getHeight() + DeviceUtil.dip2px(context, 20);
                            }
                        }
                        scrollView.setLayoutParams(params);
                    }
                });
            }
        });
    }

    /**
     * Color.parseColor throws IllegalArgumentException when themeColor is not a valid color
     * string, so the theme color must be valid before initView reaches this call.
     */
    private void applyThemeColor() {
        Drawable commentBg = DrawableUtil.createRoundRect(Color.parseColor(themeColor), Color.parseColor(themeColor), 0, 0, 0, 40);
        commentNumText.setBackgroundDrawable(commentBg);
        commentNumText.setTextColor(Color.WHITE);
        firstNum.setTextColor(Color.parseColor(themeColor));
        firstNum2.setTextColor(Color.parseColor(themeColor));
        // 设置点赞，收藏图片
        if (isNightMode) {
            Drawable drawable = DrawableUtil.tintDrawable(getResources().getDrawable(R.drawable.great_cancel_button), Color.parseColor(themeColor));
            imgDetailPraiseCancle.setImageDrawable(drawable);
            Drawable drawable1 = DrawableUtil.tintDrawable(getResources().getDrawable(R.drawable.toolbar_new_cancle_collect), Color.parseColor(themeColor));
            imgBtnDetailCollectCancle.setImageDrawable(drawable1);
        }
        contentInitProgressbar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));

    }

    /**
     * Picks the local path or the network path, then always refreshes praise, collect and comment
     * state and opens a read-history entry. Those refresh calls run right after the fetch starts,
     * without waiting for its result.
     */
    @Override
    protected void loadDetailData() {
        String newsContent;
        String newsImage;
        LogUtil.info(TAG + "-getNewDetailImgData-initData:" + isNewDetail);
        // The local path needs detailImgBeans. It hides the progress bar immediately, because
        // nothing is fetched.
        if (isNewDetail || newsId <= 0) {
            setProgressVisibility(View.GONE);
            imageEntries = new ArrayList<>();
            for (int i = 0; i < detailImgBeans.size(); i++) {
                NewsDetailResponse.ImagesBean.ImagearrayBean imageArray = detailImgBeans.get(i);
                LogUtil.info(TAG + "-detail-img-" + new Gson().toJson(imageArray));
                DetailResponse.ImagesEntity.ImagearrayEntity imagearrayEntity = new DetailResponse.ImagesEntity.ImagearrayEntity();
                newsImage = detailImgBeans.get(i).imageUrl;
                newsContent = detailImgBeans.get(i).summary;
                // The first image's summary becomes the default share text for the local path.
                if (i == 0) {
                    abstractText = newsContent;
                }
                // An entry with an empty image URL is still added, without a URL or summary, so
                // the page numbers keep matching detailImgBeans.
                if (newsImage != null && !newsImage.equals("")) {// imageUrl不能为空
                    imagearrayEntity.setImageUrl(newsImage);
                    if (newsContent != null && !newsContent.equals("")) {
                        imagearrayEntity.setSummary(newsContent);
                    }

                }
                imageEntries.add(imagearrayEntity);
            }
            setupLocalPager(newDetailImgPosition);
        } else {// 老详情数据获取
            if (newsId > 0) {
                // The listener is created before the fetch returns its Call, and onSuccess and
                // onError check imageCall, so both assume the Call is stored before any callback
                // arrives.
                imageCall = NewsDetailModel.getInstance().fetchArticle(app.apiAddress, columnId, newsId, new ApiListener<String>() {
                    @Override
                    public void onStart() {
                        setProgressVisibility(View.VISIBLE);
                        llDetailBottom.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (imageCall != null) {
                            try {
                                // If "related" is missing or malformed, the JSONException is only
                                // printed, relatedList keeps its previous value, and the rest of
                                // onSuccess still runs.
                                JSONObject obj = new JSONObject(result);
                                JSONArray array = obj.getJSONArray("related");
                                String related = array.toString();
                                HashMap<String, String> relatedMap = new HashMap<>();
                                if (!StringUtils2.isEmpty(related))
                                    relatedMap.put("articles", related);
                                relatedList = ArticleParser.parseArticles(relatedMap);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The same raw JSON is parsed a second time into the full response
                            // object.
                            detailResponse = DetailResponse.objectFromData(result);

                            if (detailResponse != null && detailResponse.getInfo() != null && !StringUtils.isBlank(detailResponse.getInfo().getUrlShorter())) {
                                shareShortUrl = detailResponse.getInfo().urlShorter;
                            }

                            shareContent = detailResponse.getShareContent();
                            sharePic = detailResponse.getSharePicUrl();

                            // Comments show only when hideButton is off, auditType is not 2 and
                            // the article's discussClosed is not 1.
                            if (hideButton) {
                            } else if (auditType != 2) {
                                imgBtnCommentPublish.setVisibility(View.VISIBLE);
                                comment_list_layout.setVisibility(View.VISIBLE);
                                if (detailResponse != null && detailResponse.getDiscussClosed() == 1) {
                                    imgBtnCommentPublish.setVisibility(View.INVISIBLE);
                                    comment_list_layout.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                imgBtnCommentPublish.setVisibility(View.INVISIBLE);
                                comment_list_layout.setVisibility(View.INVISIBLE);
                            }
                            // Only the first image group of the response becomes the pager's
                            // pages.
                            if (detailResponse != null && detailResponse.getImages() != null && detailResponse.getImages().size() > 0) {
                                imageEntries = (ArrayList<DetailResponse.ImagesEntity.ImagearrayEntity>) detailResponse.getImages().get(0).getImagearray();
                                abstractText = detailResponse.getAttAbstract();
                                // A blank article abstract falls back to the first image's summary
                                // as share text.
                                if (StringUtils.isBlank(abstractText) && imageEntries != null && imageEntries.size() > 0) {
                                    DetailResponse.ImagesEntity.ImagearrayEntity imagearray;
                                    imagearray = imageEntries.get(0);
                                    if (imagearray != null) {
                                        abstractText = imagearray.getSummary();
                                    }
                                }
                                // The network path always opens on the first image.
                                setupDetailPager(0);
                                setProgressVisibility(View.GONE);
                                layoutError.setVisibility(View.GONE);
                                llDetailBottom.setVisibility(View.VISIBLE);
                            } else {
                                layoutError.setVisibility(View.VISIBLE);
                                secondNum2.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (imageCall != null) {
                            setProgressVisibility(View.GONE);
                            textImageScrollview.setVisibility(View.GONE);
                            firstNum2.setVisibility(View.GONE);
                            // 设置数据加载失败
                            layoutError.setVisibility(View.VISIBLE);
                            secondNum2.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
        refreshCollectState();
        refreshPraiseState();
        loadCommentCount();
        fetchCollectStatus();

        // Paired with recordClose in onDestroy. A retry from layout_error calls this method
        // again and repeats the open.
        ReadHistoryManager.getInstance(app).addHistory("" + newsId, casNames);

    }

    private void fetchCollectStatus() {
        // Asks the server whether the article is collected, with the current type, which is "0"
        // unless the extras or the sticky event set it.
        presenter.checkCollect(app.apiAddress, userId, newsId, ReaderApplication.siteId, type);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sticky delivery means an event posted before this screen registered still arrives, during
     * register in initView. isNewDetail takes the event's pdf flag, so the event decides which
     * path loadDetailData takes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getNewDetailImgData(EpaperDetailData data) {
        LogUtil.info(TAG + "-getNewDetailImgData-" + data.pdf);
        newsId = data.getIndex();
        isNewDetail = data.isPdf();
        newDetailTitle = data.getPageName();
        newDetailImgPosition = data.getPageNo();
        detailImgBeans = data.getImages();
        source = data.count;
        detailResponse = data.detail;
        type = data.label;
        // Refreshes the comment count with the source from the event, because the earlier call may
        // have used the source from extras.
        loadCommentCount();
        // Removing the event means a screen opened later does not receive the same event again.
        EventBus.getDefault().removeStickyEvent(data);
    }
    /**
     * @Description: pager加载图片等数据
     * @param: index指引
     */
    private void setupDetailPager(int index) {
        pagerAdapter = new ImageViewActivity.ImagePagerAdapter();
        imageViewpager.setAdapter(pagerAdapter);
        imageViewpager.setOffscreenPageLimit(imageEntries.size()); // 预加载图片
        imageViewpager.addOnPageChangeListener(ImageViewActivity.this);
        imageViewpager.setCurrentItem(index);
        tvImgDetailTitle.setText(detailResponse.getTitle());
        tvImgDetailTitle2.setText(detailResponse.getTitle());
        if (imageEntries != null && imageEntries.get(0) != null && !StringUtils.isBlank(imageEntries.get(0).getSummary())) {
            tvImgDetailContent.setText(imageEntries.get(0).getSummary());
            tvImgDetailContent.setVisibility(View.VISIBLE);
        } else {
            tvImgDetailContent.setVisibility(View.GONE);
        }

        int total = imageEntries != null && imageEntries.size() > 0 ? imageEntries.size() : 0;
        firstNum.setText(index + 1 + "");
        secondNum.setText("/" + total);
        firstNum2.setText(index + 1 + "");
        secondNum2.setText("/" + total);
        // Only the network path resizes the caption area. The local path keeps the layout's
        // height.
        adjustScrollViewHeight();
    }

    /**
     * Local-path counterpart of setupDetailPager. It bounds-checks index before reading a caption,
     * and it leaves tvImgDetailTitle2 unset.
     */
    private void setupLocalPager(int index) {
        pagerAdapter = new ImageViewActivity.ImagePagerAdapter();
        imageViewpager.setAdapter(pagerAdapter);
        // detailImgBeans and imageEntries have the same size, because loadDetailData builds one
        // entry per bean.
        imageViewpager.setOffscreenPageLimit(detailImgBeans.size()); // 预加载图片
        imageViewpager.addOnPageChangeListener(ImageViewActivity.this);
        imageViewpager.setCurrentItem(index);
        tvImgDetailTitle.setText(newDetailTitle);
        if (imageEntries != null && index >= 0 && index < imageEntries.size() && imageEntries.get(index) != null && !StringUtils.isBlank(imageEntries.get(index).getSummary())) {
            tvImgDetailContent.setText(imageEntries.get(index).getSummary());
            tvImgDetailContent.setVisibility(View.VISIBLE);
        } else {
            tvImgDetailContent.setVisibility(View.GONE);
        }
        int total = imageEntries != null && imageEntries.size() > 0 ? imageEntries.size() : 0;
        firstNum.setText(index + 1 + "");
        secondNum.setText("/" + total);
        firstNum2.setText(index + 1 + "");
        secondNum2.setText("/" + total);
    }

    public void setProgressVisibility(int visibility) {
        contentInitProgressbar.setVisibility(visibility);

    }

    @Override
    public void onCollectStart() {
        // Both collect buttons stop taking clicks until onCollectStatus restores them.
        imgBtnDetailCollect.setClickable(false);
        imgBtnDetailCollectCancle.setClickable(false);
    }

    /**
     * Sets both the buttons and the two state fields from the server's answer, and re-enables the
     * clicks that onCollectStart blocked.
     */
    @Override
    public void onCollectStatus(boolean isCollect) {//收藏结果回调
        imgBtnDetailCollect.setClickable(true);
        imgBtnDetailCollectCancle.setClickable(true);
        if (isCollect) {
            isCollected = true;
            collectStatus = 1;
            imgBtnDetailCollect.setVisibility(View.GONE);
            imgBtnDetailCollectCancle.setVisibility(View.VISIBLE);
        } else {
            isCollected = false;
            collectStatus = 0;
            imgBtnDetailCollect.setVisibility(View.VISIBLE);
            imgBtnDetailCollectCancle.setVisibility(View.GONE);

        }
    }

    /**
     * Only the exact string "true" counts as success. The new state is the opposite of the current
     * isCollected, not what the server reports. Worked example: isCollected false and result
     * "true" leads to a history record, the cancel icon and collectStatus 1. Any other result only
     * shows an error toast. Either way isCollecting is cleared.
     */
    @Override
    public void onCollectResult(String result) {//接口的response
        if (!StringUtils.isBlank(result) && "true".equals(result)) {
            if (isCollected) {
                ToastUtil.showShortToast(context, "已从我的收藏中移除");
                imgBtnDetailCollect.setVisibility(View.VISIBLE);
                imgBtnDetailCollectCancle.setVisibility(View.GONE);
                isCollected = false;
                collectStatus = 0;
            } else {
                ReadHistoryManager.getInstance(app).recordCollect("" + newsId, casNames);
                ToastUtil.showShortToast(context, "收藏成功");
                imgBtnDetailCollect.setVisibility(View.GONE);
                imgBtnDetailCollectCancle.setVisibility(View.VISIBLE);
                isCollected = true;
                collectStatus = 1;
            }
        } else {
            ToastUtil.showShortToast(context, "收藏接口异常");
        }
        isCollecting = false;
    }

    @Override
    public void showException(String msg) {
    }

    /**
     * Only showError changes the view, by showing the empty panel. The other presenter callbacks
     * here do nothing.
     */
    @Override
    public void showError(String errorMsg) {
        empty_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    public void shareToPlatform(String platformName) {
        shareWithPlatform(platformName);
    }

    /**
     * Text priority: shareContent, then abstractText, then the app's default abstract. Image
     * priority: sharePic, then imageUrl from extras, then the first image of the response. These
     * choices overwrite the fields, so later comment and collect calls send the same image. The
     * method does nothing while detailResponse is null.
     */
    public void shareWithPlatform(String shareTo) {
        // 获取组图图片
        if ((imageUrl == null || imageUrl.length() <= 0) && detailResponse != null && detailResponse.getImages() != null && detailResponse.getImages().size() > 0) {
            DetailResponse.ImagesEntity imagesEntity = detailResponse.getImages().get(0);
            if (imagesEntity.getImagearray() != null && imagesEntity.getImagearray().size() > 0) {
                DetailResponse.ImagesEntity.ImagearrayEntity imagearrayEntity = imagesEntity.getImagearray().get(0);
                imageUrl = imagearrayEntity.getImageUrl();
            }

        }
        if (detailResponse != null) {
            // Share history and the read record are written before the share is handed to
            // ShareHelper, whether or not the user completes it.
            ReadHistoryManager.getInstance(app).recordShare("" + newsId, casNames);
            ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord("" + newsId, 0, 2, null);
            String shareUrl = getShareUrl();
            if (StringUtils.isBlank(abstractText) && app != null && !StringUtils.isBlank(app.defaultAbstract)) {
                abstractText = app.defaultAbstract;
            }
            if (!StringUtils.isBlank(shareContent)) {
                abstractText = shareContent;
            }
            if (!StringUtils.isBlank(sharePic)) {
                imageUrl = sharePic;
            }
            ShareHelper.getInstance(this).share(detailResponse.getTitle(), abstractText, "", imageUrl, shareUrl, shareTo);
        }
    }

    /**
     * Picks the image and text the same way as shareWithPlatform, but records no history.
     * ShareHelper shows its own panel anchored on anchor.
     */
    public void showBottomShareView(final View anchor) {
        // 获取组图图片
        if ((imageUrl == null || imageUrl.length() <= 0) && detailResponse != null && detailResponse.getImages() != null && detailResponse.getImages().size() > 0) {
            DetailResponse.ImagesEntity imagesEntity = detailResponse.getImages().get(0);
            if (imagesEntity.getImagearray() != null && imagesEntity.getImagearray().size() > 0) {
                DetailResponse.ImagesEntity.ImagearrayEntity imagearrayEntity = imagesEntity.getImagearray().get(0);
                imageUrl = imagearrayEntity.getImageUrl();
            }

        }
        if (detailResponse != null) {
            String shareUrl = getShareUrl();
            if (StringUtils.isBlank(abstractText) && app != null && !StringUtils.isBlank(app.defaultAbstract)) {
                abstractText = app.defaultAbstract;
            }
            if (!StringUtils.isBlank(shareContent)) {
                abstractText = shareContent;
            }
            if (!StringUtils.isBlank(sharePic)) {
                imageUrl = sharePic;
            }
            ShareHelper.getInstance(this).showShareView(context, anchor, isNightMode, app, detailResponse.getTitle(), abstractText, detailResponse.getAttAbstract(), "", imageUrl, shareUrl, newsId, newsId, casNames);
        }

    }

    /**
     * Returns the short link with "?appVersion=" and the version appended. Without a short link it
     * returns the template's url2 with "?data=" and the encrypted parameters. Without either it
     * returns "", which the callers share or copy as it is.
     */
    public String getShareUrl() {
        String url = "";

        if (!StringUtils.isBlank(shareShortUrl)) {
            url = shareShortUrl + "?appVersion=" + ReaderApplication.appVersion;
        } else {
            if (app != null && app.templateConfig != null && !StringUtils.isBlank(app.templateConfig.getShareTemplate().getUrl2())) {
                url = app.templateConfig.getShareTemplate().getUrl2() + "?data=" + buildEncryptedParams(true);
            }
        }
        return url;
    }

    /**
     * 构造加密参数
     *
     * @param isShare 是否用于分享
     */
    private String buildEncryptedParams(boolean isShare) {
        account = getAccount();
        String userid = "0";
        if (account != null && account.getData() != null) {
            userid = account.getData().getId();
            nickname = account.getData().getUsername();
        }
        String encryptParam = "";
        try {
            JsonObject obj = new JsonObject();
            obj.addProperty("articleId", newsId);
            obj.addProperty("rootUrl", app.apiAddress);
            obj.addProperty("articleType", 1);
            obj.addProperty("colId", columnId);
            obj.addProperty("siteId", app.siteId);
            obj.addProperty("linkId", 0);
            obj.addProperty("isShare", isShare);
            obj.addProperty("systemType", 0);
            obj.addProperty("appVersion", ReaderApplication.appVersion);
            obj.addProperty("userId", userid);
            obj.addProperty("userName", nickname);
            obj.addProperty("appId", getString(R.string.app_Id));
            encryptParam = ParamEncryptor.encrypt(obj.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptParam;
    }

    //scrollviewpager监听
    @Override
    public void onPageScrollStateChanged(int state) {
        needLayoutUpdate = true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        needLayoutUpdate = true;
    }

    /**
     * Position imageEntries.size() is the related page: the counter, toolbars and back and more
     * buttons are hidden there. Worked example: with 5 images and related news, position 5 hides
     * them, and position 4 restores them and shows "5" and "/5".
     */
    @Override
    public void onPageSelected(int position) {
        LogUtil.debug("getCurrentItem  = " + imageViewpager.getCurrentItem());

        if (position == imageEntries.size()) {
            tvPageHeade.setText("相关新闻");
            tvPageHeade.setVisibility(View.GONE);

            llDetailBack.setVisibility(View.GONE);
            firstNum.setVisibility(View.GONE);
            secondNum.setVisibility(View.GONE);
            bottomLinearLayout.setVisibility(View.GONE);
            bottomLinearLayout2.setVisibility(View.GONE);
            topMore.setVisibility(View.GONE);

        } else {
            llDetailBack.setVisibility(View.VISIBLE);
            firstNum.setVisibility(View.VISIBLE);
            secondNum.setVisibility(View.VISIBLE);
            bottomLinearLayout.setVisibility(View.VISIBLE);
            bottomLinearLayout2.setVisibility(View.VISIBLE);
            topMore.setVisibility(View.VISIBLE);
            tvPageHeade.setVisibility(View.GONE);
            if (imageEntries != null && imageEntries.get(position) != null && !StringUtils.isBlank(imageEntries.get(position).getSummary())) {
                tvImgDetailContent.setText(imageEntries.get(position).getSummary());
                tvImgDetailContent.setVisibility(View.VISIBLE);
            } else {
                tvImgDetailContent.setVisibility(View.GONE);
            }
            firstNum.setText(String.valueOf(position + 1));
            secondNum.setText("/" + imageEntries.size());
            firstNum2.setText(String.valueOf(position + 1));
            secondNum2.setText("/" + imageEntries.size());
        }

        needLayoutUpdate = true;
    }

    /**
     * 显示／隐藏工具栏
     */
    public void toggleBars() {
        if (barsVisible) {
            textImageScrollview.setVisibility(View.INVISIBLE);
            llDetailBottom.setVisibility(View.INVISIBLE);
            barsVisible = false;
        } else {
            textImageScrollview.setVisibility(View.VISIBLE);
            llDetailBottom.setVisibility(View.VISIBLE);
            barsVisible = true;
        }
    }

    /**
     * State comes from the local PraiseStore, not from the server. Worked example: praiseCount 10
     * and already praised shows 11.
     */
    private void refreshPraiseState() {
        isPraised = PraiseStore.getInstance().isPraised("" + newsId);
        setPraiseState(isPraised);
        if (isPraised) {
            tvDetailPraiseNum.setText("" + (praiseCount + 1));
        } else {
            tvDetailPraiseNum.setText("" + praiseCount);
        }
    }

    /**
     * The local variable shadows the field, so only the buttons change here. The field isCollected
     * stays as the presenter callbacks left it.
     */
    private void refreshCollectState() {
        boolean isCollected = CollectManager.getInstance().isCollected("" + newsId);
        setCollectState(isCollected);
    }

    public void setPraiseState(boolean praised) {
        imgDetailPraise.setVisibility(praised ? View.GONE : View.VISIBLE);
        imgDetailPraiseCancle.setVisibility(praised ? View.VISIBLE : View.GONE);
    }

    public void setCollectState(boolean collected) {
        imgBtnDetailCollect.setVisibility(collected ? View.GONE : View.VISIBLE);
        imgBtnDetailCollectCancle.setVisibility(collected ? View.VISIBLE : View.GONE);
    }

    /**
     * Every id here also gets a listener in the view binder. img_detail_praise_cancle has no case,
     * so a tap on it does nothing.
     */
    @OnClick({R.id.lldetail_more, R.id.lldetail_back, R.id.save_img_btn, R.id.tv_img_detail_title2, R.id.tv_img_detail_content,
            R.id.img_btn_comment_publish, R.id.img_btn_detail_speak, R.id.img_btn_commont_viewer,
            R.id.img_detail_praise, R.id.img_detail_praise_cancle, R.id.img_btn_detail_collect, R.id.img_btn_detail_collect_cancle, R.id.img_btn_detail_share, R.id.layout_error})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lldetail_more:
                showSharePopup(contair);
                return;
            case R.id.lldetail_back:
                finish();
                return;
            case R.id.save_img_btn:
                saveImage();
                return;
            case R.id.tv_img_detail_title2:
            case R.id.tv_img_detail_content:

                toggleBars();
                return;
            case R.id.img_btn_detail_speak:
            case R.id.img_btn_comment_publish:
                account = getAccount();
                // When anonymous comments are allowed, the input opens without checking for an
                // account.
                if (showAnonymous) {
                    openCommentInput();
                    showCommentInput(false);
                    commentDialog.show();
                    return;
                }
                if (account != null) {
                    openCommentInput();
                    showCommentInput(false);
                    commentDialog.show();
                } else {
                    ToastUtil.showShortToast(context, "请先登录");
                    Intent loginIntent = new Intent(context, NewLoginActivity.class);
                    startActivity(loginIntent);
                }
                return;
            case R.id.img_btn_commont_viewer:
                openCommentActivity(false);
                return;
            case R.id.img_detail_praise:
                doPraise();
                return;
            case R.id.img_btn_detail_collect:
            case R.id.img_btn_detail_collect_cancle:
                // When isConnected is false, the login screen opens instead of sending a request.
                if (ReaderApplication.isConnected) {
                    if (!isCollecting) {
                        if (account == null) {
                            account = getAccount();
                            userId = account.getMember().getUid();
                        }
                        // Set before the request; onCollectResult clears it.
                        isCollecting = true;
                        // 获取组图图片
                        if ((imageUrl == null || imageUrl.length() <= 0) && detailResponse != null && detailResponse.getImages() != null && detailResponse.getImages().size() > 0) {
                            DetailResponse.ImagesEntity imagesEntity = detailResponse.getImages().get(0);
                            if (imagesEntity.getImagearray() != null && imagesEntity.getImagearray().size() > 0) {
                                DetailResponse.ImagesEntity.ImagearrayEntity imagearrayEntity = imagesEntity.getImagearray().get(0);
                                imageUrl = imagearrayEntity.getImageUrl();
                            }

                        }
                        // collectStatus carries the current state with the request, and the
                        // toggle's outcome arrives in onCollectResult.
                        presenter.collect(app.apiAddress, imageUrl, userId, ReaderApplication.siteId, type, newsId, collectStatus);
                    } else {
                        ToastUtil.showShortToast(context, "正在处理请稍后");
                    }
                } else {
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.img_btn_detail_share:
                showBottomShareView(contair);
                return;
            case R.id.layout_error:
                // A retry reruns everything in loadDetailData, including the collect status query
                // and the history open.
                loadDetailData();
                return;
        }
    }

    /**
     * Builds the bundle for the base class's comment dialog. title is newDetailTitle, which only
     * the local path sets.
     */
    private void openCommentInput() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", true);
        bundle.putInt("newsid", newsId);
        bundle.putInt("source", source);
        bundle.putInt("type", 0);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("title", newDetailTitle);
        bundle.putString("fullNodeName", casNames);
        initCommentDialog(bundle);
    }

    /**
     * Same extras as openCommentInput, but it starts CommentActivity. Both tapping the viewer
     * button and swiping left past the last page pass false.
     */
    private void openCommentActivity(boolean shouldOpenInput) {

        Intent commentIntent = new Intent(context, CommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", shouldOpenInput);
        bundle.putInt("newsid", newsId);
        bundle.putInt("source", source);
        bundle.putInt("type", 0);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("title", newDetailTitle);
        bundle.putString("fullNodeName", casNames);
        commentIntent.putExtras(bundle);
        startActivity(commentIntent);
    }

    /**
     * Only proceeds when isPraised is false. A praise with no account is sent under uid "0".
     */
    private void doPraise() {
        if (!isPraised) {
            Account account = getAccount();
            LogUtil.info(TAG + "-account-" + new Gson().toJson(account));
            praiseCall = NewsDetailModel.getInstance().sendEvent(account != null ? account.getMember().getUid() : "0", "" + newsId, 0, new ApiListener<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String result) {
                    if (praiseCall != null) {
                        LogUtil.info(TAG + "-dealPrise-onSuccess:" + result);
                        // On "true", the praise is recorded in history and in the PriseProvider
                        // table, and the count is incremented. Worked example: 10 becomes 11,
                        // drawn in the theme color.
                        if (result != null && result.equals("true")) {
                            ReadHistoryManager.getInstance(app).recordPraise("" + newsId, casNames);
                            Uri uri = PriseProvider.CONTENT_URI;
                            ContentValues values = new ContentValues();
                            values.put("PRISED_NEWSID", newsId);
                            getContentResolver().insert(uri, values);
                            isPraised = true;
                            setPraiseState(isPraised);
                            praiseCount = praiseCount + 1;
                            tvDetailPraiseNum.setTextColor(Color.parseColor(themeColor));
                            tvDetailPraiseNum.setText("" + praiseCount);

                            ToastUtil.showShortToast(context, getResources().getString(R.string.prise_sucess));
                        } else {
                            ToastUtil.showShortToast(context, getResources().getString(R.string.prise_failed));
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    if (praiseCall != null) {
                        LogUtil.info(TAG + "-dealPrise-onFail:" + error);
                        ToastUtil.showShortToast(context, getResources().getString(R.string.prise_failed));
                    }
                }
            });

        } else {
            ToastUtil.showShortToast(context, "您已经点过赞了");
        }
    }

    /**
     * Cancels and nulls both calls, so their pending callbacks skip the view updates. It also
     * closes the history entry that loadDetailData opened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        needLayoutUpdate = true;
        if (imageCall != null) {
            imageCall.cancel();
            imageCall = null;
        }
        // Paired with register in initView.
        EventBus.getDefault().unregister(this);
        if (praiseCall != null) {
            praiseCall.cancel();
            praiseCall = null;
        }
        ReadHistoryManager.getInstance(app).recordClose("" + newsId, casNames);
    }

    /**
     * 加载评论数
     */
    public void loadCommentCount() {
        NewsDetailModel.getInstance().fetchCommentCount(app.apiAddress, newsId, source, new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                if (result != null && result.length() > 0) {
                    commentNumText.setText(result);
                }
            }

            @Override
            public void onError(String error) {
                if (commentNumText != null) {
                    commentNumText.setText("0");
                }
            }
        });
    }

    /**
     * Inflates a new popup on each call and dims the window to 0.5 until the popup is dismissed.
     * Channel entries follow the app's show flags, and the report entry is shown only when
     * audioVideoMode equals 1.
     */
    private void showSharePopup(final View anchor) {

        View contentView = View.inflate(context, R.layout.newsdetail_popwindow, null);

        // With the last argument true the popup is focusable, so it takes key and touch input
        // while open.
        popupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        // 设置PopupWindow弹出窗体可点击
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 设置背景 背景蒙版
        WindowAlphaUtil.setWindowAlpha(context, 0.5f);

        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // popupWindow 消失的监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复背景
                WindowAlphaUtil.setWindowAlpha(context, 1.0f);
            }
        });

        LinearLayout wechatMomentShareLyt = (LinearLayout) contentView.findViewById(R.id.popwindow_wechatmoments);
        ImageView wechatMomentShareImg = (ImageView) contentView.findViewById(R.id.share_wechatmoments);
        ImageView wechatShareImg = (ImageView) contentView.findViewById(R.id.share_wechat);
        ImageView sinaShareImg = (ImageView) contentView.findViewById(R.id.share_sina);
        ImageView qqShareImg = (ImageView) contentView.findViewById(R.id.share_qq);
        ImageView qzoneShareImg = (ImageView) contentView.findViewById(R.id.share_qzone);

        LinearLayout wechatShareLyt = (LinearLayout) contentView.findViewById(R.id.popwindow_wechat);
        LinearLayout qqShareLyt = (LinearLayout) contentView.findViewById(R.id.popwindow_qq);
        LinearLayout qzoneShareLyt = (LinearLayout) contentView.findViewById(R.id.popwindow_qzone);
        LinearLayout sinaWeiboLyt = (LinearLayout) contentView.findViewById(R.id.popwindow_sinaweibo);

        LinearLayout llMoreShare = (LinearLayout) contentView.findViewById(R.id.popwindow_more_share);//更多
        LinearLayout llNightTheme = (LinearLayout) contentView.findViewById(R.id.popwindow_night);

        LinearLayout llChangeFont = (LinearLayout) contentView.findViewById(R.id.popwindow_fontsize);
        llChangeFont.setVisibility(View.GONE);
        LinearLayout llSaveImg = (LinearLayout) contentView.findViewById(R.id.popwindow_save_img);
        llSaveImg.setVisibility(View.VISIBLE);
        LinearLayout llCopyUrl = (LinearLayout) contentView.findViewById(R.id.popwindow_copy_url);
        LinearLayout llCollect = (LinearLayout) contentView.findViewById(R.id.popwindow_collect);
        ImageView collectImg = (ImageView) contentView.findViewById(R.id.popwindow_collect_img);
        LinearLayout dingdingShareLyt = (LinearLayout) contentView.findViewById(R.id.popwindow_dingding);
        LinearLayout reportLyt = (LinearLayout) contentView.findViewById(R.id.popwindow_expose);
        LinearLayout picShare = (LinearLayout) contentView.findViewById(R.id.popwindow_pic);

        final SharePicCardView picCardView = (SharePicCardView) contentView.findViewById(R.id.layout_share_picview);
        final SharePicCardChannelsView channelsView = (SharePicCardChannelsView) contentView.findViewById(R.id.view_new_share_pic_channels);
        final LinearLayout customChannels = (LinearLayout) contentView.findViewById(R.id.layout_share_custom_channels);

        channelsView.setOnClick(new SharePicCardChannelsView.OnChannelClickListener() {
            @Override
            public void onChannelClick() {
                popupWindow.dismiss();
            }
        });

        picCardView.setLongClick(new SharePicCardView.OnPicLongClickListener() {
        });

        contentView.findViewById(R.id.layout_share_blank_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // 获取组图图片
        if ((imageUrl == null || imageUrl.length() <= 0) && detailResponse != null && detailResponse.getImages() != null && detailResponse.getImages().size() > 0) {
            DetailResponse.ImagesEntity imagesEntity = detailResponse.getImages().get(0);
            if (imagesEntity.getImagearray() != null && imagesEntity.getImagearray().size() > 0) {
                DetailResponse.ImagesEntity.ImagearrayEntity imagearrayEntity = imagesEntity.getImagearray().get(0);
                imageUrl = imagearrayEntity.getImageUrl();
            }

        }

        if (detailResponse != null) {
            picCardView.setContent(detailResponse.getTitle(), detailResponse.getAttAbstract(), imageUrl);
        } else {
            picCardView.setContent("", "", imageUrl);
        }

        picCardView.setShareUrl(getShareUrl());

        // Falls back to the application instance when the base class has not set app.
        if (app == null)
            app = ReaderApplication.getInstance();
        if (app != null) {
            if (app.showWechatMoments)
                wechatMomentShareLyt.setVisibility(View.VISIBLE);
            else wechatMomentShareLyt.setVisibility(View.GONE);
            if (app.showWechat)
                wechatShareLyt.setVisibility(View.VISIBLE);
            else wechatShareLyt.setVisibility(View.GONE);
            if (app.showSina) sinaWeiboLyt.setVisibility(View.VISIBLE);
            else sinaWeiboLyt.setVisibility(View.GONE);
            if (app.showQQ) qqShareLyt.setVisibility(View.VISIBLE);
            else qqShareLyt.setVisibility(View.GONE);
            if (app.showQZone) qzoneShareLyt.setVisibility(View.VISIBLE);
            else qzoneShareLyt.setVisibility(View.GONE);
            if (app.showDingDing) dingdingShareLyt.setVisibility(View.VISIBLE);
            else dingdingShareLyt.setVisibility(View.GONE);

            if (app.audioVideoMode == 1) {
                reportLyt.setVisibility(View.VISIBLE);
            } else {
                reportLyt.setVisibility(View.GONE);
            }
        }

        if (isNightMode) {
            wechatMomentShareImg.setColorFilter(DrawableUtil.nightColorFilter());
            wechatShareImg.setColorFilter(DrawableUtil.nightColorFilter());
            sinaShareImg.setColorFilter(DrawableUtil.nightColorFilter());
            qqShareImg.setColorFilter(DrawableUtil.nightColorFilter());
            qzoneShareImg.setColorFilter(DrawableUtil.nightColorFilter());
        }

        // The popup's collect icon reflects isCollected at the moment the popup opens. A collect
        // done from inside the popup does not redraw it.
        if (isCollected) {
            if (isNightMode) {
                collectImg.setImageResource(R.drawable.share_collect_cancle);
                collectImg.setColorFilter(DrawableUtil.nightColorFilter());
            } else {
                collectImg.setImageResource(R.drawable.share_collect_cancle);
            }
        } else {
            collectImg.setImageResource(R.drawable.share_collect);
        }

        llSaveImg.setOnClickListener(new View.OnClickListener() {//保存图片
            @Override
            public void onClick(View view) {
                saveImage();
                popupWindow.dismiss();
            }
        });

        wechatMomentShareLyt.setOnClickListener(new View.OnClickListener() {//朋友圈
            @Override
            public void onClick(View v) {
                shareToPlatform(WechatMoments.NAME);
                popupWindow.dismiss();
            }
        });
        wechatShareLyt.setOnClickListener(new View.OnClickListener() {//微信好友
            @Override
            public void onClick(View view) {
                shareToPlatform(Wechat.NAME);
                popupWindow.dismiss();
            }
        });
        qqShareLyt.setOnClickListener(new View.OnClickListener() {//QQ
            @Override
            public void onClick(View v) {
                shareToPlatform(QQ.NAME);
                popupWindow.dismiss();
            }
        });
        qzoneShareLyt.setOnClickListener(new View.OnClickListener() {// qq空间
            @Override
            public void onClick(View v) {
                shareToPlatform(QZone.NAME);
                popupWindow.dismiss();
            }
        });
        sinaWeiboLyt.setOnClickListener(new View.OnClickListener() {//新浪微博
            @Override
            public void onClick(View view) {
                shareToPlatform(SinaWeibo.NAME);
                popupWindow.dismiss();
            }
        });
        dingdingShareLyt.setOnClickListener(new View.OnClickListener() {//钉钉
            @Override
            public void onClick(View view) {
                shareToPlatform(Dingding.NAME);
                popupWindow.dismiss();
            }
        });
        llMoreShare.setOnClickListener(new View.OnClickListener() {//更多
            @Override
            public void onClick(View view) {

                // The text sent is the title, a newline, then the share URL. This entry leaves the
                // popup open.
                String title = "";
                if (detailResponse != null) {
                    title += detailResponse.getTitle();
                }

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + getShareUrl());
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, "分享到"));
            }
        });
        llNightTheme.setOnClickListener(new View.OnClickListener() {//夜间模式
            @Override
            public void onClick(View view) {
                toggleNightMode();
                popupWindow.dismiss();
            }
        });
        llChangeFont.setOnClickListener(new View.OnClickListener() {//字体大小
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        llCopyUrl.setOnClickListener(new View.OnClickListener() {//复制链接
            @Override
            public void onClick(View view) {
                copyToClipboard(getShareUrl());
                popupWindow.dismiss();
            }
        });

        // Same flow as the toolbar collect buttons, sharing isCollecting with them. The popup
        // stays open afterwards.
        llCollect.setOnClickListener(new View.OnClickListener() {// 收藏
            @Override
            public void onClick(View view) {

                // 判断是否已经登陆
                if (ReaderApplication.isConnected) {
                    if (!isCollecting) {
                        if (account == null) {
                            account = getAccount();
                            userId = account.getMember().getUid();
                        }
                        isCollecting = true;

                        // 获取组图图片
                        if ((imageUrl == null || imageUrl.length() <= 0) && detailResponse != null && detailResponse.getImages() != null && detailResponse.getImages().size() > 0) {
                            DetailResponse.ImagesEntity imagesEntity = detailResponse.getImages().get(0);
                            if (imagesEntity.getImagearray() != null && imagesEntity.getImagearray().size() > 0) {
                                DetailResponse.ImagesEntity.ImagearrayEntity imagearrayEntity = imagesEntity.getImagearray().get(0);
                                imageUrl = imagearrayEntity.getImageUrl();
                            }

                        }
                        presenter.collect(app.apiAddress, imageUrl, userId, ReaderApplication.siteId, type, newsId, collectStatus);
                    } else {
                        ToastUtil.showShortToast(context, "正在处理请稍后");
                    }

                } else {
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        reportLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ReportPopupWindow(context, anchor, 0, newsId, 1);
                popupWindow.dismiss();
            }
        });

        // Swaps the channel list for the picture card and its channels. The popup stays open until
        // a channel is picked, which dismisses it.
        picShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                picCardView.setVisibility(View.VISIBLE);
                customChannels.setVisibility(View.GONE);
                channelsView.setVisibility(View.VISIBLE);

                channelsView.showChannels(picCardView, detailResponse.getTitle(), newsId, casNames);

            }
        });
    }

    /**
     * The clip's label is the app name string. Only the URL text is copied.
     */
    public void copyToClipboard(String string) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(context.getString(R.string.app_name_plus), string);
        clipboard.setPrimaryClip(clipData);
        Toast.makeText(context, "所选内容已成功复制到剪贴板", Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves the image of the current page on a new thread. The callbacks post message codes to
     * saveHandler, so the toasts run on the main thread that created the handler.
     */
    private void saveImage() {
        ImageSaver imageSaver = new ImageSaver(context, imageEntries.get(imageViewpager.getCurrentItem()).getImageUrl(), new ImageSaver.ImageSaveCallback() {
            @Override
            public void onSaved(Bitmap bitmap) {
                Message message = saveHandler.obtainMessage();
                message.what = saveSuccess;
                saveHandler.sendMessage(message);
            }

            @Override
            public void onFailed() {
                Message message = saveHandler.obtainMessage();
                message.what = saveFailed;
                saveHandler.sendMessage(message);
            }

            @Override
            public void onAlreadyExists() {
                Message message = saveHandler.obtainMessage();
                message.what = imageExists;
                saveHandler.sendMessage(message);
            }
        });
        new Thread(imageSaver).start();
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so it is bound
     * to that thread's Looper.
     */
    private Handler saveHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case saveSuccess:
                    ToastUtil.showShortToast(context, "保存成功");
                    break;
                case saveFailed:
                    ToastUtil.showShortToast(context, "下载失败");
                    break;
                case imageExists:
                    ToastUtil.showShortToast(context, "图片已存在");
                    break;
            }
        }
    };
    /**
     * As private final ints with constant initializers, these are constant expressions, which lets
     * them serve as case labels in saveHandler.
     */
    private final int saveSuccess = 0;
    private final int saveFailed = 1;
    private final int imageExists = 2;

    /**
     * Records where the touch went down before any child view sees it, so onSwipeDown and
     * onSwipeUp know where the gesture started.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getRawX();
            touchDownY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only on the first page does a right swipe close the screen. Returning false leaves the
     * gesture unhandled here.
     */
    @Override
    public boolean onSwipeRight(float velocityX, float velocityY) {
        LogUtil.debug("flingToLeft   = " + imageViewpager.getCurrentItem());
        if (imageViewpager.getCurrentItem() == 0) {
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            return true;
        }
        return false;
    }

    /**
     * On the adapter's last page (the related page when there is one), a left swipe opens
     * comments. Worked example: 5 images plus related gives a count of 6, so current item 5
     * triggers it.
     */
    @Override
    public boolean onSwipeLeft(float velocityX, float velocityY) {
        LogUtil.debug("flingToLeft   = " + imageViewpager.getCurrentItem());
        if (imageEntries != null && pagerAdapter.getCount() - 1 == imageViewpager.getCurrentItem()) {
            openCommentActivity(false);
            return true;
        }
        return false;
    }

    @Override
    public boolean onSwipeDown(float velocityX, float velocityY) {
        // Vertical swipes pass through on the related page, and when the swipe began inside the
        // text area. Anywhere else the screen closes.
        if (imageEntries != null && imageViewpager.getCurrentItem() == imageEntries.size()) {
            return false;
        }
        if (isTouchInside(textImageScrollview, touchDownX, touchDownY)) {
            return false;
        }
        finish();
        overridePendingTransition(R.anim.dont_move, R.anim.top_out);
        return true;
    }

    /**
     * With no images the swipe is consumed (true) but nothing closes.
     */
    @Override
    public boolean onSwipeUp(float velocityX, float velocityY) {
        if (imageEntries == null || imageEntries.size() <= 0) {
            return true;
        }
        if (imageViewpager.getCurrentItem() == imageEntries.size()) {
            return false;
        }
        if (isTouchInside(textImageScrollview, touchDownX, touchDownY)) {
            return false;
        }
        finish();
        overridePendingTransition(R.anim.dont_move, R.anim.bottom_out);
        return true;
    }

    /**
     * Both edges count as inside. Worked example: a view at left 0, top 1000, 1080 wide and 300
     * high contains y 1150 but not y 900.
     */
    private boolean isTouchInside(View view, float x, float y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        if (x < left) {
            return false;
        } else if (x > (left + view.getWidth())) {
            return false;
        } else if (y < top) {
            return false;
        } else if (y > (top + view.getHeight())) {
            return false;
        }
        return true;
    }

    private void toggleNightMode() {

    }

    /**
     * Builds pages on demand and discards those out of range. With the offscreen limit set to the
     * image count, every image page stays alive.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ImagePagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            // Needs detailResponse to be non-null. One extra page is added only when the response
            // lists related articles.
            if (detailResponse.getRelated() != null && detailResponse.getRelated().size() > 0) {
                return imageEntries.size() + 1;
            } else {
                return imageEntries.size();
            }
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f;
            // Index imageEntries.size() is the extra related page, matching the check in
            // onPageSelected.
            if (position == imageEntries.size()) {
                // 底部的相关内容
                f = new ImageRecommendViewerFragment();
                Bundle args2 = new Bundle();
                args2.putInt("column_id", columnId);
                if (relatedList != null) {
                    args2.putSerializable("related_list", relatedList);
                } else {
                    args2.putSerializable("related", detailResponse.getRelated());
                }
                f.setArguments(args2);
            } else {
                f = new ImageViewerFragment();
                Bundle args = new Bundle();
                args.putSerializable("imgEntity", imageEntries.get(position));
                f.setArguments(args);
            }
            return f;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every added fragment makes notifyDataSetChanged destroy
            // and rebuild them instead of keeping the old pages.
            if (((Fragment) object).isAdded()) {
                return POSITION_NONE;
            }

            return super.getItemPosition(object);
        }
    }
}
