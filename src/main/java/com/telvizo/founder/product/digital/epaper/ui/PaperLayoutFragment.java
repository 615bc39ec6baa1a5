/*
 * Shows one e-paper issue as a pager of page images, each a HotspotView whose tapped regions open
 * articles. onCreateView builds a vertical or horizontal pager and starts the history loader; the
 * loader's onSuccess picks a paper and fetches its issue dates into dateList. onResume calls
 * loadLayout, which reads the cached paper list (fetching it first via loadPapers when empty) and
 * then requests the page layouts; showLayout turns them into views 300 ms later. Taps reach
 * openArticleById through messageHandler, which checks card or permission access before launching
 * the detail screen. setEpaperFragment must run before onResume, since onResume, loadLayout and
 * showLayout dereference the parent fragment.
 */
package com.telvizo.founder.product.digital.epaper.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.digital.EpaperBaseFragment;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.digital.callback.EpaperRepository;
import com.telvizo.founder.product.digital.epaper.bean.EPaperLayoutResponse;
import com.telvizo.founder.product.digital.epaper.bean.EPaperPerResponse;
import com.telvizo.founder.product.digital.epaper.ui.view.HotspotView;
import com.telvizo.founder.product.digital.epaper.ui.view.NewsViewPager;
import com.telvizo.founder.product.digital.epaper.ui.view.VerticleNewsViewPager;
import com.telvizo.founder.product.digital.epaperhistory.bean.EPaperResponse;
import com.telvizo.founder.product.digital.epaperhistory.bean.PerEpaperResponse;
import com.telvizo.founder.product.digital.epaperhistory.bean.UserPaperPermission;
import com.telvizo.founder.product.digital.epaperhistory.callback.LoadCallback;
import com.telvizo.founder.product.digital.epaperhistory.loader.EPaperHistoryLoaderImpl;
import com.telvizo.founder.product.digital.util.ClickFilter;
import com.telvizo.founder.product.digital.util.PaperUtil;
import com.telvizo.founder.product.home.bean.OutLoginBean;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.view.CommonDialog;
import com.telvizo.founder.product.widget.TypefaceTextView;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 报纸布局界面
 */
public class PaperLayoutFragment extends EpaperBaseFragment implements LoadCallback<EPaperResponse> {

