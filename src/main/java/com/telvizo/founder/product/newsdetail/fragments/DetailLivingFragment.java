/*
 * A fragment that shows a paged list of live entries for one news item, fetched through a
 * LivingPresenter and shown with a BaseHolder adapter. readArguments takes the SeeLiving and news
 * id, then initViewsAndEvents builds the presenter, footer and adapter and asks for page 0.
 * Results come back through showLivingDetail, which may load a header banner into the host
 * activity and either replaces or appends list items. Pull-to-refresh, the new-data button and
 * setSortOrder reset paging to the top, and onLoadMore asks for the next page only after a full
 * page. The flags isRefreshing and isShowingProgress, set before each request, tell showLoading
 * and showLivingDetail which kind of load is answering.
 */
package com.telvizo.founder.product.newsdetail.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseFragment;
import com.telvizo.founder.product.newsdetail.LivingListItemDetailActivity;
import com.telvizo.founder.product.newsdetail.adapter.BaseHolder;
import com.telvizo.founder.product.newsdetail.bean.LivingResponse;
import com.telvizo.founder.product.newsdetail.bean.SeeLiving;
import com.telvizo.founder.product.newsdetail.presenter.LivingPresenter;
import com.telvizo.founder.product.newsdetail.view2.LivingDetailView;
import com.telvizo.founder.product.util.NetworkUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.widget.ListViewOfNews;
import com.telvizo.founder.product.widget.LoadMoreFooter;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class DetailLivingFragment extends BaseFragment implements LivingDetailView, ListViewOfNews.OnGetBottomListener, ListViewOfNews.LoadMoreListener {
    private HostCallback host;
    @Bind(R.id.see_detail_living_list)
    ListViewOfNews seeDetailLivingList;
    @Bind(R.id.empty)
    TextView empty;
    @Bind(R.id.md_pro_living_progressbar)
    MaterialProgressBar mdProLivingProgressbar;
    @Bind(R.id.newdata_btn)
    View newdataBtn;
    private LoadMoreFooter footerView;
    private BaseHolder adapter;

    private SeeLiving seeLiving;
    private int newsId;

    private ArrayList<LivingResponse.MainEntity> dataList = new ArrayList<>();

    /**
     * Zero-based page counter: refreshes reset it to 0 and onLoadMore increments it.
     */
    private int pageIndex = 0;
    private int asc = 0;
    /**
     * A page holding exactly this many items sets hasMore, so 20 items allow another load and 19
     * do not.
     */
    private int pageSize = 20;
    /**
     * fileId of the last item received, sent with pageIndex as the paging cursor; 0 starts from
     * the top.
     */
    private int lastFileId = 0;
    /**
     * Static, so it is shared by every instance and readable from other classes; readArguments
     * resets it and each non-empty page sets it to that page's first fileId.
     */
    public static int firstFileId = 0;

    /**
     * True only for the first load; it gates the full progress bar and, together with
     * isRefreshing, the banner fetch.
     */
    private boolean isShowingProgress = false;
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    private boolean hasMore = false;


    private SharedPreferences refreshPrefs;
    private LivingPresenter presenter;

    @Override
    protected void readArguments(Bundle arguments) {
        // Reset so the static value left by an earlier instance does not carry over.
        firstFileId = 0;
        seeLiving = (SeeLiving) arguments.getSerializable("seeLiving");
        // Assumes the hosting activity implements HostCallback; otherwise the cast throws
        // ClassCastException.
        host = (HostCallback) getActivity();
        newsId = arguments.getInt("newsid");
    }

    @Override
    protected void initPresenter() {

    }


    public BaseHolder getAdapter() {
        return adapter;
    }

    @Override
    public void showLoading() {
        // The full progress bar appears only on the first load, while every load shows the
        // footer's spinner; footerView is created in initViewsAndEvents, so this must not run
        // before it.
        if (isShowingProgress) {
            mdProLivingProgressbar.setVisibility(View.VISIBLE);
        }
        if (hasMore) {
            footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
        }
        footerView.setProgressVisibility(View.VISIBLE);
    }


    @Override
    public void hideLoading() {
        // The bound views may already be null after unbind, hence the check.
        if (isShowingProgress && mdProLivingProgressbar != null) {
            mdProLivingProgressbar.setVisibility(View.GONE);
        }
    }


    @Override
    public void showError(String errorMsg) {
        ToastUtil.showShortToast(context, errorMsg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.see_detail_living_list;
    }

    @Override
    public void showException(String message) {
        ToastUtil.showShortToast(context, message);
    }

    @Override
    public void showNetError() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViewsAndEvents() {
        if (readApp == null) {
            readApp = ReaderApplication.getInstance();
        }

        if (mdProLivingProgressbar != null) {
            mdProLivingProgressbar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
        }

        // seeLiving must be non-null here, and its fileId string is parsed as an int below, so a
        // non-numeric id throws NumberFormatException.
        presenter = new LivingPresenter(this, readApp, seeLiving.fileId, newsId);
        presenter.start();

        // Marks the coming request as the first load, so showLoading shows the full bar and
        // showLivingDetail fetches the banner.
        isRefreshing = false;
        isShowingProgress = true;

        refreshPrefs = context.getSharedPreferences("seeLastRefreshTime", Context.MODE_PRIVATE);

        if (seeDetailLivingList != null) {
            seeDetailLivingList.setDateByColumnId(Integer.parseInt(seeLiving.fileId));
            seeDetailLivingList.setonRefreshListener(this);
            seeDetailLivingList.setOnGetBottomListener(this);
        }
        // The footer is only built here; updateFooter attaches it once a full page arrives.
        footerView = new LoadMoreFooter(context);
        footerView.setTextView(context.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
        // The adapter is given dataList itself, so the later clear and addAll calls followed by
        // notifyDataSetChanged update what the list shows.
        adapter = new BaseHolder(context, dataList, readApp.uiConfig.getThemeColor());
        adapter.setItemClickListener(new BaseHolder.ItemClickListener() {

        });
        if (seeDetailLivingList != null) {
            seeDetailLivingList.setAdapter(adapter);
        }
        // The first request uses pageIndex 0, lastFileId 0 and asc 0.
        requestData();
    }

    @ Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @ Override
    public void showLivingDetail(LivingResponse livingResponse) {

        // A null response or an unbound list only ends the refresh and removes the footer.
        if (livingResponse != null && seeDetailLivingList != null) {
            seeDetailLivingList.setVisibility(View.VISIBLE);
            // The banner is fetched on the first load or a refresh, never for a load-more page.
            if (livingResponse.getMain() != null && (isRefreshing || isShowingProgress)) {
                String headBitmapUrl = null;
                // Any exception along the config chain leaves the URL null, so the banner is
                // skipped.
                try {
                    headBitmapUrl = livingResponse.getMain().getConfig().getAppBannerUrl();
                    livingResponse.getMain().getContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (headBitmapUrl != null && !headBitmapUrl.equals("")) {
                    // With wifiOnlyImages on, the banner loads only on Wi-Fi; otherwise it always
                    // loads.
                    if (readApp.connectionState.wifiOnlyImages) {
                        if (readApp.connectionState.isWifi) {
                            Glide.with(context)
                                    .load(headBitmapUrl)
                                    .asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap
                                                                            resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            // This is floating-point division: a 1000x400 image gives
                                            // 2.5, which is > 2, so it gets 3.0. A 700x400 image
                                            // gives 1.75 and gets 1.78.
                                            if ((float) resource.getWidth() / resource.getHeight() > 2) {
                                                // headerImage is a static field of the activity
                                                // class, so the bitmap and ratio go to whatever view
                                                // it currently holds.
                                                LivingListItemDetailActivity.headerImage.setRatio(3.0f);
                                            } else {
                                                LivingListItemDetailActivity.headerImage.setRatio(1.78f);
                                            }
                                            LivingListItemDetailActivity.headerImage.setImageBitmap(resource);
                                        }
                                    });
                        }
                    } else {
                        Glide.with(context)
                                .load(headBitmapUrl)
                                .asBitmap()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        if ((float) resource.getWidth() / resource.getHeight() > 2) {
                                            LivingListItemDetailActivity.headerImage.setRatio(3.0f);
                                        } else {
                                            LivingListItemDetailActivity.headerImage.setRatio(1.78f);
                                        }
                                        LivingListItemDetailActivity.headerImage.setImageBitmap(resource);
                                    }
                                });
                    }
                }
            }
            ArrayList<LivingResponse.MainEntity> modelList = livingResponse.getList();
            if (modelList != null && modelList.size() > 0) {
                // A refresh clears the old items so the new page replaces them; load-more pages
                // are appended.
                if (isRefreshing) {
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                }
                seeDetailLivingList.onRefreshComplete();
                // For example, 20 items give hasMore true and keep the footer, while 12 items give
                // false and remove it.
                hasMore = modelList.size() == pageSize;
                updateFooter(hasMore);
                dataList.addAll(livingResponse.getList());
                // The last item's fileId becomes the cursor for the next page, and the first
                // item's fileId is stored in the static field.
                lastFileId = livingResponse.getList().get(livingResponse.getList().size() - 1).getFileId();
                firstFileId = livingResponse.getList().get(0).getFileId();
                adapter.notifyDataSetChanged();
            } else {
                // An empty page ends the refresh and drops the footer but keeps the items already
                // shown, even during a refresh.
                seeDetailLivingList.onRefreshComplete();
                updateFooter(false);
            }
        } else {
            if (seeDetailLivingList != null) {
                seeDetailLivingList.onRefreshComplete();
            }
            updateFooter(false);
        }
    }

    @Override
    public void showNewDataButton() {
        if (newdataBtn != null) {
            newdataBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshList() {
        // Without a network, a short toast is shown and paging state is left untouched.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        pageIndex = 0;
        lastFileId = 0;
        // isShowingProgress is false, so only the footer spinner shows, but isRefreshing still
        // makes showLivingDetail clear the list and refetch the banner.
        isRefreshing = true;
        isShowingProgress = false;
        isLoadingMore = false;
        requestData();
    }

    @OnClick({R.id.newdata_btn})
    public void onClick(View v) {
        if (v.getId() == R.id.newdata_btn) {
            // Hides the button and scrolls to the top before reloading from page 0.
            newdataBtn.setVisibility(View.GONE);
            seeDetailLivingList.smoothScrollToPositionFromTop(0, 0);
            refreshList();
        }
    }

    @Override
    public void onRefresh() {
        refreshList();
    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        // Runs only after a full page; the next request uses the incremented pageIndex and the
        // lastFileId left by that page.
        if (hasMore) {
            isRefreshing = false;
            isShowingProgress = false;
            isLoadingMore = true;
            pageIndex++;
            requestData();
        }
    }

    private void updateFooter(boolean hasMore) {
        try {
            if (hasMore) {
                footerView.setTextView(context.getString(R.string.newslist_more_text));
                // Adds the footer only when the footer count is not 1, so a second full page does
                // not add it twice, assuming it is the list's only footer.
                if (seeDetailLivingList.getFooterViewsCount() != 1) {
                    seeDetailLivingList.addFooterView(footerView);
                }
            } else {
                seeDetailLivingList.removeFooterView(footerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void requestData() {
        // Sends the current page, cursor and the sort order last stored by setSortOrder.
        presenter.loadLivingPage(pageIndex, lastFileId, asc);
    }


    /**
     * Same reset as refreshList, without the network check, and it keeps the new asc for
     * later requests.
     */
    public void setSortOrder(int asc) {
        pageIndex = 0;
        lastFileId = 0;
        isRefreshing = true;
        isShowingProgress = false;
        isLoadingMore = false;
        this.asc = asc;
        // After the assignment the parameter and the field hold the same value, so the next page
        // requests keep this order.
        presenter.loadLivingPage(pageIndex, lastFileId, asc);
    }

    @Override
    public void onDestroy() {
        // The presenter is stopped before the base class tears the fragment down.
        presenter.stop();
        super.onDestroy();
    }

    /**
     * Declares no methods; readArguments only requires the host activity to implement it.
     */
    public interface HostCallback {
    }
}
