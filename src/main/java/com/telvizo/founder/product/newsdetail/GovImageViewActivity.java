/*
 * Shows the images of one news gallery in a swipeable pager, with a caption panel, a page counter
 * and a bottom bar for comments, praise, collecting and sharing. Launch arguments go into fields,
 * and a sticky EpaperDetailData event may overwrite them. loadDetailData then either converts the
 * passed-in image beans or fetches the article JSON, and both paths fill imageEntries for
 * ImagePagerAdapter. The adapter adds a related-news page when the response has related items, and
 * onPageSelected and the swipe handlers treat the index equal to imageEntries.size() as that page.
 * Collecting goes through NewsDetailPresenter with the CollectView callbacks, praise goes through
 * NewsDetailModel, and both keep shared state flags that guard repeat requests.
 */
package com.telvizo.founder.product.newsdetail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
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
import com.telvizo.founder.product.base.CommentBaseActivity;
import com.telvizo.founder.product.comment.api.CommentSubmitPresenter;
import com.telvizo.founder.product.comment.ui.CommentActivity;
import com.telvizo.founder.product.comment.ui.ReportPopupWindow;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.bean.DetailResponse;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;
import com.telvizo.founder.product.newsdetail.fragments.ImageRecommendViewerFragment;
import com.telvizo.founder.product.newsdetail.fragments.ImageViewerFragment;
import com.telvizo.founder.product.newsdetail.model.CollectManager;
import com.telvizo.founder.product.newsdetail.model.EpaperDetailData;
import com.telvizo.founder.product.newsdetail.model.ImageSaver;
import com.telvizo.founder.product.newsdetail.model.NewsDetailModel;
import com.telvizo.founder.product.newsdetail.model.PraiseStore;
import com.telvizo.founder.product.newsdetail.presenter.NewsDetailPresenter;
import com.telvizo.founder.product.newsdetail.view.CollectView;
import com.telvizo.founder.product.provider.PriseProvider;
import com.telvizo.founder.product.share.ShareHelper;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.WindowAlphaUtil;
import com.telvizo.founder.product.util.ParamEncryptor;
import com.telvizo.founder.product.view.SharePicCardChannelsView;
import com.telvizo.founder.product.view.SharePicCardView;
import com.telvizo.founder.product.widget.HackyViewPager;
import com.telvizo.founder.product.widget.TypefaceTextView;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 政务图集(带分享，点赞，收藏)
 */
public class GovImageViewActivity extends CommentBaseActivity implements ViewPager.OnPageChangeListener, CollectView {

