/*
 * Shows a column's videos as a full-screen vertical pager: a RecyclerView with PagerSnapHelper
 * settles on one item at a time, and VideoAdapter binds each string map from videoList into a
 * VideoViewHolder with player, tagged title, clipped text and praise, comment and share entries.
 * The list starts from the bundle in readArguments, then NewsListPresenter callbacks replace or
 * extend it, with lastFileId as the paging cursor. The page indices position, currentPosition and
 * currentIndex are shared by the scroll listener, the adapter and the more menu, which shares,
 * copies links and toggles collection through NewsDetailPresenter callbacks. initData needs column
 * set and videoList non-empty.
 */
package com.telvizo.founder.product.video;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.founder.mobile.common.StringUtils;
import com.google.gson.JsonObject;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.comment.ui.ReportPopupWindow;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.digital.util.ClickFilter;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.home.callback.HomeView;
import com.telvizo.founder.product.home.presenter.NewsListPresenter;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.DetailVideoActivity;
import com.telvizo.founder.product.newsdetail.model.NewsDetailModel;
import com.telvizo.founder.product.newsdetail.model.PraiseStore;
import com.telvizo.founder.product.newsdetail.presenter.NewsDetailPresenter;
import com.telvizo.founder.product.newsdetail.view.CollectView;
import com.telvizo.founder.product.provider.PriseProvider;
import com.telvizo.founder.product.share.ShareHelper;
import com.telvizo.founder.product.util.ActivityUtil;
import com.telvizo.founder.product.util.DensityUtils;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.NetworkUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.TaskSubmitUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.WindowAlphaUtil;
import com.telvizo.founder.product.util.ParamEncryptor;
import com.telvizo.founder.product.view.BottomDialog;
import com.telvizo.founder.product.view.SharePicCardChannelsView;
import com.telvizo.founder.product.view.SharePicCardView;
import com.telvizo.founder.product.view.TextSizeItem;
import com.telvizo.founder.product.view.TextSizeView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;

public class ListVideoActivity extends BaseActivity implements HomeView, CollectView {