    /**
     * Created in onCreateView as either a VerticleNewsViewPager or a NewsViewPager; showLayout and
     * onPageSelected cast it to one of those two, so no other ViewPager type may be assigned.
     */
    private ViewPager viewPager;
    private Activity mActivity;
    /**
     * Holds "paperId:date" for a chosen issue, or empty; openArticleById treats a non-empty key as
     * a past issue and opens it without an access check.
     */
    public String layoutKey = "";
    /**
     * One HotspotView per layout page, indexed by pager position; the adapter's count is its
     * length, and null means zero pages.
     */
    private HotspotView[] pageViews;
    private PaperPagerAdapter pagerAdapter;
    /**
     * Last layout response that loaded successfully; onPageSelected and openArticleById index its
     * layouts by pager position.
     */
    private EPaperLayoutResponse layoutResponse;
    private EpaperFragment epaperFragment;
    private LinearLayout container;
    private TextView dateView;
    private EPaperResponse.Paper currentPaper;
    private EPaperHistoryLoaderImpl presenter;
    private MaterialProgressBar progressBar;
    /**
     * Set when an article is opened from a hotspot so the next onResume skips the reload; onResume
     * clears it every time.
     */
    private boolean skipReload = false;
    /**
     * pageIndex follows the selected page for openArticleById; initialPage is applied each time
     * showLayout finishes building the pager.
     */
    private int pageIndex = 0, initialPage = 0;
    /**
     * Filled from the logged-in account in openArticleById and cleared by the logout event; it is
     * passed to the card and permission lookups.
     */
    private String userId = "";
    /**
     * Issue dates of the current paper, filled by loadDates; both access checks index it with
     * EpaperFragment.defaultIndex.
     */
    private ArrayList<PerEpaperResponse.EpaperData> dateList = new ArrayList<>();
    private CommonDialog.AccessDialog accessDialog;
    /**
     * Not reassigned in this class, so onSuccess always takes the first paper from the loader's
     * list.
     */
    private int paperIndex = 0;
    /**
     * Copied from the selected paper in onSuccess; the code feeds the active-card lookup and the
     * name feeds the permission check.
     */
    private String paperName = "", paperCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister in onDestroy, so onOutLog receives logout events
        // for the whole fragment lifetime, not only while a view exists.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for launchArticle and for the RoundCornerTransform created inside showLayout's
        // delayed runnable.
        mActivity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_epaperlayout, container, false);

        // When the view is rebuilt while an adapter from the previous view still exists, nulling
        // pageViews makes that adapter report zero pages before a new pager is made.
        if (pagerAdapter != null) {
            pageViews = null;
            pagerAdapter.notifyDataSetChanged();
        }

        // The paging direction is read once per view creation, so a change in the setting takes
        // effect only when the view is rebuilt.
        if (app.connectionState.verticalPaging) {
            viewPager = new VerticleNewsViewPager(mActivity);
            ((VerticleNewsViewPager) viewPager).setOrientation(VerticleNewsViewPager.VERTICAL);
        } else {
            viewPager = new NewsViewPager(mActivity);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        //设置ViewPager布局样式
        viewPager.setLayoutParams(params);

        //数据加载或加载出错时的进度条
        progressBar = (MaterialProgressBar) rootView.findViewById(R.id.progress_bar);
        // The pager is added by code rather than declared in the layout, so its type can be chosen
        // at runtime.
        this.container = (LinearLayout) rootView.findViewById(R.id.fragment3_fl);
        this.container.addView(viewPager);

        //设置ViewPager的页面切换监听
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // Returns false, so the root view never consumes touches and events keep going to the
        // views that would get them anyway.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        //设置日期布局
        dateView = ((TypefaceTextView) rootView.findViewById(R.id.main_date));

        // The loader survives view recreation and is created only on the first call; the callback
        // is re-bound on each view.
        if (presenter == null) {
            presenter = new EPaperHistoryLoaderImpl();
        }

        // Color.parseColor throws IllegalArgumentException if themeColor is not a parsable colour
        // string.
        applyProgressTint();

        // The callback is set before load so onLoading and onSuccess reach this fragment for this
        // request.
        presenter.setCallback(this);
        presenter.load();

        return rootView;
    }

    private void applyProgressTint() {
        progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
    }

    /**
     * 设置EpaperFragment
     *
     * @param epaperFragment
     */
    public void setEpaperFragment(EpaperFragment epaperFragment) {
        // Must be called before onResume, since onResume, loadLayout and showLayout all use this
        // reference without a null check.
        this.epaperFragment = epaperFragment;
    }

    /**
     * 控制ProgressBar的显示与隐藏
     *
     * @param isLoading
     */
    @Override
    public void onLoading(boolean isLoading) {
        // Looks the bar up again if this runs before onCreateView assigned it; when there is no
        // root view yet the call does nothing.
        if (progressBar == null && rootView != null) {
            progressBar = (MaterialProgressBar) rootView.findViewById(R.id.progress_bar);
        }
        if (progressBar != null) {
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSuccess(EPaperResponse ePaperResponse) {
        // The size check makes get(paperIndex) valid while paperIndex stays 0; the chosen paper's
        // dates are then loaded asynchronously, so access checks may run before dateList is
        // filled.
        if (ePaperResponse != null && ePaperResponse.papers != null && ePaperResponse.papers.size() > 0) {
            currentPaper = ePaperResponse.papers.get(paperIndex);
            LogUtil.i("onClick: paper:" + currentPaper);
            paperCode = currentPaper.code;
            paperName = currentPaper.name;
            loadDates(currentPaper.id);
        }
    }

    @Override
    public void showError(){
        super.showError();
        // A tap on the error area retries loadLayout with the current key; ClickFilter drops rapid
        // repeat taps.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickFilter.isDoubleClick())
                    return;
                loadLayout(layoutKey);
            }
        });
    }

    /**
     * Loader failures are not shown here; only loadLayout and loadPapers failures reach showError.
     */
    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs before any reload so the parent's click state is reset on every return to this
        // screen.
        epaperFragment.resetClickFlags();

        // Returning from an article opened here keeps the current pages and position instead of
        // reloading.
        if (!skipReload) {
            loadLayout(layoutKey);
        }
        skipReload = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * 加载布局
     *
     * @param layoutKey paperId:date  用paperId和date来加载报纸的图片、框的布局情况
     */
    public void loadLayout(String layoutKey) {
        // Stored first so the error retry and loadPapers re-enter with the same key.
        this.layoutKey = layoutKey;

        // If the key is empty or has no colon, paperId becomes the first cached paper's id and
        // date stays empty.
        String paperId = "", date = "";
        hideError();
        EPaperResponse papers = EpaperRepository.getInstance().getCachedEpaperList();
        if (papers != null && papers.papers != null && papers.papers.size() > 0) {
            paperId = "" + papers.papers.get(0).id;
            epaperFragment.layoutId = paperId;

            if (!TextUtils.isEmpty(layoutKey)) {
                // Example: key "37:abc" gives paperId "37" and date "abc"; for "1:2:3" only the
                // first two parts are used, giving "1" and "2".
                String[] array = layoutKey.split(":");
                if (array != null && array.length >= 2) {
                    paperId = array[0];
                    epaperFragment.layoutId = paperId;
                    date = array[1];
                }
            }

            // layoutId on the parent is updated before the request, so it reflects the requested
            // paper even if the request fails.
            EpaperRepository.getInstance().loadEpaperLayouts(paperId, date,
                    new ApiListener<EPaperLayoutResponse>() {
                @Override
                public void onStart() {
                    onLoading(true);
                }

                @Override
                public void onSuccess(EPaperLayoutResponse ePaperLayout) {
                    onLoading(false);
                    // Undoes the INVISIBLE set by a previous failure.
                    container.setVisibility(View.VISIBLE);
                    layoutResponse = ePaperLayout;
                    if (layoutResponse != null)
                        dateView.setText(layoutResponse.date);

                    showLayout(ePaperLayout);
                }

                @Override
                public void onError(EPaperLayoutResponse ePaperLayout) {
                    onLoading(false);
                    container.setVisibility(View.INVISIBLE);
                    showError();
                }
            });
        } else {
            // With no cached list, loadPapers fetches it and calls loadLayout again; the two calls
            // alternate until a list is cached or an error is shown.
            loadPapers();
        }
    }

    /**
     * Fetches the paper list into the repository cache, then hands control back to loadLayout.
     */
    public void loadPapers() {
        EpaperRepository.getInstance().loadEpaperList(new ApiListener<EPaperResponse>() {
            @Override
            public void onStart() {
                onLoading(true);
            }

            @Override
            public void onSuccess(EPaperResponse ePaperResponses) {
                // loadLayout reads the cached list, not this response; without it, it would call
                // loadPapers again.
                EPaperResponse cached = EpaperRepository.getInstance().getCachedEpaperList();
                if (cached == null || cached.papers == null
                        || cached.papers.size() == 0) {
                    onLoading(false);
                    showError();
                    return;
                }
                // Re-enters with the stored layoutKey, not a new one.
                loadLayout(layoutKey);
            }

            @Override
            public void onError(EPaperResponse ePaperResponses) {
                onLoading(false);
                showError();
            }
        });
    }

    /**
     * 绘制报纸布局
     *
     * @param layoutData
     */
    public void showLayout(final EPaperLayoutResponse layoutData) {
        // Empty or null layouts leave the current pages untouched; only the error view is hidden.
        super.hideError();
        if (layoutData != null && layoutData.layouts != null && layoutData.layouts.size() > 0) {
            // The parent receives the layouts before the page views exist.
            epaperFragment.fillLayouts(layoutData);

            // The array is allocated at once but its entries stay null until the delayed runnable
            // fills them; instantiateItem adds nothing for null entries, so an early layout pass
            // shows blank pages.
            pageViews = new HotspotView[layoutData.layouts.size()];
            if (pagerAdapter != null)
                pagerAdapter.notifyDataSetChanged();
            // The 300 ms delay runs on the pager's message queue; if the fragment is detached by
            // then, getActivity is null and nothing is built.
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null)
                        return;

                    // Each page view shares the pager and messageHandler, and uses the application
                    // context rather than the activity.
                    for (int index = 0; index < layoutData.layouts.size(); index++) {
                        HotspotView view = new HotspotView(ReaderApplication.getInstance());
                        view.viewPager = viewPager;
                        EPaperLayoutResponse.EpaperLayout layout = layoutData.layouts.get(index);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        view.setLayoutParams(params);

                        pageViews[index] = view;
                        // Called before scale and layout are set.
                        view.computePagerBounds(viewPager);

                        // Example: width "1200" and height "1600" give 0.75; non-numeric text
                        // throws NumberFormatException, and a height of "0" gives Infinity, or NaN
                        // if width is also "0".
                        view.scale = Float.parseFloat(layout.width) / Float.parseFloat(layout.height);
                        view.setLayout(layout);
                        view.setHandler(messageHandler);
                    }

                    // Only the first page's image is requested here; the other pages get their
                    // images in onPageSelected when shown.
                    String imageUrl = layoutData.layouts.get(0).picUrl;
                    if (StringUtils.isBlank(imageUrl)) {
                        pageViews[0].setBackgroundResource(R.drawable.list_image_default_logo);
                    } else {
                        // The night branch adds a grayscale transformation; both branches request
                        // rounded corners and cache every size on disk.
                        if (nightMode) {
                            Glide.with(getActivity())
                                    .load(imageUrl + ".2")
                                    .crossFade()
                                    .fitCenter()
                                    .transform(new BitmapTransformation[]{new RoundCornerTransform(mActivity)})
                                    .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.GrayscaleTransformation(getActivity())})
                                    .placeholder( R.drawable.paper_image_default)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(pageViews[0]);
                        } else {
                            Glide.with(getActivity())
                                    .load(imageUrl + ".2")
                                    .crossFade()
                                    .fitCenter()
                                    .transform(new BitmapTransformation[]{new RoundCornerTransform(mActivity)})
                                    .placeholder( R.drawable.paper_image_default)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(pageViews[0]);
                        }
                    }

                    // A new adapter is created only after every page view exists, so getCount
                    // matches the filled array.
                    pagerAdapter = new PaperPagerAdapter();
                    viewPager.setAdapter(pagerAdapter);
                    if (viewPager instanceof VerticleNewsViewPager)
                        ((VerticleNewsViewPager) viewPager).setImageView(pageViews[0]);
                    else
                        ((NewsViewPager) viewPager).setImageView(pageViews[0]);

                    // Applies the page asked for through setCurrentPage or setInitialPage, without
                    // scrolling animation.
                    if (viewPager != null)
                        viewPager.setCurrentItem(initialPage, false);
                }
            }, 300);
        }
    }

    /**
     * 根据文章id，打开当前页对应的文章
     *
     * @param fileId
     */
    public void openArticleById(String fileId) {
        // Clears the current page's highlighted hotspots and redraws it before looking up the
        // article.
        if (pageViews != null
                && pageViews.length > pageIndex
                && pageViews[pageIndex] != null) {
            pageViews[pageIndex].selectedKeys.clear();
            pageViews[pageIndex].invalidate();
        }

        //判断layoutResponse是否为空
        if (layoutResponse != null
                && layoutResponse.layouts != null
                && layoutResponse.layouts.size() > pageIndex) {

            //获取当前pageIndex对应的布局
            EPaperLayoutResponse.EpaperLayout layout = layoutResponse.layouts.get(pageIndex);
            if (layout != null
                    && layout.list != null
                    && layout.list.size() > 0) {

                //遍历当前布局对应的模块信息
                for (EPaperPerResponse response : layout.list) {
                    // fileId is dereferenced, so a null id throws; the match ignores letter case.
                    if (response != null && fileId.equalsIgnoreCase(response.fileId)) {

                        //在本界面点击文章导航，进入文章界面后，返回时，不需要刷新数据。
                        skipReload = true;

                        // When no account exists, userId keeps its previous value, which may be
                        // empty after a logout.
                        Account account = app.getAccount();
                        if (account != null) {
                            userId = account.getMember().getUserid();
                        }

                        // A past issue opens directly; only the latest issue goes through the card
                        // or permission check.
                        if (!StringUtils.isBlank(layoutKey)) {//layoutKey 属于最新版还是历史版,非空属于历史版,
                            launchArticle(response);
                        } else {
                            //为空是最新版.
                            if (dateList.size() > 0) {
                                // EpaperFragment.defaultIndex must be a valid index into dateList.
                                // The card lookup uses the first four characters of that
                                // entry's date as the year.
                                String date = dateList.get(EpaperFragment.defaultIndex).date;
                                //用用户id、报纸编码和年份获取已激活的报卡
                                String activeCards=EpaperRepository.getInstance().getActiveCardList(userId, paperCode,date.substring(0, 4));
                                // Any non-blank card list counts as access; the article opens
                                // without a network call.
                                if (!StringUtils.isBlank(activeCards)&&activeCards.length()>0) {
                                    launchArticle(response);
                                } else {
                                    //从Api获取版面权限,未订阅显示激活页面的dialog
                                    checkAccessAndOpen(response);
                                    // Ends the scan once the asynchronous check has started.
                                    return;
                                }
                            } else {
                                // dateList is empty when loadDates has failed or not finished yet.
                                ToastUtil.showShortToast(getContext(),"获取报卡列表失败");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置当前界面
     *
     * @param currentPage
     */
    public void setCurrentPage(int currentPage) {
        // Stored as well as applied, so the next showLayout keeps this page after rebuilding the
        // pager.
        initialPage = currentPage;
        if (viewPager != null)
            viewPager.setCurrentItem(currentPage, false);
    }

    /**
     * 进入文章
     *
     * @param response
     */
    private void launchArticle(EPaperPerResponse response) {
        // fileId must parse as an int, or Integer.parseInt throws NumberFormatException before the
        // screen opens.
        Intent intent = new Intent();
        /* news_id, theShareUrl, theContentUrl, articleType, leftImageUrl */
        Bundle bundle = new Bundle();

        LogUtil.d("singleTouch " + " " + Integer.parseInt(response.fileId) + " : " + response.contentUrl + " : " + response.shareUrl + " : " + response.articleType + " : " + response.pic0);
        bundle.putInt("news_id", Integer.parseInt(response.fileId));
        bundle.putString("theContentUrl", response.contentUrl);
        bundle.putString("theShareUrl", response.shareUrl);
        bundle.putString("articleType", response.articleType);
        bundle.putBoolean("isPdf", true);
        bundle.putString("leftImageUrl", response.pic0);
        bundle.putString("fullNodeName", response.fileId);

        bundle.putInt("news_id", Integer.parseInt(response.fileId));
        // Starts the detail screen in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(mActivity, NewsDetailService.NewsDetailActivity.class);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    /**
     * 设置初始界面
     *
     * @param currentPage
     */
    public void setInitialPage(int currentPage) {
        // Only stored; it takes effect at the end of the next showLayout.
        initialPage = currentPage;
    }

    /**
     * Fetches the issue dates of one paper; on failure dateList keeps its previous contents.
     */
    public void loadDates(long paperId) {
        EpaperRepository.getInstance().loadPerEpaper(paperId + "", new ApiListener<PerEpaperResponse>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(PerEpaperResponse perEpaperResponse) {
                // Replaces rather than appends, so the list always holds one paper's dates; a null
                // dates list makes addAll throw.
                dateList.clear();
                dateList.addAll(perEpaperResponse.dates);
                LogUtil.i("papersDateList:" + dateList);
            }

            @Override
            public void onError(PerEpaperResponse perEpaperResponse) {
            }
        });
    }

    /**
     * 版面权限是否订阅,
     *     1.订阅打开进入文章。
     *     2.未订阅,未登录则跳转至登录页面
     *     3.未订阅,已登录则显示激活页面的dialog
     *
     * @param response
     */
    public void checkAccessAndOpen(final EPaperPerResponse response) {
        // Fetches the user's permissions, then opens the article, sends the user to log in, or
        // shows the activation dialog.
        EpaperRepository.getInstance().loadUserPermission(userId, new ApiListener<UserPaperPermission>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(UserPaperPermission userPermission) {
                // Uses the same default date as the card lookup; an empty dateList throws
                // IndexOutOfBoundsException here.
                PerEpaperResponse.EpaperData epaperData = dateList.get(EpaperFragment.defaultIndex);
                if (PaperUtil.hasPaperAccess(userPermission, paperName, epaperData.date)) {
                    launchArticle(response);
                } else {
                    // When ReaderApplication.isConnected is false, the login screen is opened
                    // instead of the activation dialog.
                    if (!ReaderApplication.isConnected) {
                        Toast.makeText(ReaderApplication.getInstance(), "请登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    PaperUtil.showActivateDialog(accessDialog, getActivity());
                }
            }

            @Override
            public void onError(UserPaperPermission userPermission) {
                // Failure leaves the hotspot selection cleared and nothing opened.
                ToastUtil.showShortToast(getContext(),"获取报卡失败");
            }
        });
    }

    /**
     * Delivered on the main thread; clearing userId makes the next lookup use the current account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOutLog(OutLoginBean name) {
        LogUtil.e(name.getName());
        userId="";
    }

    /**
     * Reads pageViews at call time, so replacing or nulling the array and then notifying changes
     * what the pager shows.
     */
    class PaperPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews == null ? 0 : pageViews.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only a view that still exists at that position; a slot already cleared is
            // skipped.
            if (pageViews != null
                    && pageViews.length > position
                    && pageViews[position] != null) {
                container.removeView(pageViews[position]);
            }
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the stored view even if adding it failed, or null for a position past the
            // array; isViewFromObject then compares by identity.
            Object obj = null;
            try {
                if (pageViews != null
                        && pageViews.length > position
                        && pageViews[position] != null) {
                    container.addView(pageViews[position]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pageViews != null && pageViews.length > position) {
                obj = pageViews[position];
            }
            return obj;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Pauses the main thread for 5 ms before the page change is handled.
            SystemClock.sleep(5);
            pageIndex = position;
            LogUtil.d("onPageSelected :  " + position);
            // The parent shows 1-based numbers: position 0 is page 1.
            epaperFragment.setPageNum(position + 1);

            EPaperLayoutResponse.EpaperLayout epaperLayout = null;
            if (layoutResponse != null
                    && layoutResponse.layouts != null
                    && layoutResponse.layouts.size() > 0) {
                // Assumes position is below the layout count; a larger position throws
                // IndexOutOfBoundsException.
                epaperLayout = layoutResponse.layouts.get(position);
            }

            if (epaperLayout != null) {
                String imageUrl = epaperLayout.picUrl;
                if (pageViews != null
                        && pageViews.length > position
                        && pageViews[position] != null) {

                    // A blank URL gets a different default drawable from the one showLayout uses
                    // for the first page.
                    if (StringUtils.isBlank(imageUrl)) {
                        pageViews[position].setBackgroundResource(R.drawable.list_image_default);
                    } else {
                        // Unlike showLayout, neither branch here rounds corners; night mode only
                        // adds grayscale.
                        if (nightMode) {
                            Glide.with(getActivity())
                                    .load(imageUrl + ".2")
                                    .crossFade()
                                    .fitCenter()
                                    .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.GrayscaleTransformation(getActivity())})
                                    .placeholder( R.drawable.paper_image_default)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(pageViews[position]);
                        } else {
                            Glide.with(getActivity())
                                    .load(imageUrl + ".2")
                                    .crossFade()
                                    .fitCenter()
                                    .placeholder( R.drawable.paper_image_default)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(pageViews[position]);
                        }
                    }
                    // The pager is given the current page's view each time a page is selected.
                    if (viewPager instanceof VerticleNewsViewPager)
                        ((VerticleNewsViewPager) viewPager).setImageView(pageViews[position]);
                    else
                        ((NewsViewPager) viewPager).setImageView(pageViews[position]);
                }
                LogUtil.d("imageUrl : " + position + " : " + imageUrl);
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 热区点击，obj 为文章id
                case 2000:
                    // A what value other than 2000 is ignored; obj must be a String or the cast
                    // throws ClassCastException.
                    String key = (String) msg.obj;
                    openArticleById(key);
                    break;
            }
        }
    };

    /**
     * 图片圆角
     */
    public class RoundCornerTransform extends BitmapTransformation {

        /**
         * 图片的圆角半径
         */
        private float cornerRadius = 0f;

        /**
         * Converts dp to pixels with the system display density: 4 dp at density 2.0 gives 8 px.
         */
        public RoundCornerTransform(Context context, int cornerRadius) {
            super(context);
            // dp 转为像素
            this.cornerRadius = cornerRadius * Resources.getSystem().getDisplayMetrics().density;
        }

        /**
         * Defaults the radius to 4 dp.
         */
        public RoundCornerTransform(Context context) {
            this(context, 4);
        }

        /**
         * outWidth and outHeight are ignored; the result keeps the source bitmap's size.
         */
        @Override
        protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return roundBitmap(pool, toTransform);
        }

        /**
         * 圆角处理
         *
         * @param pool         BitmapPool 缓存池
         *                     在Glide实现中为了内存能达到复用，一般都会自己实现一份BitmapPool。获取Bitmap的时候，
         *                     先检测一下池子中有没有可复用的Bitmap，如果有的话直接拿过来用，如果木有再去创建。
         *                     这样就能达到复用的效果。
         * @param transformView 待处理bitmap
         * @return 圆角 Bitmap
         */
        private Bitmap roundBitmap(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap transformView) {
            // A null source yields null.
            if (null == transformView) {
                return null;
            }
            // A pooled bitmap of the same size is reused when available; ARGB_8888 keeps an alpha
            // channel for the corners.
            Bitmap result = pool.get(transformView.getWidth(),
                    transformView.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(transformView.getWidth(),
                        transformView.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The source is painted through a shader and only the rounded rectangle is filled, so
            // the corner pixels are not drawn from the source.
            paint.setShader(new BitmapShader(transformView, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, transformView.getWidth(), transformView.getHeight());
            //通过制定的 画布 画出一个圆角矩形
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Serves as Glide's cache key, e.g. a radius of 8.0 gives the class name followed by
            // "8", so different radii are cached separately.
            return getClass().getName() + Math.round(cornerRadius);
        }
    }
}