    /**
     * These fields are assigned by the generated ViewBinder and are null before its bind call and
     * after unbind.
     */
    @Bind(R.id.imageview_contair)
    FrameLayout contair;
    @Bind(R.id.layout_error)
    View layoutError;
    @Bind(R.id.layout_error_404)
    LinearLayout layout_error_404;
    @Bind(R.id.image_viewpager)
    HackyViewPager imageViewpager;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.tv_page_header)
    TextView tvPageHeade;
    @Bind(R.id.img_btn_detail_speak)
    View imgBtnCommentSpeak;
    @Bind(R.id.image_view_bottom)
    LinearLayout bottomLinearLayout;

    @Bind(R.id.image_view_bottom2)
    RelativeLayout bottomLinearLayout2;

    @Bind(R.id.tv_img_detail_title)
    TextView tvImgDetailTitle;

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
    @Bind(R.id.img_btn_commont_viewer)
    View imgBtnCommontViewer;
    @Bind(R.id.img_detail_praise)
    View imgDetailPraise;
    @Bind(R.id.img_detail_praise_cancle)
    ImageButton imgDetailPraiseCancle;
    @Bind(R.id.tv_detail_praise_num)
    TextView tvDetailPraiseNum;

    @Bind(R.id.img_btn_detail_share)
    View imgBtnDetailShare;

    @Bind(R.id.img_btn_detail_collect)
    View imgBtnDetailCollect;

    @Bind(R.id.img_btn_detail_collect_cancle)
    ImageButton imgBtnDetailCollectCancle;
    @Bind(R.id.lldetail_more)
    LinearLayout topMore;

    @Bind(R.id.imageview_chose_firstnum)
    TextView firstNum;

    @Bind(R.id.imageview_chose_secondtnum)
    TextView secondNum;

    @Bind(R.id.imageview_chose_firstnum2)
    TextView firstNum2;

    @Bind(R.id.imageview_chose_secondtnum2)
    TextView secondNum2;

    @Bind(R.id.save_img_btn)
    TextView saveImgBtn;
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

    //分享框
    private PopupWindow sharePopup;
    private SharedPreferences sharedPrefs;

    //白天黑夜
    private View nightMaskView;

    private String logTag = "ImageViewActivity";

    /**
     * Flipped only by toggleBottomBars, and used to choose whether the caption panel and bottom
     * bar are shown or hidden next.
     */
    private boolean bottomBarsVisible = true;
    /**
     * True once PraiseStore reports the news as praised or a praise request returns "true".
     * doPraise then refuses further requests.
     */
    private boolean praised = false;

    /**
     * Comes from the fetched JSON on the network path, or from the bundle or the sticky event on
     * the local path. The adapter's getCount, sharing and the image URL fallback all read it.
     */
    private DetailResponse detailResponse;
    /**
     * The pager's data on both paths. On the network path it is the first image group of the
     * response; on the local path it is built from imageBeans.
     */
    private ArrayList<DetailResponse.ImagesEntity.ImagearrayEntity> imageEntries;
    /**
     * Set only from the bundle or the sticky event, and read only by the local path of
     * loadDetailData and by showLocalImagePager.
     */
    private ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> imageBeans;
    private ImagePagerAdapter imagePagerAdapter;
    /**
     * Kept so onDestroy can cancel the request. Because onDestroy also sets it to null, the
     * callbacks' null checks skip UI work that arrives after that.
     */
    private Call detailCall;
    private Call praiseCall;
    private NewsDetailPresenter presenter;
    /**
     * When true, or when newsId is 0, loadDetailData shows imageBeans instead of fetching the
     * article.
     */
    private boolean isNewDetail=false;

    private String newDetailTitle;

    private int newDetailImgPosition=0;

    /**
     * Starts from the "leftImageUrl" argument. When it is null or empty, it is filled from the
     * first image of the first group before sharing or collecting, and it is passed to the comment
     * screens.
     */
    private String imageUrl="";

    /**
     * The text used when sharing. It comes from the first bean's summary, the article abstract, or
     * the first entry's summary, and doShare falls back to readerApp.defaultAbstract.
     */
    private String summary = "";

    /**
     * Passed through to the comment count request and to both comment screens.
     */
    private int source=0;
    private int unusedCounter=0;
    private boolean unusedFlag=false;
    /**
     * Sent unchanged to checkCollect and collect. Only the local path and the sticky event replace
     * the default "0".
     */
    private String type = "0";//收藏类型
    private int collectFlag = 0;//是否收藏 0 未收藏，1收藏

    private String userId="0";//用户id，默认0
    private String userName = "";
    private boolean collected=false;
    /**
     * Set before a collect request and cleared only in onCollectResult, so while it is true both
     * collect entry points show a wait toast instead.
     */
    private boolean collecting=false;
    //显示或隐藏评论图标
    private int auditType =0;
    //    匿名评论
    private boolean showAnonymous = false;

    private boolean showCount = true;//评论数量
    private String shareShortUrl = "";//分享链接
    // Where the current touch went down, in screen coordinates. A vertical swipe that began on the
    // text panel is left to the panel.
    private float touchDownX;
    private float touchDownY;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity. saveImage's worker thread posts its result here, so the toasts are
     * shown on that thread and not on the worker.
     */
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgSaveOk:
                    ToastUtil.showShortToast(context, "保存成功");
                    break;
                case msgSaveFail:
                    ToastUtil.showShortToast(context, "下载失败");
                    break;
                case msgSaveExists:
                    ToastUtil.showShortToast(context, "图片已存在");
                    break;

                default:

                    break;
            }
        }
    };

    /**
     * These must stay compile-time constants, final with literal values, because the handler's
     * switch uses them as case labels.
     */
    private final int msgSaveOk = 0;
    private final int msgSaveFail = 1;
    private final int msgSaveExists = 2;
    private int columnId;
    /**
     * Zero when the argument is missing or not positive. As a string it is the key for the praise,
     * collect and history stores.
     */
    private int newsId;
    private String fullNodeName;
    private String casNames;
    /**
     * The count passed in at launch. refreshPraiseState and a successful praise show it, plus one
     * when praised.
     */
    private int praiseCount;
    /**
     * When true, initView hides the publish, comment list, collect and share controls, and the
     * auditType logic later leaves them hidden.
     */
    private boolean hiddenButton;

    @OnClick({R.id.lldetail_more,R.id.lldetail_back, R.id.save_img_btn,R.id.tv_img_detail_title2,R.id.tv_img_detail_content,
            R.id.img_btn_comment_publish,R.id.img_btn_detail_speak,R.id.img_btn_commont_viewer, R.id.img_detail_praise,
            R.id.img_detail_praise_cancle, R.id.img_btn_detail_collect, R.id.img_btn_detail_share,R.id.layout_error,
            R.id.img_btn_detail_collect_cancle})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.lldetail_more:
                showSharePopup(contair);
                break;

            case R.id.lldetail_back:
                finish();
                break;
            case R.id.save_img_btn:
                saveImage();
                break;

            case R.id.tv_img_detail_title2:
            case R.id.tv_img_detail_content:
                toggleBottomBars();
                break;
            case R.id.img_btn_comment_publish://发表
            case R.id.img_btn_detail_speak:
                // The account is read again on each tap, so a login made since the activity opened
                // is seen. When anonymous comments are allowed, the input opens even with no
                // account.
                account = getAccount();
                if(showAnonymous){
                    showCommentInput();
                    setFullScreen(false);
                    commentDialog.show();
                }else {
                    if(account!=null){
                        showCommentInput();
                        setFullScreen(false);
                        commentDialog.show();
                    }else{
                        ToastUtil.showShortToast(context, "请先登录");
                        Intent intent = new Intent(context, NewLoginActivity.class);
                        startActivity(intent);
                    }
                }

                break;
            case R.id.img_btn_commont_viewer:
                openCommentActivity(false);
                break;

            case R.id.img_detail_praise:
                doPraise();
                break;
            case R.id.img_btn_detail_collect:
            case R.id.img_btn_detail_collect_cancle:
                // When no member is logged in, a tap opens the login screen instead of sending a request.
                if (ReaderApplication.isConnected){
                    // collecting blocks a second request until onCollectResult clears it.
                    if (!collecting){
                        if(account == null){
                            account = getAccount();
                            userId = account.getMember().getUid();
                        }
                        collecting = true;
                        if (imageUrl == null || imageUrl.length() <= 0){
                            if (detailResponse != null && detailResponse.getImages() != null && detailResponse.getImages().size() > 0){
                                if (detailResponse.getImages().get(0).getImagearray() != null && detailResponse.getImages().get(0).getImagearray().size() > 0){
                                    imageUrl = detailResponse.getImages().get(0).getImagearray().get(0).getImageUrl();
                                }
                            }
                        }

                        // collectFlag carries the current state (0 not collected, 1 collected) so
                        // the same call both adds and removes. The toggle happens in
                        // onCollectResult.
                        presenter.collect(readerApp.apiAddress, imageUrl,userId, ReaderApplication.siteId,type,newsId,collectFlag);
                    }else {
                        ToastUtil.showShortToast(context,"正在处理请稍后");
                    }
                }else {
                    // This branch is chosen only by ReaderApplication.isConnected being false.
                    Intent intent = new Intent(context,NewLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.img_btn_detail_share:
                shareNews();
                break;
            case R.id.layout_error:
                // Retries the whole load, including the collect, praise and comment-count
                // refreshes at its end.
                loadDetailData();
                break;
        }
    }

    /**
     * 输入框显示
     */
    private void showCommentInput(){
        // Uses the same keys as openCommentActivity, with isInput fixed to true. "type" is always
        // 0, and the "fullNodeName" key carries casNames, not fullNodeName.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", true);//输入状态
        bundle.putInt("newsid", newsId);
        bundle.putInt("source", source);
        bundle.putInt("type", 0);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("title", newDetailTitle);
        bundle.putString("fullNodeName", casNames);
        initCommentDialog(bundle);
    }

    /**
     * Opens the comment list screen for this news, keyed by newsId and source. Both the viewer
     * button and a left swipe on the last page use it with isInput false.
     */
    private void openCommentActivity(boolean isInput){
        Intent intent = new Intent(context, CommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", isInput);
        bundle.putInt("newsid", newsId);
        bundle.putInt("source", source);
        bundle.putInt("type", 0);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("title", newDetailTitle);
        bundle.putString("fullNodeName", casNames);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_gov_image_view_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void readArguments(Bundle bundle) {
        if(bundle!=null) {
            columnId = bundle.getInt("column_id");
            newsId = bundle.getInt("news_id");
            // Only the newsId<=0 test can change the value here. Such ids become 0.
            if(""+newsId==null || StringUtils.isBlank(""+newsId) ||newsId<=0){
                newsId=0;
            }
            imageUrl = bundle.getString("leftImageUrl");
            fullNodeName = bundle.getString("fullNodeName");
            casNames = bundle.getString("casNames");
            praiseCount = bundle.getInt("countPraise");
            hiddenButton = bundle.getBoolean("hiddenButton");
            isNewDetail=bundle.getBoolean("isNewDetail",false);
            // The local-gallery extras are read only when isNewDetail is set, so on the network
            // path imageBeans stays null and type stays "0".
            if(isNewDetail){
                newDetailTitle=bundle.getString("newDetailTitle");
                newDetailImgPosition=bundle.getInt("newDetailImgCurrentPosition");
                imageBeans= (ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean>) bundle.getSerializable("detailImgBeanArray");
                source=bundle.getInt("source");
                detailResponse= (DetailResponse) bundle.getSerializable("detailResponse");
                type = bundle.getString("type");
            }
            shareShortUrl = bundle.getString("share_shortUrl");
        }
    }

    @Override
    protected String getTitleText() {
        return "图集";
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean isSecretMode() {
        return false;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // Restores the full window alpha, the value the share popup also restores when it is
        // dismissed after dimming it to 0.5.
        WindowAlphaUtil.setBackgroundAlpha(context, 1.0f);
        sharedPrefs = getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
        applyThemeColors();

        // 夜间模式遮罩层
        nightMaskView = new View(this);
        nightMaskView.setId(R.id.view_nightmode_mask);
        nightMaskView.setBackgroundColor(0x80000000);
        if (readerApp.nightMode) {
            readerApp.showNightOverlay(this, nightMaskView);
        }

        if (hiddenButton) {
            imgBtnCommentPublish.setVisibility(View.GONE);
            comment_list_layout.setVisibility(View.GONE);
            collect_layout.setVisibility(View.GONE);
            imgBtnDetailShare.setVisibility(View.GONE);
        }

        // The presenter is attached with this activity as its CollectView, so onCollectStart,
        // onCollectStatus and onCollectResult are called here.
        presenter = new NewsDetailPresenter(context, columnId, newsId, false);
        submitPresenter=new CommentSubmitPresenter(this, readerApp);
        presenter.attachView(this);

        // userId keeps its default "0" when there is no account or the account has no member. That
        // value is what checkCollect and collect send.
        account = getAccount();
        if (account != null) {
            if (account.getMember() != null) {
                userId = account.getMember().getUid();
                userName = account.getMember().getUsername();
            }
        }

        // Defaults apply without discussConfig: auditType 0 shows the comment controls, anonymous
        // input is off, and the count is shown.
        if (readerApp != null) {
            if (readerApp.discussConfig != null) {
                auditType = readerApp.discussConfig.getAuditType();
                showAnonymous = readerApp.discussConfig.isShowAnonymous();
                showCount = readerApp.discussConfig.isShowCount();
            }
        }
        // Runs after the hiddenButton block, which they stay hidden for. Otherwise, for any
        // auditType other than 2, the publish button and comment list show. For 2 they are hidden
        // but keep their space.
        if (hiddenButton) {
        } else if (auditType != 2) {
            imgBtnCommentPublish.setVisibility(View.VISIBLE);
            comment_list_layout.setVisibility(View.VISIBLE);
        } else {
            imgBtnCommentPublish.setVisibility(View.INVISIBLE);
            comment_list_layout.setVisibility(View.INVISIBLE);
        }

        // INVISIBLE, unlike GONE, keeps the badge's space in the bar.
        if(showCount){
            commentNumText.setVisibility(View.VISIBLE);
        }else{
            commentNumText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * themeColor is parsed on every use, so it must be a string that Color.parseColor accepts, or
     * this throws. The badge background is a rectangle filled and stroked in the theme color with
     * a corner value of 40.
     */
    private void applyThemeColors() {

        Drawable background = DrawableUtil.createRoundRect(Color.parseColor(themeColor),
                Color.parseColor(themeColor), 0, 0.0f, 0.0f, 40);
        commentNumText.setBackgroundDrawable(background);
        commentNumText.setTextColor(Color.WHITE);
        firstNum.setTextColor(Color.parseColor(themeColor));
        secondNum.setTextColor(Color.parseColor(themeColor));
        firstNum2.setTextColor(Color.parseColor(themeColor));
        secondNum2.setTextColor(Color.parseColor(themeColor));

        // In gray mode the "cancel" praise and collect icons are tinted with the theme color.
        if (isGrayMode) {
            imgDetailPraiseCancle.setImageDrawable(DrawableUtil.tintDrawable(getResources().getDrawable(R.drawable.great_cancel_button), Color.parseColor(themeColor)));
            imgBtnDetailCollectCancle.setImageDrawable(DrawableUtil.tintDrawable(getResources().getDrawable(R.drawable.toolbar_new_cancle_collect), Color.parseColor(themeColor)));
        }

        contentInitProgressbar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
    }

    @Override
    protected void loadDetailData() {
        LogUtil.info(TAG+"-getNewDetailImgData-initData:"+isNewDetail);

        // The local path needs imageBeans to be non-null, and later detailResponse as well,
        // because the adapter's getCount reads it.
        if(isNewDetail || newsId<=0){
            setProgressVisibility(View.GONE);
            imageEntries = new ArrayList<>();
            // Each bean becomes one entity, even when its URL is empty, so the page count equals
            // the bean count. For example, beans [(u1,s1),(empty,s2)] give entities [(u1,s1),(no
            // url, no summary)]: a summary is kept only when its URL is present.
            for (int index = 0; index < imageBeans.size(); index++) {
                NewsDetailResponse.ImagesBean.ImagearrayBean imageBean=imageBeans.get(index);
                LogUtil.info(TAG+"-detail-img-"+new Gson().toJson(imageBean));
                DetailResponse.ImagesEntity.ImagearrayEntity entity=new DetailResponse.ImagesEntity.ImagearrayEntity();
                String imageUrl=imageBeans.get(index).imageUrl;
                String summary=imageBeans.get(index).summary;
                // Only the first bean's summary is kept for sharing.
                if(index==0){
                    this.summary=summary;
                }
                if (imageUrl != null && !imageUrl.equals("")){
                    entity.setImageUrl(imageUrl);
                    if (summary != null && !summary.equals("")){
                        entity.setSummary(summary);
                    }
                }
                imageEntries.add(entity);
            }

            showLocalImagePager(newDetailImgPosition);
        }else{
            // The request is asynchronous. onStart hides the bottom bar until a successful
            // response shows it again.
            detailCall = NewsDetailModel.getInstance().fetchArticle(readerApp.apiAddress, columnId, newsId, new ApiListener<String>() {
                @Override
                public void onStart() {
                    setProgressVisibility(View.VISIBLE);
                    llDetailBottom.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(String json) {
                    // A null detailCall means onDestroy has already run, so the response is
                    // dropped.
                    if (detailCall != null) {
                        detailResponse = DetailResponse.objectFromData(json);
                        // Same visibility rules as initView, re-applied after the response,
                        // because the response adds one more condition: discussClosed equal to 1
                        // hides the comment controls.
                        if (hiddenButton) {
                        } else if (auditType != 2) {
                            imgBtnCommentPublish.setVisibility(View.VISIBLE);
                            comment_list_layout.setVisibility(View.VISIBLE);
                            if(detailResponse != null && detailResponse.getDiscussClosed() == 1){//图集评论已关闭
                                imgBtnCommentPublish.setVisibility(View.INVISIBLE);
                                comment_list_layout.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            imgBtnCommentPublish.setVisibility(View.INVISIBLE);
                            comment_list_layout.setVisibility(View.INVISIBLE);
                        }

                        // Only the first image group is shown. A response with no images shows the
                        // error layout, which can be tapped to retry.
                        if (detailResponse != null && detailResponse.getImages() != null && detailResponse.getImages().size() > 0) {
                            imageEntries = (ArrayList<DetailResponse.ImagesEntity.ImagearrayEntity>) detailResponse.getImages().get(0).getImagearray();
                            summary = detailResponse.getAttAbstract();
                            // The abstract is preferred as the share text. When it is blank, the
                            // first image's summary is used.
                            if (StringUtils.isBlank(summary)) {//图集摘要
                                if (imageEntries != null && imageEntries.size() > 0) {//图集子项摘要
                                    DetailResponse.ImagesEntity.ImagearrayEntity imagearrayEntity = imageEntries.get(0);
                                    if (imagearrayEntity != null) {
                                        summary = imagearrayEntity.getSummary();
                                    }
                                }
                            }
                            showImagePager(0);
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
                    // On any failure the empty layout shows and the second page total is hidden.
                    // The error layout always ends hidden, because it is set to GONE after both
                    // branches.
                    if (detailCall != null) {
                        setProgressVisibility(View.GONE);
                        textImageScrollview.setVisibility(View.GONE);
                        firstNum2.setVisibility(View.GONE);
                    } else {
                        layoutError.setVisibility(View.VISIBLE);
                        secondNum2.setVisibility(View.GONE);
                    }
                    layoutError.setVisibility(View.GONE);
                    empty_layout.setVisibility(View.VISIBLE);
                    secondNum2.setVisibility(View.GONE);
                }
            });
        }
        // These start right after the request is issued, not after it completes, so they use
        // newsId and source as they are now.
        refreshCollectState();
        refreshPraiseState();
        loadCommentCount();
        fetchCollectStatus();
        // The id is passed as a string; recordClose in onDestroy uses the same key.
        ReadHistoryManager.getInstance(readerApp).addHistory(""+newsId, casNames);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showException(String message) {
    }

    /**
     * Sends the current userId, "0" with no member, along with newsId, siteId and type.
     */
    private void fetchCollectStatus(){
        presenter.checkCollect(readerApp.apiAddress,userId, newsId, ReaderApplication.siteId,type);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Sticky, so an event posted before this activity registered in initView is delivered on
     * registration. It overwrites the values read from the bundle. Removing it afterwards stops
     * the same event from reaching receivers that register later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getNewDetailImgData(EpaperDetailData data) {
        LogUtil.info(TAG+"-getNewDetailImgData-"+data.pdf);
        newsId=data.getIndex();
        isNewDetail=data.isPdf();
        newDetailTitle=data.getPageName();
        newDetailImgPosition=data.getPageNo();
        imageBeans=data.getImages();
        source=data.count;
        detailResponse=data.detail;
        type = data.label;

        loadCommentCount();
        EventBus.getDefault().removeStickyEvent(data);
    }

    /**
     * An offscreen limit equal to the entry count keeps every image fragment alive once created.
     * The counter is one-based: position 0 of 8 images shows "1" and "/8" in both counter pairs.
     */
    private void showImagePager(int currentPosition) {
        imagePagerAdapter = new ImagePagerAdapter();
        imageViewpager.setAdapter(imagePagerAdapter);
        imageViewpager.setOffscreenPageLimit(imageEntries.size());
        imageViewpager.addOnPageChangeListener(this);
        imageViewpager.setCurrentItem(currentPosition);
        tvImgDetailTitle.setText(detailResponse.getTitle());
        tvImgDetailTitle2.setText(detailResponse.getTitle());
        tvImgDetailContent.setText(imageEntries.get(0).getSummary());
        firstNum.setText(String.valueOf(currentPosition + 1));
        secondNum.setText("/" + imageEntries.size());
        firstNum2.setText(String.valueOf(currentPosition + 1));
        secondNum2.setText("/" + imageEntries.size());

    }

    /**
     * Unlike showImagePager, the title comes from newDetailTitle, only the first title view is
     * set, and the caption follows the selected start page rather than entry 0.
     */
    private void showLocalImagePager(int currentPosition) {
        imagePagerAdapter = new ImagePagerAdapter();
        imageViewpager.setAdapter(imagePagerAdapter);
        imageViewpager.setOffscreenPageLimit(imageBeans.size());
        imageViewpager.addOnPageChangeListener(this);
        imageViewpager.setCurrentItem(currentPosition);
        tvImgDetailTitle.setText(newDetailTitle);
        tvImgDetailContent.setText(imageEntries.get(imageViewpager.getCurrentItem()).getSummary());
        firstNum.setText(String.valueOf(currentPosition + 1));
        secondNum.setText("/" + imageEntries.size());
        firstNum2.setText(String.valueOf(currentPosition + 1));
        secondNum2.setText("/" + imageEntries.size());
    }

    public void setProgressVisibility(int visibility) {
        contentInitProgressbar.setVisibility(visibility);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * With 5 images and related news, position 5 is the related page: the header shows and both
     * bottom panels hide. Positions 0 to 4 update the caption and counters, for example position 2
     * shows "3" and "/5".
     */
    @Override
    public void onPageSelected(int position) {
        LogUtil.debug("getCurrentItem  = "+imageViewpager.getCurrentItem());
        if(position==imageEntries.size()){
            tvPageHeade.setText("相关新闻");
            tvPageHeade.setVisibility(View.VISIBLE);
            bottomLinearLayout.setVisibility(View.GONE);
            bottomLinearLayout2.setVisibility(View.GONE);
            topMore.setVisibility(View.GONE);
        }else{
            bottomLinearLayout.setVisibility(View.VISIBLE);
            bottomLinearLayout2.setVisibility(View.VISIBLE);
            topMore.setVisibility(View.GONE);
            tvPageHeade.setVisibility(View.GONE);
            tvImgDetailContent.setText(imageEntries.get(position).getSummary());
            firstNum.setText(String.valueOf(position + 1));
            secondNum.setText("/" + imageEntries.size());
            firstNum2.setText(String.valueOf(position + 1));
            secondNum2.setText("/" + imageEntries.size());
        }
    }

    /**
     * INVISIBLE keeps both panels' space, so the pager does not resize when they are toggled.
     */
    public void toggleBottomBars() {
        if (bottomBarsVisible) {
            textImageScrollview.setVisibility(View.INVISIBLE);
            llDetailBottom.setVisibility(View.INVISIBLE);
            bottomBarsVisible = false;
        } else {
            textImageScrollview.setVisibility(View.VISIBLE);
            llDetailBottom.setVisibility(View.VISIBLE);
            bottomBarsVisible = true;
        }
    }

    /**
     * Builds one fragment per image entry, plus a final related-news fragment when the response
     * has related items.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public int getCount() {

            // Example: 5 entries and 3 related items give 6 pages; with no related items there are
            // 5.
            if (detailResponse.getRelated() != null && detailResponse.getRelated().size() > 0) {
                return imageEntries.size() + 1; //最后多一页相关新闻
            } else {
                return imageEntries.size();
            }
        }

        @Override
        public Fragment getItem(int pos) {
            // This index can only be reached when getCount added the extra page.
            if (pos == imageEntries.size() ) {
                ImageRecommendViewerFragment fragment = new ImageRecommendViewerFragment();
                Bundle arguments = new Bundle();
                arguments.putInt("column_id", columnId);
                arguments.putSerializable("related", detailResponse.getRelated());
                fragment.setArguments(arguments);
                return fragment;
            } else {
                ImageViewerFragment fragment = new ImageViewerFragment();
                Bundle arguments = new Bundle();
                arguments.putSerializable("imgEntity", imageEntries.get(pos));
                fragment.setArguments(arguments);
                return fragment;
            }


        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for fragments already added makes a data-set change rebuild
            // them instead of keeping stale pages.
            if (((Fragment) object).isAdded()) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }

    @Override
    public void onCollectStart() {
        imgBtnDetailCollect.setClickable(false);
        imgBtnDetailCollectCancle.setClickable(false);
    }

    @Override
    public void onCollectStatus(boolean isCollected) {

        imgBtnDetailCollect.setClickable(true);
        imgBtnDetailCollectCancle.setClickable(true);
        if (isCollected){
            collected = true;
            collectFlag = 1;
            imgBtnDetailCollect.setVisibility(View.GONE);
            imgBtnDetailCollectCancle.setVisibility(View.VISIBLE);
        }else {
            collected=false;
            collectFlag = 0;
            imgBtnDetailCollect.setVisibility(View.VISIBLE);
            imgBtnDetailCollectCancle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCollectResult(String response) {
        if (!StringUtils.isBlank(response) && "true".equals(response)){
            if (collected){
                ToastUtil.showShortToast(context, "已从我的收藏中移除");
                imgBtnDetailCollect.setVisibility(View.VISIBLE);
                imgBtnDetailCollectCancle.setVisibility(View.GONE);
                collected=false;
                collectFlag = 0;
            }else {
                ReadHistoryManager.getInstance(readerApp).recordCollect(newsId+"",
                        casNames);
                ToastUtil.showShortToast(context, "收藏成功");
                imgBtnDetailCollect.setVisibility(View.GONE);
                imgBtnDetailCollectCancle.setVisibility(View.VISIBLE);
                collected=true;
                collectFlag = 1;
            }
        }else {
            ToastUtil.showShortToast(context,"收藏接口异常");
        }
        collecting = false;
    }

    @Override
    public void showError(String error) {
        empty_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 分享新闻
     */
    public void shareNews() {
        shareToPlatform(null);
    }

    public void shareToPlatform(String platform) {
        doShare(platform);
    }

    /**
     * 自定义分享
     *
     * @param platform 分享平台
     */
    public void doShare(String platform) {
        if (imageUrl == null || imageUrl.length() <= 0){
            if (detailResponse != null && detailResponse.getImages() != null && detailResponse.getImages().size() > 0){
                if (detailResponse.getImages().get(0).getImagearray() != null && detailResponse.getImages().get(0).getImagearray().size() > 0){
                    imageUrl = detailResponse.getImages().get(0).getImagearray().get(0).getImageUrl();
                }
            }
        }

        if (detailResponse != null) {
            ReadHistoryManager.getInstance(readerApp).recordShare(newsId+"",
                    casNames);
            ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(newsId+"", 0, 2, null);
            String shareUrl = getShareUrl();
            // The default abstract replaces a blank summary only when it is itself non-blank, and
            // it is written back into summary for later shares.
            if (StringUtils.isBlank(summary)) {
                if (readerApp != null) {
                    if (!StringUtils.isBlank(readerApp.defaultAbstract)) {
                        summary = readerApp.defaultAbstract;
                    }
                }
            }
            ShareHelper.getInstance(this).share(detailResponse.getTitle(), summary, "", imageUrl, shareUrl, platform);
        }
    }

    /**
     * The short link is preferred: a short link S gives "S?appVersion=" followed by the app
     * version. Otherwise the template's url2 gets "?data=" and the encrypted parameters. An empty
     * string results when neither is available.
     */
    public String getShareUrl(){
        String url = "";
        if (!StringUtils.isBlank(shareShortUrl)) { //优先使用短链接
            url = shareShortUrl + "?" + "appVersion=" + ReaderApplication.appVersion;
        } else {
            if (readerApp != null && readerApp.templateConfig != null) {
                if (!StringUtils.isBlank(readerApp.templateConfig.getShareTemplate().getUrl2())) {
                    url = readerApp.templateConfig.getShareTemplate().getUrl2() + "?data=" + buildShareParams(true);
                }
            }
        }
        return url;
    }

    /**
     * Serialises the article, column, site, app and user details to JSON and passes its bytes to
     * ParamEncryptor. On any exception the result is "". The local userId shadows the field and is
     * read from account.getData(), while userName is written to the field.
     */
    private String buildShareParams(boolean isShare) {
        account= getAccount();
        String userId="0";
        if (account != null){
            if (account.getData() != null){
                userId = account.getData().getId();
                userName = account.getData().getUsername();
            }
        }
        String params = "";
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("articleId", newsId);
            jsonObject.addProperty("rootUrl", readerApp.apiAddress);
            jsonObject.addProperty("articleType", 1);
            jsonObject.addProperty("colId", columnId);
            jsonObject.addProperty("siteId", readerApp.siteId);
            jsonObject.addProperty("linkId", 0);
            jsonObject.addProperty("isShare", isShare);
            jsonObject.addProperty("systemType", 0);
            jsonObject.addProperty("appVersion", ReaderApplication.appVersion);
            jsonObject.addProperty("userId", userId);
            jsonObject.addProperty("userName", userName);
            jsonObject.addProperty("appId",getString(R.string.app_Id));
            params = ParamEncryptor.encrypt(jsonObject.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            params = "";
        }
        return params;
    }

    /**
     * Opens the full-screen share and actions popup, dims the window to 0.5, and restores it to
     * 1.0 on dismissal. Each channel is shown according to a readerApp flag, and channel taps
     * share through shareToPlatform and then close the popup.
     */
    private void showSharePopup(View parent) {

        View rootView = View.inflate(context, R.layout.newsdetail_popwindow, null);
        sharePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.setBackgroundDrawable(new ColorDrawable(0));
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        sharePopup.setAnimationStyle(R.style.PopupAnimation);
        sharePopup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1.0f);
            }
        });

        //微信朋友圈
        LinearLayout wechatmomentsLayout = (LinearLayout) rootView
                .findViewById(R.id.popwindow_wechatmoments);
        ImageView imgWechatMoments = (ImageView) rootView.findViewById(R.id.share_wechatmoments);
        //微信好友
        ImageView imgWechat = (ImageView) rootView.findViewById(R.id.share_wechat);
        //微博
        ImageView imgSina = (ImageView) rootView.findViewById(R.id.share_sina);
        //QQ好友
        ImageView imgQQ = (ImageView) rootView.findViewById(R.id.share_qq);
        //QQ空间
        ImageView imgQZone = (ImageView) rootView.findViewById(R.id.share_qzone);

        LinearLayout wechatLayout = (LinearLayout) rootView.findViewById(R.id.popwindow_wechat);
        LinearLayout qqLayout = (LinearLayout) rootView.findViewById(R.id.popwindow_qq);
        LinearLayout qzoneLayout = (LinearLayout) rootView.findViewById(R.id.popwindow_qzone);
        LinearLayout sinaLayout = (LinearLayout) rootView.findViewById(R.id.popwindow_sinaweibo);
        LinearLayout moreShareLayout = (LinearLayout) rootView.findViewById(R.id.popwindow_more_share);
        LinearLayout dingdingLayout = (LinearLayout) rootView.findViewById(R.id.popwindow_dingding);
        //白天黑夜
        LinearLayout nightLayout = (LinearLayout) rootView.findViewById(R.id.popwindow_night);

        //字体
        LinearLayout fontSizeLayout = (LinearLayout) rootView.findViewById(R.id.popwindow_fontsize);
        fontSizeLayout.setVisibility(View.GONE);
        //存图片
        LinearLayout saveImgLayout = (LinearLayout) rootView.findViewById(R.id.popwindow_save_img);
        saveImgLayout.setVisibility(View.VISIBLE);
        //复制访问
        LinearLayout copyUrlLayout = (LinearLayout) rootView.findViewById(R.id.popwindow_copy_url);
        //收藏
        LinearLayout collectLayout = (LinearLayout) rootView.findViewById(R.id.popwindow_collect);
        ImageView collectImg = (ImageView) rootView.findViewById(R.id.popwindow_collect_img);
        //曝光
        LinearLayout exposeLayout = (LinearLayout)rootView.findViewById(R.id.popwindow_expose);

        LinearLayout picLayout = (LinearLayout) rootView.findViewById(R.id.popwindow_pic);//分享海报
        final SharePicCardView sharePicView = (SharePicCardView) rootView.findViewById(R.id.layout_share_picview);//分享海报
        final SharePicCardChannelsView shareChannelsView = (SharePicCardChannelsView) rootView.findViewById(R.id.view_new_share_pic_channels);//海报分享渠道
        final LinearLayout customChannelsLayout = (LinearLayout) rootView.findViewById(R.id.layout_share_custom_channels);
        shareChannelsView.setOnClick(new SharePicCardChannelsView.OnChannelClickListener() {
            @Override
            public void onChannelClick() {
                sharePopup.dismiss();
            }
        });
        sharePicView.setLongClick(new SharePicCardView.OnPicLongClickListener() {
        });
        // The same first-image fallback as in doShare, so the poster has a picture when no image
        // URL was passed in.
        if (imageUrl == null || imageUrl.length() <= 0){
            if (detailResponse != null && detailResponse.getImages() != null && detailResponse.getImages().size() > 0){
                if (detailResponse.getImages().get(0).getImagearray() != null && detailResponse.getImages().get(0).getImagearray().size() > 0){
                    imageUrl = detailResponse.getImages().get(0).getImagearray().get(0).getImageUrl();
                }
            }
        }
        if(detailResponse!=null){
            sharePicView.setContent(detailResponse.getTitle(),detailResponse.getAttAbstract(),imageUrl);
        }else {
            sharePicView.setContent("","",imageUrl);
        }
        sharePicView.setShareUrl(getShareUrl());

        rootView.findViewById(R.id.layout_share_blank_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });

        // The application instance is fetched when the inherited readerApp field is null, so the
        // channel flags below can still be read.
        if (readerApp == null) {
            readerApp = ReaderApplication.getInstance();
        }
        if (readerApp != null) {
            if (readerApp.showWechatMoments) {
                wechatmomentsLayout.setVisibility(View.VISIBLE);
            } else {
                wechatmomentsLayout.setVisibility(View.GONE);
            }
            if (readerApp.showWechat) {
                wechatLayout.setVisibility(View.VISIBLE);
            } else {
                wechatLayout.setVisibility(View.GONE);
            }
            if (readerApp.showSina) {
                sinaLayout.setVisibility(View.VISIBLE);
            } else {
                sinaLayout.setVisibility(View.GONE);
            }
            if (readerApp.showQQ) {
                qqLayout.setVisibility(View.VISIBLE);
            } else {
                qqLayout.setVisibility(View.GONE);
            }
            if (readerApp.showQZone) {
                qzoneLayout.setVisibility(View.VISIBLE);
            } else {
                qzoneLayout.setVisibility(View.GONE);
            }
            if(readerApp.showDingDing){
                dingdingLayout.setVisibility(View.VISIBLE);
            }else{
                dingdingLayout.setVisibility(View.GONE);
            }
            // The report entry shows only when audioVideoMode is 1.
            if (readerApp.audioVideoMode == 1){
                exposeLayout.setVisibility(View.VISIBLE);
            }else {
                exposeLayout.setVisibility(View.GONE);
            }
        }
        if (isGrayMode) {
            imgWechatMoments.setColorFilter(DrawableUtil.getIconColorFilter());
            imgWechat.setColorFilter(DrawableUtil.getIconColorFilter());
            imgSina.setColorFilter(DrawableUtil.getIconColorFilter());
            imgQQ.setColorFilter(DrawableUtil.getIconColorFilter());
            imgQZone.setColorFilter(DrawableUtil.getIconColorFilter());
        }

        // The icon reflects collected at the moment the popup opens. A collect started from inside
        // the popup does not change it while the popup stays open.
        if (collected) {
            if (isGrayMode) {
                collectImg.setImageResource(R.drawable.share_collect_cancle);
                collectImg.setColorFilter(DrawableUtil.getIconColorFilter());
            } else {
                collectImg.setImageResource(R.drawable.share_collect_cancle);
            }
        } else {
            collectImg.setImageResource(R.drawable.share_collect);
        }

        saveImgLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveImage();
                sharePopup.dismiss();
            }
        });

        wechatmomentsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareToPlatform(WechatMoments.NAME);
                sharePopup.dismiss();
            }
        });

        wechatLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareToPlatform(Wechat.NAME);
                sharePopup.dismiss();
            }
        });

        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(QQ.NAME);
                sharePopup.dismiss();
            }
        });

        qzoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(QZone.NAME);
                sharePopup.dismiss();
            }
        });

        sinaLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareToPlatform(SinaWeibo.NAME);
                sharePopup.dismiss();
            }
        });
        dingdingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(Dingding.NAME);
                sharePopup.dismiss();
            }
        });

        // Hands the title and share URL to the system chooser as plain text on two lines. With no
        // response the title part is empty, so the text starts with the newline.
        moreShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = "";
                if (detailResponse != null) {
                    content = detailResponse.getTitle()+"";//分享标题
                }
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, content + "\n" + getShareUrl() );
                intent.setType("text/plain"); // 分享发送的数据类型
                startActivity(Intent.createChooser(intent, "分享到"));
            }
        });

        nightLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleNightMode();
                sharePopup.dismiss();
            }
        });

        fontSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });

        copyUrlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyToClipboard(getShareUrl());
                sharePopup.dismiss();
            }
        });
        // Repeats the bottom bar's collect logic, including the wait toast while collecting is
        // true. Unlike the channel entries, it leaves the popup open.
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ReaderApplication.isConnected){
                    if (!collecting){
                        if(account == null){
                            account = getAccount();
                            userId = account.getMember().getUid();
                        }
                        collecting = true;
                        if (imageUrl == null || imageUrl.length() <= 0){
                            if (detailResponse != null && detailResponse.getImages() != null && detailResponse.getImages().size() > 0){
                                if (detailResponse.getImages().get(0).getImagearray() != null && detailResponse.getImages().get(0).getImagearray().size() > 0){
                                    imageUrl = detailResponse.getImages().get(0).getImagearray().get(0).getImageUrl();
                                }
                            }
                        }

                        presenter.collect(readerApp.apiAddress,imageUrl,userId, ReaderApplication.siteId,type,newsId,collectFlag);
                    }else {
                        ToastUtil.showShortToast(context,"正在处理请稍后");
                    }
                }else {
                    Intent intent = new Intent(context,NewLoginActivity.class);
                    startActivity(intent);
                }

            }
        });
        exposeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the report window anchored to the popup's parent view for this newsId.
                new ReportPopupWindow(context, parent ,0,newsId, 1);
                sharePopup.dismiss();
            }
        });

        // Switches the popup to poster mode: the card shows, the normal channel row hides, and the
        // poster channels appear. "问政" is used as the title when there is no response.
        picLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePicView.setVisibility(View.VISIBLE);
                customChannelsLayout.setVisibility(View.GONE);
                shareChannelsView.setVisibility(View.VISIBLE);
                if(detailResponse!=null){
                    shareChannelsView.showChannels(sharePicView,detailResponse.getTitle(),newsId,casNames);
                }else {
                    shareChannelsView.showChannels(sharePicView,"问政",newsId,casNames);
                }
            }
        });
    }

    /**
     * The clip label is the app_name_plus string, and a toast confirms the copy.
     */
    public void copyToClipboard(String url){
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(context.getString(R.string.app_name_plus), url);
        cm.setPrimaryClip(clip);
        Toast.makeText(context,"所选内容已成功复制到剪贴板",Toast.LENGTH_SHORT).show();
    }

    /**
     * The response body is shown as the count text as it is. An empty body keeps the previous
     * text, and an error shows "0".
     */
    public void loadCommentCount() {
        NewsDetailModel.getInstance().fetchCommentCount(readerApp.apiAddress, newsId, source, new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String json) {
                if (json != null && json.length() > 0) {
                    commentNumText.setText(json);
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
     * Saves the current page's image on a new thread, so the current item must be an image page.
     * Each outcome is sent to the handler as one of the three message codes.
     */
    private void saveImage() {

        ImageSaver saver = new ImageSaver(context,
                imageEntries.get(imageViewpager.getCurrentItem()).getImageUrl(),
                new ImageSaver.ImageSaveCallback() {

                    @Override
                    public void onSaved(Bitmap bitmap) {
                        Message msg = handler.obtainMessage();
                        msg.what = msgSaveOk;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailed() {
                        Message msg = handler.obtainMessage();
                        msg.what = msgSaveFail;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onAlreadyExists() {
                        Message msg = handler.obtainMessage();
                        msg.what = msgSaveExists;
                        handler.sendMessage(msg);
                    }
                });

        new Thread(saver).start();
    }

    /**
     * Shows the collect state from the local CollectManager. fetchCollectStatus, started in the
     * same load, may later set it again through onCollectStatus.
     */
    private void refreshCollectState() {

        setCollectVisible(CollectManager.getInstance().isCollected("" + newsId));

    }

    /**
     * When PraiseStore lists the news, the count shown is one more than praiseCount: 12 shows
     * "13".
     */
    private void refreshPraiseState() {
        this.praised = PraiseStore.getInstance().isPraised("" + newsId);
        setPraiseVisible(this.praised);
        if (praised) {
            tvDetailPraiseNum.setText("" + (praiseCount + 1));
        } else {
            tvDetailPraiseNum.setText("" + praiseCount);
        }
    }

    /**
     * Exactly one of the praise pair is visible: "praised" shows the cancel icon and hides the
     * praise button.
     */
    public void setPraiseVisible(boolean visible) {
        imgDetailPraise.setVisibility(visible ? View.GONE : View.VISIBLE);
        imgDetailPraiseCancle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Exactly one of the collect pair is visible, chosen the same way as the praise pair.
     */
    public void setCollectVisible(boolean visible) {
        imgBtnDetailCollect.setVisibility(!visible ? View.VISIBLE : View.GONE);
        imgBtnDetailCollectCancle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Chooses between removing and adding the overlay by readerApp.nightMode, using the mask view
     * created in initView.
     */
    private void toggleNightMode() {
        if (readerApp.nightMode) {
            readerApp.hideNightOverlay(GovImageViewActivity.this, nightMaskView);
        } else {
            readerApp.showNightOverlay(GovImageViewActivity.this, nightMaskView);
        }
    }

    /**
     * Sends the member uid, or "0" with no account, along with the news id. Only a body of "true"
     * records the praise through PriseProvider, switches the icons, raises the count by one and
     * colors it with the theme color.
     */
    private void doPraise() {
        if (!praised) {
            Account account = getAccount();
            LogUtil.info(TAG+"-account-"+(account != null));
            praiseCall = NewsDetailModel.getInstance().sendEvent(
                    account != null ? account.getMember().getUid() : "0",
                    "" + newsId, 0, new ApiListener<String>() {

                        @Override
                        public void onSuccess(String json) {

                            // A null praiseCall means onDestroy already cancelled the request, so
                            // late results are ignored.
                            if(praiseCall!=null){

                                LogUtil.info(TAG+"-dealPrise-"+"onSuccess:"+json);
                                if ((json != null) && json.equals("true")) {
                                    // 记录已点赞的新闻ID
                                    Uri uri = PriseProvider.CONTENT_URI;
                                    ContentValues values = new ContentValues();
                                    values.put("PRISED_NEWSID", newsId);
                                    getContentResolver().insert(uri, values);
                                    praised = true;

                                    setPraiseVisible(praised);
                                    praiseCount++;
                                    tvDetailPraiseNum.setTextColor(Color.parseColor(themeColor));
                                    tvDetailPraiseNum.setText("" + praiseCount);
                                    ToastUtil.showShortToast(context, getResources()
                                            .getString(R.string.prise_sucess));

                                } else {
                                    ToastUtil.showShortToast(context, getResources()
                                            .getString(R.string.prise_failed));
                                }
                            }
                        }

                        @Override
                        public void onError(String error) {
                            if(praiseCall!=null){
                                LogUtil.info(TAG+"-dealPrise-"+"onFail:"+error);
                                ToastUtil.showShortToast(context, getResources()
                                        .getString(R.string.prise_failed));
                            }
                        }

                        @Override
                        public void onStart() {

                        }
                    });
        } else {
            ToastUtil.showShortToast(context, "您已经点过赞了");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getRawX();
            touchDownY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onSwipeRight(float velocityX, float velocityY) {
        LogUtil.debug("flingToLeft  = "+imageViewpager.getCurrentItem());
        if (imageViewpager.getCurrentItem() == 0){
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            return true;
        }
        return false;
    }

    @Override
    public boolean onSwipeLeft(float velocityX, float velocityY) {
        LogUtil.debug("flingToLeft  = "+imageViewpager.getCurrentItem());
        // Example: 5 images plus a related page gives 6 pages, so only item 5 opens comments;
        // without related news, item 4 does. imagePagerAdapter must be set whenever imageEntries
        // is.
        if(imageEntries!=null && imagePagerAdapter.getCount()-1==imageViewpager.getCurrentItem()) {
            openCommentActivity(false);
            return true;
        }
        return false;
    }

    @Override
    public boolean onSwipeDown(float velocityX, float velocityY) {
       // Vertical swipes close the gallery except on the related page or when the swipe began on
       // the text panel. Before the images have come, the swipe closes it too.
       if(imageEntries!=null && imageViewpager.getCurrentItem()==imageEntries.size()){
            return false;
        }
        if(isInsideView(textImageScrollview,touchDownX,touchDownY)){
           return false;
       }
        finish();
        overridePendingTransition(R.anim.dont_move, R.anim.top_out);
        return true;
    }

    @Override
    public boolean onSwipeUp(float velocityX, float velocityY) {
        if(imageEntries!=null && imageEntries.size()>0) {
            if (imageViewpager.getCurrentItem() == imageEntries.size()) {
                return false;
            }
            if (isInsideView(textImageScrollview, touchDownX, touchDownY)) {
                return false;
            }
            finish();
            overridePendingTransition(R.anim.dont_move, R.anim.bottom_out);
        }
        return true;
    }

    /**
     * Compares screen coordinates, edges included. A view at left 0, top 1200, width 1080 and
     * height 400 contains (500, 1300) but not (500, 1100).
     */
    private boolean isInsideView(View view, float x, float y){
        int[] location=new int[2];
        view.getLocationOnScreen(location);
        int left=location[0];
        int top=location[1];

        if (x<left || x > left+view.getWidth() ||
                y< top || y> top+view.getHeight()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling and then clearing the call makes the detail callbacks' null checks skip their
        // UI work.
        if(detailCall!=null){
            detailCall.cancel();
            detailCall=null;
        }
        EventBus.getDefault().unregister(this);
        if(praiseCall!=null){
            praiseCall.cancel();
            praiseCall=null;
        }

        // Pairs with addHistory in loadDetailData.
        ReadHistoryManager.getInstance(readerApp).recordClose(newsId+"",
                casNames);
    }

}