    /**
     * Assigned by ListVideoActivity$$ViewBinder.bind and set back to null by its unbind; the same
     * holds for the three bound fields below.
     */
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.iv_more)
    ImageView iv_more;
    @Bind(R.id.refreshLayout_list_video)
    RefreshLayout refreshLayout;
    @Bind(R.id.recyclerview_list_video)
    RecyclerView recyclerView;
    /**
     * Used with snapHelper by the scroll listener to find which item the pager has settled on.
     */
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    /**
     * Index of the page the pager last settled on. The idle-scroll handler compares it with the
     * newly snapped page to decide whether to release and restart playback; pull-to-refresh resets
     * it to 0.
     */
    private int currentPosition;

    /**
     * Backing data for VideoAdapter, which receives this same list object, so every change here
     * must be followed by a notify call. Each map carries string fields such as fileId, videoUrl,
     * title, content, countPraise and countDiscuss, read through MapUtils.
     */
    ArrayList<HashMap<String, String>> videoList = new ArrayList<>();

    private VideoAdapter adapter;

    /**
     * Created in initData with this activity as its HomeView; pull-to-refresh calls reload() and
     * load-more calls loadMore(lastFileId).
     */
    private NewsListPresenter newsPresenter;
    /**
     * Read from the bundle in readArguments. initData, sharing, comments, collecting and
     * openDetail all dereference it, so it has to be present in the launch bundle.
     */
    Column column = null;
    /**
     * Written by setLoading and reset to true on pull-to-refresh; while false, a load-more gesture
     * is closed with the no-more-data state and no request is sent.
     */
    boolean hasMore = true;
    /**
     * Handle of the latest praise request. Both praise callbacks act only while it is non-null.
     */
    private Call praiseCall;
    /**
     * Cursor handed to newsPresenter.loadMore. readArguments seeds it from the fileId of the last
     * item in the bundle list, and showState replaces it.
     */
    int lastFileId = 0;
    /**
     * Column path copied from column in readArguments; stored with browse and praise history and
     * passed on to the comment and detail screens.
     */
    String casNames = "";
    /**
     * The more menu popup; a new one is built on each showMoreMenu and dismissed by its entries.
     */
    private PopupWindow popupWindow;
    private TextSizeView textSizeView;
    private Button cancelButton;
    /**
     * Collect entry of the open popup, assigned in showMoreMenu; onCollectStart disables it and
     * onCollectStatus enables it, both skipping it while it is null.
     */
    private LinearLayout collectLayout;
    /**
     * Index of the item bindItem treats as the one to auto-play and record. Set from the bundle,
     * by each settled scroll, and reset to 0 on refresh; title and content taps pin it to
     * currentPosition before the detail screen opens.
     */
    private int position = 0;
    /**
     * Last known collect state of the item the more menu acts on. showMoreMenu draws the initial
     * icon from it, and onCollectResult uses it to choose between the removed and added branches.
     */
    private boolean collected = false;
    /**
     * Collect icon of the popup; onCollectStatus updates it only once showMoreMenu has assigned
     * it.
     */
    private ImageView collectImage;
    /**
     * Text size step that was active when the dialog opened; together with fontSizeScale it feeds
     * the cancel handler's restore arithmetic.
     */
    private int fontSizeSaved = -5;
    /**
     * Index 0 to 3 of that step among -5, 0, 5 and 10, as returned by fontSizeToIndex.
     */
    private int fontSizeIndex = 0;
    private int fontSizeScale = -5;
    /**
     * Set when a collect request is sent and cleared in onCollectResult, so a second tap in the
     * meantime only shows a wait toast.
     */
    private boolean collecting = false;
    /**
     * Created in initData and attached with this activity as its CollectView; checkCollect and
     * collect are issued from the more menu.
     */
    private NewsDetailPresenter collectPresenter = null;
    /**
     * Account uid from initData, or "0" when no account data is present; sent with checkCollect
     * and collect.
     */
    private String uid = "0";
    /**
     * Sent unchanged with every checkCollect and collect request.
     */
    private String favoriteType = "0";
    /**
     * 1 while the current item is collected, 0 otherwise. It is sent unchanged with every
     * collectPresenter.collect request.
     */
    private int collectFlag = 0;
    /**
     * Becomes true on the first bind of the current item. From then on, bindItem skips the Wi-Fi
     * check and calls startVideo() directly.
     */
    private boolean autoPlayDecided = false;
    /**
     * Item the more menu, the share link and collect act on. Each bindItem call writes the bound
     * position into it and each settled scroll writes the snapped page, so between those it holds
     * whichever happened last.
     */
    private int currentIndex = 0;
    private String username;
    /**
     * Item whose comment screen was opened last; onActivityResult adjusts that item's praise
     * count.
     */
    private int commentPosition = 0;
    private String shareText = "";

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_video_activity;
    }

    @Override
    protected void initView() {
        ActivityUtil.init(this);
        // On API 21 and above the content is drawn behind a transparent status bar. The
        // translucent flags are cleared first because setStatusBarColor only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS cleared; LAYOUT_STABLE
        // with LAYOUT_FULLSCREEN lets the layout extend under the bar.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Makes every fling settle on exactly one item; together with the MATCH_PARENT item height
        // set in bindItem, this gives one video per screen.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        // The adapter gets videoList itself, not a copy, so the presenter callbacks that mutate
        // videoList change what it shows.
        adapter = new VideoAdapter(videoList);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Comment and share taps inside an item are routed back here with that item's adapter
        // position.
        adapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onCommentClick(int position) {
                openComments(false, position);
            }

            @Override
            public void onShareClick(int position) {
                showSharePopup(recyclerView, position);
            }
        });
        // Brings the launch position into view, then rebinds that item so that bindItem, seeing it
        // match position, runs its autoplay branch for it.
        scrollToPosition(layoutManager, recyclerView, position);
        adapter.notifyItemChanged(position);
        refreshLayout.setEnableRefresh(true);
        // Pull-to-refresh stops all playback and makes item 0 both the current page and the
        // autoplay target before reloading; showModules then replaces the list and ends the
        // refresh animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                JCVideoPlayer.releaseAllVideos();
                position = currentPosition = 0;
                recyclerView.smoothScrollToPosition(position);
                hasMore = true;
                newsPresenter.reload();
            }
        });
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Pages are requested only while hasMore is true, as set by setLoading.
                // Otherwise finishLoadmoreWithNoMoreData() is called on the layout instead.
                if (hasMore) {
                    loadNextPage();
                } else {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                }
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Registered last, once the snap helper and layout manager it reads are in place.
        setupScrollListener();
    }

    @Override
    protected void initData() {
        // Fills uid and username from the signed-in account; with no account data uid keeps "0"
        // and username stays null.
        account = getAccount();
        if (account != null && account.getData() != null) {
            uid = account.getData().getUid();
            username = account.getData().getUsername();
        }
        // Resets the window to full opacity; showMoreMenu dims it to 0.5 while its popup is open.
        WindowAlphaUtil.setBackgroundAlpha(mContext, 1.0f);
        newsPresenter = new NewsListPresenter(mContext, this, column, 0, readApp);
        // The presenter is built for the item at currentIndex at this moment. checkCollect
        // later passes the fileId of the item current at that time.
        collectPresenter = new NewsDetailPresenter(mContext, column.getColumnId(), MapUtils.getInt(videoList.get(currentIndex), "fileId"), false, false, false);
        collectPresenter.attachView(this);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // Rebuilds state from the launch bundle: the list is cleared and refilled from the
        // VideoBundle under "list", and position and currentPosition both start at the bundle's
        // "position", which Bundle.getInt reads as 0 when absent.
        videoList.clear();
        if (bundle.getSerializable("list") != null)
            videoList.addAll(((VideoBundle) bundle.getSerializable("list")).getList());
        position = bundle.getInt("position");
        currentPosition = position;
        column = (Column) bundle.getSerializable("column");
        if (column != null) {
            casNames = column.getCasNames();
        }
        // Seeds the paging cursor from the last item: for a last fileId of "1052" the first
        // loadMore receives 1052. A non-numeric fileId makes Integer.parseInt throw
        // NumberFormatException; a missing or empty one leaves lastFileId at 0.
        if (videoList.size() > 0 && videoList.get(videoList.size() - 1) != null) {
            String fileId = MapUtils.getString(videoList.get(videoList.size() - 1), "fileId");
            if (!TextUtils.isEmpty(fileId))
                lastFileId = Integer.parseInt(fileId);
        }

    }

    /**
     * Handled the same way as showModules with no insert modules; insertlist is ignored there too.
     */
    @Override
    public void showSections(ArrayList<HashMap<String, String>> list, ArrayList<HashMap<String, String>> insertlist) {
        showModules(list, insertlist, null);
    }

    /**
     * Replaces the whole list with the reloaded data. The refresh animation is finished first so
     * that it ends even when list is null, in which case the current items stay. Only entries with
     * articleType 2 are kept: a page of 5 with two other types leaves 3 items. insertlist and
     * inserModuletlist are not used.
     */
    @Override
    public void showModules(ArrayList<HashMap<String, String>> list, ArrayList<HashMap<String, String>> insertlist, List<InsertModuleBean> inserModuletlist) {
        refreshLayout.finishRefresh();
        if (list != null) {
            videoList.clear();
            videoList.addAll(list);

            Iterator<HashMap<String, String>> iterator = videoList.iterator();
            while (iterator.hasNext()) {
                HashMap<String, String> map = iterator.next();
                if (MapUtils.getInt(map, "articleType") != 2) {
                    iterator.remove();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike showModules, this appends: entries that are not type 2 are removed from the caller's
     * banners list itself, and the rest go to the end of videoList.
     */
    @Override
    public void showBanners(ArrayList<HashMap<String, String>> banners) {
        if (banners != null) {
            Iterator<HashMap<String, String>> iterator = banners.iterator();
            while (iterator.hasNext()) {
                HashMap<String, String> map = iterator.next();
                if (MapUtils.getInt(map, "articleType") != 2) {
                    iterator.remove();
                }
            }
            videoList.addAll(banners);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showColumn(Column column) {

    }

    /**
     * Requests the next page from the cursor held in lastFileId.
     */
    public void loadNextPage() {
        newsPresenter.loadMore(lastFileId);
    }

    @Override
    public void showState(int fileId) {
        // The value received here becomes the next loadMore cursor.
        lastFileId = fileId;
    }

    /**
     * Stores the flag the load-more listener checks and closes the footer to match; false shows
     * the no-more-data state.
     */
    @Override
    public void setLoading(boolean hasMore) {
        this.hasMore = hasMore;
        if (this.hasMore)
            refreshLayout.finishLoadmore();
        else
            refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void setRefreshing(boolean isRefreshing, boolean isAll) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    /**
     * Playback follows the page the user settles on. Only the idle state is handled; intermediate
     * scroll states and onScrolled are ignored.
     */
    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1); the
                        // bounds check below keeps such a value out of recordBrowse.
                        View view = snapHelper.findSnapView(layoutManager);
                        int position = recyclerView.getChildAdapterPosition(view);
                        // Only a change of page restarts playback: every player is released, then
                        // the newly snapped holder's player is started. Settling back on the same
                        // page leaves its player alone.
                        if (currentPosition != position) {
                            MyVideoPlayer.releaseAllVideos();
                            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                            if (holder != null && holder instanceof VideoViewHolder) {
                                ((VideoViewHolder) holder).videoPlayer.startVideo();
                            }
                        }
                        // All three page indices follow the settled page, so the autoplay target
                        // and the more menu agree after each scroll.
                        ListVideoActivity.this.position = position;
                        ListVideoActivity.this.currentPosition = position;
                        currentIndex = currentPosition;
                        // A browse is recorded on every idle state with a valid index, including
                        // when the page did not change.
                        if (videoList != null && currentPosition >= 0 && currentPosition < videoList.size()) {
                            recordBrowse(videoList.get(currentPosition), casNames);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    /**
     * Records one view of the item: history is written through both addHistory overloads, a read
     * record is added, and the browse-content task is submitted, each keyed by the item's fileId
     * string. Called from the scroll listener and from bindItem for the autoplay item.
     */
    public void recordBrowse(HashMap<String, String> map, String columnName) {
        ReadHistoryManager.getInstance(readApp).addHistory(MapUtils.getString(map, "fileId"), columnName, false);
        ReadHistoryManager.getInstance(readApp).addHistory(MapUtils.getString(map, "fileId"), columnName);
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(MapUtils.getString(map, "fileId"), 0, 0, null);
        readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(map, "fileId"));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // needRefresh is true only after an item's title or content opened the detail screen.
        // Stopping for that reason skips the static pauseCurrent() call.
        if (!needRefresh) {
            MyVideoPlayer.pauseCurrent();
        }
    }

    /**
     * Rebinds every item once after returning from the detail screen; clearing needRefresh
     * afterwards limits this to the first resume after such a visit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            adapter.notifyDataSetChanged();
        }
        needRefresh = false;
    }

    /**
     * Entry point used by the more menu's platform buttons.
     */
    public void shareAt(String platform, int position) {
        shareItem(platform, position);
    }

    /**
     * Shares the item at position directly to one platform. For the text, the item's content is
     * used, readApp.defaultAbstract replaces it when content is blank, and shareContent overrides
     * both when set. For the image, getThumbUrl supplies picSmall, picMiddle or picBig, replaced
     * by sharePic when set. With blank content, defaultAbstract "A" and shareContent "B", the text
     * sent is "B". The share is recorded before ShareHelper is called.
     */
    public void shareItem(String platform, int position) {
        // Returns without sharing when the list is null or empty.
        if (videoList == null || videoList.size() == 0 || videoList.size() < position)
            return;
        HashMap<String, String> map = videoList.get(position);
        if (map == null)
            return;
        String newsId = MapUtils.getString(map, "fileId");
        String columnName = column.getCasNames();
        String shareTitle = MapUtils.getString(videoList.get(position), "title");
        String sharePic = MapUtils.getString(map, "sharePic");
        String shareContent = MapUtils.getString(map, "shareContent");
        String shareURL = getThumbUrl(videoList.get(position));
        ReadHistoryManager.getInstance(readApp).recordShare(newsId, columnName);
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord("" + newsId, 0, 2, null);
        // Link resolution lives in getShareUrl: the short URL first, then the template URL with
        // encrypted parameters, otherwise empty.
        String shortUrl = getShareUrl(position);
        String attAbstract = MapUtils.getString(videoList.get(position), "content");
        //如果摘要为空取全局配置的摘要
        if (StringUtils.isBlank(attAbstract) && readApp != null && !StringUtils.isBlank(readApp.defaultAbstract)) {
            attAbstract = readApp.defaultAbstract;
        }
        if (!StringUtils.isBlank(shareContent)) {
            attAbstract = shareContent;
        }
        if (!StringUtils.isBlank(sharePic)) {
            shareURL = sharePic;
        }
        ShareHelper.getInstance(this).share(shareTitle, attAbstract, "", shareURL, shortUrl, platform);
    }

    /**
     * Opens the share panel for the item at position, resolving text and image exactly as
     * shareItem does; abstractText additionally carries the item's attAbstract field. Unlike
     * shareItem, nothing is recorded here. newsId is parsed with Integer.valueOf, so a non-numeric
     * fileId throws NumberFormatException.
     */
    public void showSharePopup(View v, int position) {
        if (videoList == null || videoList.size() == 0 || videoList.size() < position) {
            return;
        }
        HashMap<String, String> map = videoList.get(position);
        if (map == null)
            return;
        String newsId = MapUtils.getString(map, "fileId");
        String columnName = column.getCasNames();
        String shareTitle = MapUtils.getString(map, "title");
        String sharePic = MapUtils.getString(map, "sharePic");
        String shareContent = MapUtils.getString(map, "shareContent");
        String shareURL = getThumbUrl(map);
        String shortUrl = getShareUrl(position);
        String attAbstract = MapUtils.getString(videoList.get(position), "content");
        //如果摘要为空取全局配置的摘要
        if (StringUtils.isBlank(attAbstract) && readApp != null && !StringUtils.isBlank(readApp.defaultAbstract)) {
            attAbstract = readApp.defaultAbstract;
        }
        String abstractText = "" + MapUtils.getString(map, "attAbstract");
        if (!StringUtils.isBlank(shareContent)) {
            attAbstract = shareContent;
        }
        if (!StringUtils.isBlank(sharePic)) {
            shareURL = sharePic;
        }
        ShareHelper.getInstance(this).showShareView(mContext, v, isGrayMode, readApp, shareTitle, attAbstract, abstractText, "", shareURL, shortUrl, Integer.valueOf(newsId), Integer.valueOf(newsId), columnName);
    }

    /**
     * Returns the item's urlShorter field, or an empty string for a null map or when reading the
     * field throws.
     */
    public String getShortUrl(HashMap<String, String> map) {
        if (map == null)
            return "";
        String url = "";
        try {
            url = MapUtils.getString(map, "urlShorter");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return url;
    }

    /**
     * Link precedence: a non-blank urlShorter s gives s?appVersion=v, with v the app version.
     * Otherwise, when the share template defines url2, the result is url2?data= followed by
     * buildShareParams(true, position). Otherwise the result is an empty string.
     */
    public String getShareUrl(int position) {
        String shortUrl = getShortUrl(videoList.get(position));
        if (!StringUtils.isBlank(shortUrl)) {
            return shortUrl + "?appVersion=" + ReaderApplication.appVersion;
        }
        String shareUrl = "";
        if (readApp != null && readApp.templateConfig != null && !StringUtils.isBlank(readApp.templateConfig.getShareTemplate().getUrl2())) {
            String shareParams = buildShareParams(true, position);
            shareUrl = readApp.templateConfig.getShareTemplate().getUrl2() + "?data=" + shareParams;
            return shareUrl;
        } else {
            return shareUrl;
        }
    }

    /**
     * Packs the article, column, site, app and user identifiers into a JSON object and returns the
     * JSON text's bytes encrypted by ParamEncryptor. Any exception yields an empty string. The
     * local uid, taken from getId(), shadows the field, and username is refreshed as a side
     * effect.
     */
    private String buildShareParams(boolean isShare, int position) {
        account = getAccount();
        String uid = "0";
        if (account != null && account.getData() != null) {
            uid = account.getData().getId();
            username = account.getData().getUsername();
        }
        String paramsStr = "";
        try {
            JsonObject json = new JsonObject();
            json.addProperty("articleId", MapUtils.getInt(videoList.get(position), "fileId"));
            json.addProperty("rootUrl", readApp.apiAddress);
            // articleType is fixed at 2, the only type the list keeps.
            json.addProperty("articleType", 2);
            json.addProperty("colId", column.getColumnId());
            json.addProperty("siteId", readApp.siteId);
            json.addProperty("linkId", 0);
            json.addProperty("isShare", isShare);
            json.addProperty("systemType", 0);
            json.addProperty("appVersion", ReaderApplication.appVersion);
            json.addProperty("userId", uid);
            json.addProperty("userName", username);
            json.addProperty("appId", getString(R.string.app_Id));
            paramsStr = ParamEncryptor.encrypt(json.toString().getBytes());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return paramsStr;
    }

    /**
     * Returns the first non-blank of picSmall, picMiddle and picBig; when all three are blank it
     * returns the last lookup's value, which may itself be blank.
     */
    public String getThumbUrl(HashMap<String, String> map) {
        String thumbUrl = MapUtils.getString(map, "picSmall");
        if (StringUtils.isBlank(thumbUrl)) {
            thumbUrl = MapUtils.getString(map, "picMiddle");
        }
        if (StringUtils.isBlank(thumbUrl)) {
            thumbUrl = MapUtils.getString(map, "picBig");
        }
        return thumbUrl;
    }

    /**
     * Same precedence as getShareUrl, applied to the item at currentIndex; a null map also gives
     * an empty string. Used for the comment screen bundle, the picture card, the system share and
     * copy link.
     */
    public String getShareLink() {
        HashMap<String, String> map = videoList.get(currentIndex);
        if (map != null) {
            String url = getShortUrl(map);
            if (!StringUtils.isBlank(url)) {
                return url + "?appVersion=" + ReaderApplication.appVersion;
            }
            if (readApp != null && readApp.templateConfig != null && !StringUtils.isBlank(readApp.templateConfig.getShareTemplate().getUrl2())) {
                String shareParams = buildShareParams(true, currentIndex);
                return readApp.templateConfig.getShareTemplate().getUrl2() + "?data=" + shareParams;
            }
        }
        return "";
    }

    /**
     * 打开评论页面
     */
    public void openComments(boolean isShowInput, int position) {
        // Request code 10 pairs with the check in onActivityResult; commentPosition remembers
        // which item's praise count to adjust when the result returns.
        commentPosition = position;
        int newsId = MapUtils.getInt(videoList.get(position), "fileId");
        Intent intent = new Intent(mContext, ListVideoCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", isShowInput);
        bundle.putInt("newsid", newsId);
        bundle.putSerializable("column", column);
        bundle.putSerializable("list", new VideoBundle(videoList));
        bundle.putInt("position", position);
        bundle.putInt("source", 0);
        bundle.putInt("type", 0);
        bundle.putBoolean("isPdf", false);
        bundle.putString("imageUrl", getThumbUrl(videoList.get(position)));
        bundle.putString("title", MapUtils.getString(videoList.get(position), "title"));
        bundle.putString("fullNodeName", column.getCasNames());
        bundle.putString("casNames", casNames);
        bundle.putString("share_shortUrl", getShareLink());
        intent.putExtras(bundle);
        startActivityForResult(intent, 10);
    }

    /**
     * Three cases. A target at or above firstItem, or below lastItem, is passed to
     * scrollToPosition(position). Any other target is on screen and is scrolled by its child's top
     * offset, so it ends up aligned with the top.
     */
    public static void scrollToPosition(LinearLayoutManager layoutManager, RecyclerView recyclerView, int position) {
        // When nothing is laid out, both lookups return RecyclerView.NO_POSITION (-1), so any
        // position of 0 or more takes the last branch.
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = recyclerView.getChildAt(position - firstItem).getTop();
            // getChildAt takes an index among the attached children, so position minus firstItem
            // converts to it: with firstItem 3 and position 5, the third child's top offset is
            // scrolled away.
            recyclerView.scrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * bindHolder and createHolder forward to bindItem and createVideoHolder; bindHolder assumes
     * every holder is a VideoViewHolder and every item is a HashMap of strings.
     */
    class VideoAdapter extends BaseListAdapter {
        /**
         * PraiseStore result from the most recent bindPraise, set to true after a successful
         * praise; it is one value for the whole adapter, not one per item.
         */
        private boolean praised;

        /**
         * Receives comment and share taps; a tap that arrives while no listener is set is dropped.
         */
        private OnItemActionListener listener;

        public VideoAdapter(List<HashMap<String, String>> list) {
            super(list);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void bindHolder(BaseHolder holder, Object item, int position) {
            bindItem((VideoViewHolder) holder, (HashMap<String, String>) item, position);
        }

        @Override
        public BaseHolder createHolder() {
            return createVideoHolder();
        }

        public void setOnItemActionListener(com.telvizo.founder.product.video.ListVideoActivity.OnItemActionListener listener) {
            this.listener = listener;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void bindItem(VideoViewHolder holder, HashMap<String, String> item, int position) {
            // Every bind moves currentIndex to this item, as described on that field.
            currentIndex = position;
            // Full-height items are what let PagerSnapHelper show one video per screen.
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The player is set up with this item's videoUrl on every bind, before the autoplay
            // decision below.
            holder.videoPlayer.setUp(MapUtils.getString(videoList.get(position), "videoUrl"), 2, new Object[]{});
            // Only the designated item records a browse and gets playback handling. Offline calls
            // showNetworkError(). The first bind on Wi-Fi calls startVideo(). The first bind on any other
            // network swaps playButton and mobileNetworkView visibility. Every later bind calls startVideo().
            if (position == ListVideoActivity.this.position) {
                if (videoList != null && position >= 0 && position < videoList.size()) {
                    recordBrowse(videoList.get(position), casNames);
                }
                // A recycled holder may still show an earlier network error, so it is hidden
                // before the state is decided again.
                holder.videoPlayer.networkErrorView.setVisibility(View.GONE);
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    holder.videoPlayer.showNetworkError();
                } else {
                    if (autoPlayDecided) {
                        holder.videoPlayer.startVideo();
                    } else {
                        autoPlayDecided = true;
                        if (NetworkUtil.isWifiConnected(mContext)) {
                            holder.videoPlayer.startVideo();
                        } else {
                            holder.videoPlayer.playButton.setVisibility(View.GONE);
                            holder.videoPlayer.mobileNetworkView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // Only the first ';'-separated tag is shown, cut to 10 characters: "Sports;Local"
            // becomes "Sports", and a 14-character tag keeps its first 10.
            String tag = MapUtils.getString(videoList.get(position), "tag");
            if (TextUtils.isEmpty(tag)) {
                tag = "";
            } else {
                if (tag.contains(";")) {
                    String[] tags = tag.split(";");
                    if (tags != null && tags.length > 0) {
                        tag = tags[0];
                    }
                }
                if (!StringUtils.isBlank(tag) && tag.length() > 10) {
                    tag = tag.substring(0, 10);
                }
            }
            String title = MapUtils.getString(videoList.get(position), "title");
            if (!TextUtils.isEmpty(title)) {
                holder.titleView.setText(title);
            } else {
                holder.titleView.setText("");
            }
            // When both a tag and a title exist, the text becomes the tag, two spaces, then the
            // title, with a span configured for the tag using white and themeColor;
            // Color.parseColor throws IllegalArgumentException if themeColor is not a valid colour
            // string.
            if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(title)) {
                String taggedTitle = tag + "  " + title;
                List<TextSpanUtil.SpanConfig> configs = new ArrayList<>();
                configs.add(new TextSpanUtil.SpanConfig(tag, 30, Color.parseColor("#ffffff"), Color.parseColor(themeColor), 9, true, false));
                holder.titleView.setText(TextSpanUtil.buildSpan(context, taggedTitle, configs));
            } else if (!TextUtils.isEmpty(title)) {
                holder.titleView.setText(title);
            }
            // Title and content taps open the detail screen for this item and pin the autoplay
            // target to currentPosition, so the page in view is the one rebound and played on
            // return.
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(item, getThumbUrl(item));
                    ListVideoActivity.this.position = currentPosition;
                    // Marks the trip to the detail screen, so onStop skips pauseCurrent() and onResume
                    // rebinds.
                    needRefresh = true;
                }
            });
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(item, getThumbUrl(item));
                    ListVideoActivity.this.position = currentPosition;
                    needRefresh = true;
                }
            });
            String content = MapUtils.getString(videoList.get(position), "content");
            if (!TextUtils.isEmpty(content)) {
                holder.contentContainer.setVisibility(View.VISIBLE);
                holder.contentView.setText(content);
            } else
                holder.contentContainer.setVisibility(View.GONE);

            // 超过四行时截断并追加"查看详情"
            holder.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the clipping runs only once per bind
                    // instead of on every later layout.
                    holder.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (holder.contentView.getLineCount() > 4) {
                        // getLineEnd(3) is the character offset where the fourth line ends; four
                        // characters are dropped before it to leave room for the suffix. If the
                        // fourth line ends at offset 120, the first 116 characters are kept and
                        // the suffix is appended.
                        int index = holder.contentView.getLayout().getLineEnd(3);
                        String result = holder.contentView.getText().subSequence(0, index - 4) + "...查看详情";
                        List<TextSpanUtil.SpanConfig> configs = new ArrayList<>();
                        configs.add(new TextSpanUtil.SpanConfig("查看详情", DensityUtils.dip2px(mContext, 10.0F), Color.WHITE, -1, DensityUtils.dip2px(mContext, 2.0F), true, true));
                        holder.contentView.setText(TextSpanUtil.buildSpan(context, result, configs));
                    }
                }
            });

            bindPraise(holder, position);
            // Counts above 999 show as "999+", and zero or negative counts show a text label
            // instead of a number: 1200 shows "999+" and 42 shows "42".
            int countPraise = MapUtils.getInt(videoList.get(position), "countPraise");
            if (countPraise > 0) {
                if (countPraise > 999)
                    holder.praiseCount.setText("999+");
                else
                    holder.praiseCount.setText("" + countPraise);
            } else {
                holder.praiseCount.setText("点赞");
            }

            // The container is tagged with this item's thumbnail URL. When a blurred image
            // arrives, it is applied only if the tag still equals the thumbnail of videoList at
            // this position, so a holder rebound to another item in the meantime keeps its own
            // background.
            holder.videoPlayer.textureViewContainer.setTag(R.id.tag_video, getThumbUrl(videoList.get(position)));
            // Gray mode applies a grayscale transformation before the same blur used in the colour
            // branch.
            if (isGrayMode) {
                Glide.with(mContext)
                        .load(getThumbUrl(videoList.get(position)))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.GrayscaleTransformation(mContext), new jp.wasabeef.glide.transformations.BlurTransformation(mContext, 25, 3)})
                        .into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                                    com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
                                if (holder.videoPlayer.textureViewContainer.getTag(R.id.tag_video).equals(getThumbUrl(videoList.get(position))))
                                    holder.videoPlayer.textureViewContainer.setBackgroundDrawable(resource);
                            }
                        });
            } else {
                Glide.with(mContext)
                        .load(getThumbUrl(videoList.get(position)))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(mContext, 25, 3)})
                        .into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                                    com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
                                if (holder.videoPlayer.textureViewContainer.getTag(R.id.tag_video).equals(getThumbUrl(videoList.get(position))))
                                    holder.videoPlayer.textureViewContainer.setBackgroundDrawable(resource);
                            }
                        });
            }

            holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> itemMap = videoList.get(position);
                    if (itemMap != null) {
                        MapUtils.getInt(itemMap, "fileId");
                    }
                    // Double clicks are dropped, and a request is sent only while the layout's
                    // praised tag is not true.
                    if (ClickFilter.isDoubleClick()) {
                        return;
                    }
                    if (!Boolean.TRUE.equals(holder.praiseLayout.getTag())) {
                        dealPraise(holder, position);
                    }
                }
            });
            // The comment entry shows only when discussClosed is 0; any other value hides it.
            if (MapUtils.getInt(videoList.get(position), "discussClosed") == 0) {
                holder.msgLayout.setVisibility(View.VISIBLE);
            } else {
                holder.msgLayout.setVisibility(View.GONE);
            }
            // Share and comment taps are debounced by ClickFilter and handed to the activity
            // through listener with this item's position.
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickFilter.isDoubleClick()) {
                        return;
                    }
                    if (listener != null) {
                        listener.onShareClick(position);
                    }
                }
            });
            // Same display rule as the praise count: above 999 shows "999+", and zero or less
            // shows a text label.
            int countDiscuss = MapUtils.getInt(videoList.get(position), "countDiscuss");
            if (countDiscuss > 0) {
                if (countDiscuss > 999)
                    holder.msgCount.setText("999+");
                else
                    holder.msgCount.setText("" + countDiscuss);
            } else {
                holder.msgCount.setText("评论");
            }

            holder.msgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickFilter.isDoubleClick()) {
                        return;
                    }
                    if (listener != null) {
                        listener.onCommentClick(position);
                    }
                }
            });
        }

        /**
         * Inflates the item layout; VideoViewHolder looks up its views once, in its constructor.
         */
        public VideoViewHolder createVideoHolder() {
            View view = inflateView(R.layout.layout_item_video_list);
            return new VideoViewHolder(view);
        }

        /**
         * Reads the praised state for this item's fileId from PraiseStore and stores it as a
         * Boolean tag on praiseLayout; the praise click handler reads that tag to skip repeat
         * requests.
         */
        private void bindPraise(VideoViewHolder holder, int position) {
            praised = PraiseStore.getInstance().isPraised("" + MapUtils.getInt(videoList.get(position), "fileId"));
            holder.praiseLayout.setTag(praised);
            setPraiseIcon(holder, praised);
        }

        /**
         * A praised item gets the filled icon, gray-filtered in gray mode; otherwise it gets the
         * empty icon.
         */
        public void setPraiseIcon(VideoViewHolder holder, boolean praised) {
            if (praised) {
                holder.praiseIcon.setImageResource(R.drawable.image_praise);
                if (isGrayMode) {
                    holder.praiseIcon.setColorFilter(DrawableUtil.getGrayColorFilter());
                }
            } else {
                holder.praiseIcon.setImageResource(R.drawable.image_no_praise);
            }
        }

        /**
         * Sends one praise event for the item, with the member uid or "0" when there is no
         * account. Only a response equal to "true" counts: the praise is recorded in history and
         * in PriseProvider, the count is raised in both the view and videoList, the list is posted
         * on EventBus, and the tag is set so further taps are ignored. Any other response, or an
         * error, only shows the failure toast.
         */
        private void dealPraise(VideoViewHolder holder, int position) {
            // The item is looked up by position when the tap arrives, so it reflects videoList at
            // that moment.
            final HashMap<String, String> item = videoList.get(position);
            if (item != null) {
                final Account account = getAccount();
                final int fileId = MapUtils.getInt(item, "fileId");
                LogUtil.debug(TAG + "-account-" + (account != null));
                praiseCall = NewsDetailModel.getInstance().sendEvent(account != null ? account.getMember().getUid() : "0", "" + fileId, 0, new ApiListener<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String returnSuccess) {
                        if (praiseCall != null) {
                            LogUtil.debug(TAG + "-dealPrise-onSuccess:" + returnSuccess);
                            if (returnSuccess != null && returnSuccess.equals("true")) {
                                ReadHistoryManager.getInstance(readApp).recordPraise("" + fileId, casNames);

                                Uri uri = PriseProvider.CONTENT_URI;
                                ContentValues values = new ContentValues();
                                values.put("PRISED_NEWSID", fileId);
                                getContentResolver().insert(uri, values);

                                int countPraise = MapUtils.getInt(item, "countPraise");
                                countPraise++;

                                // The incremented count is written without the 999+ rule; the next
                                // bind applies that rule again.
                                holder.praiseCount.setText("" + (countPraise));
                                holder.praiseIcon.setImageResource(R.drawable.image_praise);
                                if (isGrayMode) {
                                    holder.praiseIcon.setColorFilter(DrawableUtil.getGrayColorFilter());
                                }
                                videoList.get(position).put("countPraise", "" + countPraise);

                                // The whole list, with the updated count, is posted as a
                                // VideoBundle.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new VideoBundle(videoList));
                                praised = true;
                                holder.praiseLayout.setTag(true);
                                ToastUtil.showShortToast(mContext, getResources().getString(R.string.prise_sucess));
                            } else {
                                ToastUtil.showShortToast(mContext, getResources().getString(R.string.prise_failed));
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (praiseCall != null) {
                            LogUtil.debug(TAG + "-dealPrise-onFail:" + msg);
                            ToastUtil.showShortToast(mContext, getResources().getString(R.string.prise_failed));
                        }
                    }
                });
            } else {
                ToastUtil.showShortToast(mContext, "您已经点过赞了");
            }

        }

    }

    /**
     * Holds the views of one page; every lookup happens once here, so bindItem can reuse them when
     * the holder is recycled.
     */
    public class VideoViewHolder extends BaseHolder {
        public MyVideoPlayer videoPlayer;
        public RelativeLayout praiseLayout;
        public ImageView praiseIcon;
        public TextView praiseCount;
        public RelativeLayout msgLayout;
        public TextView msgCount;
        public RelativeLayout shareLayout;
        public TextView shareCount;
        public RelativeLayout contentLayout;
        public TextView titleView;
        public LinearLayout contentContainer;
        public TextView contentView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            videoPlayer = (MyVideoPlayer) itemView.findViewById(R.id.mp_video);
            praiseLayout = (RelativeLayout) itemView.findViewById(R.id.rl_praise);
            praiseIcon = (ImageView) itemView.findViewById(R.id.iv_praise);
            praiseCount = (TextView) itemView.findViewById(R.id.tv_praise);

            msgLayout = (RelativeLayout) itemView.findViewById(R.id.rl_msg);
            msgCount = (TextView) itemView.findViewById(R.id.tv_msg);

            shareLayout = (RelativeLayout) itemView.findViewById(R.id.rl_share);
            shareCount = (TextView) itemView.findViewById(R.id.tv_share);

            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentContainer = (LinearLayout) itemView.findViewById(R.id.ll_content);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            // Back from the player finishes the whole activity, in either orientation.
            videoPlayer.setOnBackLinstener(new JCVideoPlayerStandard.OnBackListener() {
                @Override
                public void onBack(boolean isLandscape) {
                    finish();
                }
            });
        }
    }

    /**
     * Back closes the screen; more opens the share and tools menu anchored on the list.
     */
    @OnClick({R.id.iv_back, R.id.iv_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                showMoreMenu(recyclerView);
                break;
        }
    }

    /**
     * Builds a fresh popup for the item at currentIndex each time it opens. Entries are shown
     * according to readApp flags, the collect icon starts from collected and is corrected by the
     * asynchronous checkCollect, and every platform entry shares that same item and closes the
     * popup.
     */
    private void showMoreMenu(View v) {
        // Returns without a popup when the list is null or empty.
        if (videoList == null || videoList.size() == 0 || videoList.size() < currentIndex) {
            return;
        }
        final HashMap<String, String> map = videoList.get(currentIndex);
        // Because the popup fills the screen, taps on its blank area are handled by the
        // layout_share_blank_bg listener below, which dismisses it.
        View itemLayout = View.inflate(mContext, R.layout.newsdetail_popwindow, null);
        // 创建弹窗窗体
        popupWindow = new PopupWindow(itemLayout,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // 窗体属性的设置
        popupWindow.setOutsideTouchable(true);
        // 使用透明对象，设置背景透明度
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 修改Activity的透明度
        WindowAlphaUtil.setBackgroundAlpha(mContext, 0.5f);

        // The 0.5 alpha dimming applied while the popup is open is undone by the dismiss listener,
        // which restores 1.0 however the popup closes.
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // 设置显示的位置
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // 设置popupWindow的消失监听器，实现当popupWindow一消失，屏幕回恢复正常

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(mContext, 1.0f);
            }
        });
        //微信朋友圈
        LinearLayout layoutWechatMoments = (LinearLayout) itemLayout.findViewById(R.id.popwindow_wechatmoments);
        //微信好友
        LinearLayout layoutWechat = (LinearLayout) itemLayout.findViewById(R.id.popwindow_wechat);
        //分享微信朋友圈
        ImageView share_wechatmoments = (ImageView) itemLayout.findViewById(R.id.share_wechatmoments);
        //分享微信好友
        ImageView share_wechat = (ImageView) itemLayout.findViewById(R.id.share_wechat);
        //分享到新浪微博
        ImageView share_sina = (ImageView) itemLayout.findViewById(R.id.share_sina);
        //分享到QQ
        ImageView share_qq = (ImageView) itemLayout.findViewById(R.id.share_qq);
        ImageView share_qzone = (ImageView) itemLayout.findViewById(R.id.share_qzone);
        //QQ
        LinearLayout layoutQQ = (LinearLayout) itemLayout.findViewById(R.id.popwindow_qq);
        //QQ空间
        LinearLayout layoutQZone = (LinearLayout) itemLayout.findViewById(R.id.popwindow_qzone);
        //新浪微博
        LinearLayout layoutSina = (LinearLayout) itemLayout.findViewById(R.id.popwindow_sinaweibo);
        //夜间
        LinearLayout layoutNight = (LinearLayout) itemLayout.findViewById(R.id.popwindow_night);
        //字体大小
        LinearLayout layoutFontSize = (LinearLayout) itemLayout.findViewById(R.id.popwindow_fontsize);
        //复制链接
        LinearLayout layoutCopyUrl = (LinearLayout) itemLayout.findViewById(R.id.popwindow_copy_url);
        //收藏
        collectLayout = (LinearLayout) itemLayout.findViewById(R.id.popwindow_collect);
        //更多
        LinearLayout layoutMoreShare = (LinearLayout) itemLayout.findViewById(R.id.popwindow_more_share);
        //收藏Image
        collectImage = (ImageView) itemLayout.findViewById(R.id.popwindow_collect_img);
        //夜间image
        ImageView iv_night = (ImageView) itemLayout.findViewById(R.id.popwindow_night_im);

        // The collect state is queried asynchronously. onCollectStatus updates collectImage
        // once the answer arrives.
        collectPresenter.checkCollect(readApp.apiAddress, uid, MapUtils.getInt(videoList.get(currentIndex), "fileId"), ReaderApplication.siteId, favoriteType);

        //字体大小
        layoutFontSize.setVisibility(View.GONE);//针对视频列表隐藏
        //钉钉和稿件曝光
        LinearLayout layoutDingding = (LinearLayout) itemLayout.findViewById(R.id.popwindow_dingding);
        LinearLayout exposelayout = (LinearLayout) itemLayout.findViewById(R.id.popwindow_expose);

        //图片对象
        LinearLayout picLayout = (LinearLayout) itemLayout.findViewById(R.id.popwindow_pic);

        SharePicCardView picCardView = (SharePicCardView) itemLayout.findViewById(R.id.layout_share_picview);
        SharePicCardChannelsView channelsView = (SharePicCardChannelsView) itemLayout.findViewById(R.id.view_new_share_pic_channels);
        // picCardView, channelsView and customLayout switch the popup into picture card mode; see
        // the picLayout listener.
        LinearLayout customLayout = (LinearLayout) itemLayout.findViewById(R.id.layout_share_custom_channels);

        // Picking a channel on the picture card closes the whole popup.
        channelsView.setOnClick(new SharePicCardChannelsView.OnChannelClickListener() {
            @Override
            public void onChannelClick() {
                popupWindow.dismiss();
            }
        });
        picCardView.setLongClick(new SharePicCardView.OnPicLongClickListener() {
        });
        String title = MapUtils.getString(map, "title");
        String summary = MapUtils.getString(map, "attAbstract");
        String imgUrl = getThumbUrl(map);
        // The picture card is filled from the same item: its title, attAbstract, thumbnail and
        // share link.
        picCardView.setContent(title, summary, imgUrl);
        String url = getShareLink();
        picCardView.setShareUrl(url);

        //空白区域监听
        itemLayout.findViewById(R.id.layout_share_blank_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Falls back to the application instance when readApp is null, so the flag checks and
        // preferences below have an object to read.
        if (readApp == null)
            readApp = ReaderApplication.getInstance();
        //微信朋友圈设置
        if (readApp != null) {
            // Each platform entry is shown only when its flag in readApp is enabled. Expose is
            // shown only when audioVideoMode is 1.
            if (readApp.showWechatMoments) {
                layoutWechatMoments.setVisibility(View.VISIBLE);
            } else {
                layoutWechatMoments.setVisibility(View.GONE);
            }
            //微信好友设置
            if (readApp.showWechat) {
                layoutWechat.setVisibility(View.VISIBLE);
            } else {
                layoutWechat.setVisibility(View.GONE);
            }
            //微博设置
            if (readApp.showSina) {
                layoutSina.setVisibility(View.VISIBLE);
            } else {
                layoutSina.setVisibility(View.GONE);
            }
            //QQ设置
            if (readApp.showQQ) {
                layoutQQ.setVisibility(View.VISIBLE);
            } else {
                layoutQQ.setVisibility(View.GONE);
            }
            //QQ空间设置
            if (readApp.showQZone) {
                layoutQZone.setVisibility(View.VISIBLE);
            } else {
                layoutQZone.setVisibility(View.GONE);
            }
            //钉钉
            if (readApp.showDingDing) {
                layoutDingding.setVisibility(View.VISIBLE);
            } else {
                layoutDingding.setVisibility(View.GONE);
            }
            //是否显示稿件曝光
            if (readApp.audioVideoMode == 1) {
                exposelayout.setVisibility(View.VISIBLE);
            } else {
                exposelayout.setVisibility(View.GONE);
            }
        }


        // Gray mode filters every platform icon.
        if (isGrayMode) {
            share_wechatmoments.setColorFilter(DrawableUtil.getGrayColorFilter());
            share_wechat.setColorFilter(DrawableUtil.getGrayColorFilter());
            share_sina.setColorFilter(DrawableUtil.getGrayColorFilter());
            share_qq.setColorFilter(DrawableUtil.getGrayColorFilter());
            share_qzone.setColorFilter(DrawableUtil.getGrayColorFilter());
        }

        // Starts from the last known collect state. The pending checkCollect may still change
        // it.
        if (collected) {
            if (isGrayMode) {
                collectImage.setImageResource(R.drawable.share_collect_cancle);
                collectImage.setColorFilter(DrawableUtil.getGrayColorFilter());
            } else {
                collectImage.setImageResource(R.drawable.share_collect_cancle);
            }
        } else {
            collectImage.setImageResource(R.drawable.share_collect);
        }

        // Night state comes from the "nightState" key of the "NightModeMsg" preferences, false
        // when unset; when it is on, the day icon is shown.
        SharedPreferences settings = readApp.getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE);
        boolean nightState = settings.getBoolean("nightState", false);
        if (!nightState) {
            iv_night.setBackgroundResource(R.drawable.share_night);
        } else if (nightState) {
            if (isGrayMode) {
                iv_night.setBackgroundResource(R.drawable.share_day);
            } else {
                iv_night.setBackgroundResource(R.drawable.share_day);
                collectImage.setColorFilter(DrawableUtil.getGrayColorFilter());
            }
        }

        // Each platform entry below shares the item at currentIndex as read at tap time, then
        // dismisses the popup.
        layoutWechatMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAt(WechatMoments.NAME, currentIndex);
                popupWindow.dismiss();
            }
        });
        layoutWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAt(Wechat.NAME, currentIndex);
                popupWindow.dismiss();
            }
        });
        layoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAt(QQ.NAME, currentIndex);
                popupWindow.dismiss();
            }
        });
        layoutQZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAt(QZone.NAME, currentIndex);
                popupWindow.dismiss();
            }
        });
        layoutSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAt(SinaWeibo.NAME, currentIndex);
                popupWindow.dismiss();
            }
        });
        layoutDingding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAt(Dingding.NAME, currentIndex);
                popupWindow.dismiss();
            }
        });
        layoutMoreShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用系统分享
                Intent intent = new Intent(
                        Intent.ACTION_SEND);
                // The system share sends plain text: the title, a newline, then getShareLink().
                intent.putExtra(Intent.EXTRA_TEXT,
                        MapUtils.getString(map, "title") + "\n" + getShareLink());
                intent.setType("text/plain");
                ListVideoActivity.this.startActivity(Intent.createChooser(intent, "分享到"));
            }
        });

        // This entry is set to GONE above, so its dialog opens only if that visibility changes.
        layoutFontSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextSizeDialog();
                popupWindow.dismiss();
            }
        });
        // Copies getShareLink() to the clipboard and closes the popup.
        layoutCopyUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyLink(getShareLink());
                popupWindow.dismiss();
            }
        });

        // When ReaderApplication.isConnected is false, the login screen opens instead. Otherwise
        // one request is sent with collectFlag describing the current state, collecting blocks a
        // second request until onCollectResult, and the popup is dismissed without waiting for the
        // result.
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ReaderApplication.isConnected) {
                    if (!collecting) {
                        collecting = true;
                        collectPresenter.collect(readApp.apiAddress, getThumbUrl(videoList.get(currentIndex)), uid, ReaderApplication.siteId, favoriteType, MapUtils.getInt(videoList.get(currentIndex), "fileId"), collectFlag);
                        popupWindow.dismiss();
                    } else {
                        ToastUtil.showShortToast(mContext, "正在处理请稍后");
                    }
                } else {
                    Intent intent = new Intent(mContext, NewLoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        exposelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // v here is showMoreMenu's anchor, the list view, because the click parameter is
                // named view.
                new ReportPopupWindow(mContext, v, 0, MapUtils.getInt(map, "fileId"), 1);
                popupWindow.dismiss();
            }
        });

        // Switches the popup to picture card mode: the card and the channel list are shown, the
        // custom channels are hidden, and the channels get the card, title, fileId and casNames.
        picLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picCardView.setVisibility(android.view.View.VISIBLE);
                customLayout.setVisibility(android.view.View.GONE);
                channelsView.setVisibility(android.view.View.VISIBLE);
                channelsView.showChannels(picCardView, MapUtils.getString(map, "title"), MapUtils.getInt(map, "fileId"), casNames);
            }
        });
    }

    /**
     * A blank link falls back to getShareLink(); the link is put on the clipboard as plain text
     * labelled with app_name_plus, and a toast confirms it.
     */
    public void copyLink(String link) {
        if (StringUtils.isBlank(link))
            link = getShareLink();
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(mContext.getString(R.string.app_name_plus), link);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(mContext, "所选内容已成功复制到剪贴板", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens a bottom dialog with four size steps and applies each pick immediately. The text size
     * values are -5, 0, 5 and 10; the step active when the dialog opens is snapshotted into
     * fontSizeSaved, fontSizeIndex and fontSizeScale for the cancel button.
     */
    private void showTextSizeDialog() {
        final View dialogView = View.inflate(mContext, R.layout.text_size_edit_view, null);
        final BottomDialog dialog = new BottomDialog(mContext).builder().setContentView(dialogView).setCancelable(true);
        dialog.show();

        textSizeView = (TextSizeView) dialogView.findViewById(R.id.custom_view);
        cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
        List<TextSizeItem> items = new ArrayList<>();

        items.add(new TextSizeItem("小", 12));
        items.add(new TextSizeItem("中", 14));
        items.add(new TextSizeItem("大", 15));
        items.add(new TextSizeItem("超大", 16));
        textSizeView.addItems(items);
        textSizeView.setScale(fontSizeToIndex());

        // fontSizeSaved keeps the raw currentTextSize, while fontSizeScale is rebuilt from its
        // index, so a value outside the four steps is saved as is but scaled as the 0 step.
        fontSizeSaved = currentTextSize;
        fontSizeIndex = fontSizeToIndex();
        switch (fontSizeIndex) {
            case 0:
                fontSizeScale = -5;
                break;
            case 1:
                fontSizeScale = 0;
                break;
            case 2:
                fontSizeScale = 5;
                break;
            case 3:
                fontSizeScale = 10;
                break;
        }

        textSizeView.setPositionClick(new TextSizeView.PositionClickListener() {
            @Override
            public void onPositionClick(int position) {
                // Click positions here are 1-based, while fontSizeToIndex is 0-based: position 1
                // is -5 and position 4 is 10.
                switch (position) {
                    case 1:
                        selectedTextSize = -5;
                        break;
                    case 2:
                        selectedTextSize = 0;
                        break;
                    case 3:
                        selectedTextSize = 5;
                        break;
                    case 4:
                        selectedTextSize = 10;
                        break;
                }
                // A pick is applied as a difference from the current step: moving from 0 to 10
                // gives a delta of 10, after which currentTextSize becomes 10.
                int delta = selectedTextSize - currentTextSize;
                saveTextSize(selectedTextSize);
                changeTextSize(delta);
                currentTextSize = selectedTextSize;
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sets currentTextSize back to the step that was active when the dialog
                // opened.
                saveTextSize(fontSizeScale - fontSizeSaved);
                // Undoes the picks as one difference: opened at 0 and moved to 10,
                // changeTextSize(0 - 10) applies -10.
                changeTextSize(fontSizeScale - selectedTextSize);
                currentTextSize = fontSizeScale;
                dialog.dismiss();
            }
        });

    }

    /**
     * Maps the steps -5, 0, 5 and 10 to indices 0 to 3; any other value falls back to index 1, the
     * 0 step.
     */
    private int fontSizeToIndex() {
        if (currentTextSize == -5) {
            return 0;
        } else if (currentTextSize == 0) {
            return 1;
        } else if (currentTextSize == 5) {
            return 2;
        } else if (currentTextSize == 10) {
            return 3;
        }
        return 1;
    }

    @Override
    public void onCollectStart() {
        // Stays disabled until onCollectStatus enables it again.
        if (collectLayout != null) {
            collectLayout.setEnabled(false);
        }
    }

    /**
     * Applies a collect state answer: collected and collectFlag follow isCollected, and the menu
     * icon switches between the two collect drawables once the popup has created collectImage.
     */
    @Override
    public void onCollectStatus(boolean isCollected) {
        if (collectLayout != null) {
            collectLayout.setEnabled(true);
        }
        if (isCollected) {
            collected = true;
            collectFlag = 1;
            if (collected && collectImage != null) {
                if (isGrayMode) {
                    collectImage.setImageResource(R.drawable.share_collect_cancle);
                    collectImage.setColorFilter(DrawableUtil.getGrayColorFilter());
                } else {
                    collectImage.setImageResource(R.drawable.share_collect_cancle);
                }
            }

        } else {
            collected = false;
            collectFlag = 0;
            if (collectImage != null) {
                collectImage.setImageResource(R.drawable.share_collect);
            }
        }
    }

    /**
     * Any answer other than "true" only shows an error toast and leaves the state as it was. A
     * "true" answer flips collected and collectFlag: a removal just shows a toast, while an
     * addition also records the collect in history and logs an analytics event. collecting is
     * cleared in every case, which allows the next request.
     */
    @Override
    public void onCollectResult(String result) {
        if (StringUtils.isBlank(result) || !"true".equals(result)) {
            ToastUtil.showShortToast(mContext, "收藏接口异常");
        } else {
            MobclickAgent.onEvent(mContext, "android_collect_news", column.getFullNodeName());
            if (collected) {
                ToastUtil.showShortToast(mContext, "已从我的收藏中移除");
                collected = false;
                collectFlag = 0;
            } else {
                ReadHistoryManager.getInstance(readApp).recordCollect("" + MapUtils.getInt(videoList.get(currentIndex), "fileId"), column.getCasNames());
                ToastUtil.showShortToast(mContext, "收藏成功");
                collected = true;
                collectFlag = 1;
                MobclickAgent.onEvent(mContext, "add2Fav");
            }
        }
        collecting = false;
    }

    /**
     * Only request code 10 from openComments is handled. The returned priseFlag, 0 when absent, is
     * added to that item's countPraise, so 7 plus 1 stores "8", and the list is posted on
     * EventBus. The list on screen is not rebound here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (data != null) {
                int countPraise = MapUtils.getInt(videoList.get(commentPosition), "countPraise");
                int priseFlag = data.getIntExtra("priseFlag", 0);
                if (videoList != null && commentPosition < videoList.size()) {
                    countPraise = countPraise + priseFlag;
                    videoList.get(commentPosition).put("countPraise", "" + countPraise);
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new VideoBundle(videoList));
            }
        }
    }

    /**
     * Lets VideoAdapter hand item taps to the activity without holding the share and comment logic
     * itself.
     */
    interface OnItemActionListener {
        void onCommentClick(int position);

        void onShareClick(int position);
    }

    /**
     * Set by title and content taps before the detail screen opens; onStop and onResume read it,
     * and onResume clears it.
     */
    boolean needRefresh = false;

    /**
     * Records the open in history, in the read record and through task submission, then starts
     * DetailVideoActivity with the item's fileId, praise count and image and the column's id and
     * names; totalCounter carries the current list size.
     */
    protected void openDetail(HashMap<String, String> map, String imgurl) {
        ReadHistoryManager.getInstance(readApp).addHistory(MapUtils.getString(map, "fileId"), column.getCasNames(), false);
        ReadRecordManager.getInstance(readApp).addColumnRecord(MapUtils.getString(map, "fileId"),
                column.getFullNodeName());
        readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT,
                MapUtils.getString(map, "fileId"));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imgurl);
        bundle.putString("columnId", "" + column.getColumnId());
        String extproperty = MapUtils.getString(map, "extproperty");
        bundle.putBoolean("isScore", false);
        bundle.putInt("totalCounter", videoList.size());
        bundle.putInt("theNewsID", MapUtils.getInt(map, "fileId"));
        bundle.putInt("thisParentColumnId", column.getColumnId());
        bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
        bundle.putString("thisParentColumnName", column.getColumnName());
        bundle.putString("fullNodeName", column.getFullNodeName());
        bundle.putInt("news_id", MapUtils.getInt(map, "fileId"));
        bundle.putInt("column_id", column.getColumnId());
        bundle.putString("leftImageUrl", imgurl);
        bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
        bundle.putBoolean("isFromCardList", true);
        bundle.putString("casNames", casNames);
        intent.putExtras(bundle);
        intent.setClass(mContext, DetailVideoActivity.class);
        startActivity(intent);
    }

    /**
     * Releases every video player before the screen goes away, and unregisters this activity from
     * the default EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyVideoPlayer.releaseAllVideos();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
