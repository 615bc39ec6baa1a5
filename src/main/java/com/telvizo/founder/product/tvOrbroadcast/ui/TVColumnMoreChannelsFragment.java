/*
 * Shows the TV or radio channels of one column as a refreshable list, with an error layout that
 * has a retry button. readArguments takes the Column from the bundle and derives the title, the
 * styling inputs and loadType. initViewsAndEvents applies the theme and attaches an adapter over
 * the channels list, and loadData creates the presenter and makes the first request. The presenter
 * answers through onChannelsLoaded or onLoadFailed, which switch between the list and the error
 * layout. Pull-to-refresh and the retry button issue the same loadChannels call, and the
 * refreshing flag keeps pull refreshes from overlapping.
 */
package com.telvizo.founder.product.tvOrbroadcast.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.NewsListBaseFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.digital.util.ClickFilter;
import com.telvizo.founder.product.tvOrbroadcast.adapter.TvChannelAdapter;
import com.telvizo.founder.product.tvOrbroadcast.presenter.TvChannelListPresenter;
import com.telvizo.founder.product.tvOrbroadcast.bean.TVChannelListBean;
import com.telvizo.founder.product.tvOrbroadcast.view.TvChannelListView;
import com.telvizo.founder.product.util.BackgroundUtil;
import com.telvizo.founder.product.util.DensityUtils;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class TVColumnMoreChannelsFragment extends NewsListBaseFragment implements View.OnClickListener,NewsListBaseFragment.NewsListCallback,TvChannelListView{

    private TvChannelListPresenter channelPresenter;
    @Bind(R.id.listview_tv_morechannel)
    ListViewOfNews listChannels;
    private TvChannelAdapter channelAdapter;
    @Bind(R.id.layout_tv_error)
    LinearLayout layout_error;
    @Bind(R.id.btn_tv_refresh)
    Button btn_refresh;
    @Bind(R.id.image_eorror_nodata)
    ImageView image_eorror_nodata;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar progressBar;
    /**
     * Set true only when onRefresh actually sends a request, and cleared by both load callbacks;
     * while it is true, further pull refreshes are ignored.
     */
    private boolean refreshing = false;
    /**
     * Backs the adapter and is replaced by the loaded list. The retry timer reads its size to
     * decide whether to show the list or the error layout.
     */
    private List<TVChannelListBean.ChannelsBean> channels = new ArrayList<>();
    /**
     * Non-null while a retry timer is pending. onClick will not start a second timer while it is
     * set, and onPause cancels and clears it.
     */
    private Timer timer = null;
    //频道列表加载类型：0 电视（栏目样式 228），1 其他（广播）
    private int loadType = 0;
    /**
     * Replaced in readArguments by the column's casNames and passed to the adapter.
     */
    private String columnName = "电视栏目";
    private Column column;
    private String columnType;
    /**
     * Only the value 228 matters: it selects the TV default title and loadType 0, and any other
     * value selects radio.
     */
    private int columnStyleIndex;
    @Bind(R.id.tv_living_title) TextView titleView;
    @Bind(R.id.layout_tv_bg) LinearLayout layout_tv_bg;
    @Bind(R.id.title_bar_layout) RelativeLayout tool_bar_layout;

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    /**
     * The presenter is first created here. Until loadData has run, onRefresh() and the retry button
     * skip reloading because they check for a null presenter.
     */
    @Override
    protected void loadData() {
        if ( progressBar != null ) progressBar.setVisibility(View.VISIBLE);
        channelPresenter = new TvChannelListPresenter(getActivity(), this);
        // loadType is 0 for style 228 and 1 for anything else, as set in readArguments.
        channelPresenter.loadChannels(readApp.siteId, loadType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view  = inflater.inflate(getLayoutId(), container, false);
        // Fills the @Bind fields from the inflated view through
        // TVColumnMoreChannelsFragment$$ViewBinder.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view fields are nulled here. The presenter is then detached and dropped, so later
        // onRefresh or retry calls find no presenter and send no request.
        ButterKnife.unbind(this);
        if (channelPresenter != null) {
            channelPresenter.detachView();
            channelPresenter = null;
        }
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        updateTheme();
        // Passes this fragment as the list's callback so that pull-to-refresh reaches onRefresh.
        initListView(listChannels, this);
        // The adapter starts with the same list instance as channels; a successful load hands it
        // the new list through setChannels.
        channelAdapter = new TvChannelAdapter(getActivity(), readApp, channels,columnName);
        listChannels.setAdapter(channelAdapter);
        listChannels.setHeaderDividersEnabled(false);
        listChannels.setDividerHeight(0);
    }

    public void updateTheme() {
        // The night colours are applied only when isNight is set; otherwise the layout defaults
        // remain.
        if (isNight) {
            layout_tv_bg.setBackgroundColor(context.getResources().getColor(R.color.night_262626));
            if (layout_error != null) layout_error.setBackgroundColor(context.getResources().getColor(R.color.night_262626));
            if (btn_refresh != null) btn_refresh.setBackgroundResource(R.drawable.bg_corner_inner_transparent_grag_night);
            if (image_eorror_nodata != null) image_eorror_nodata.setBackgroundResource(R.drawable.no_data_error_night);
        }

        // The title bar is shown only for column type "4003". The title is the column's casNames
        // when it is non-blank, otherwise a fixed TV or radio title chosen by whether
        // columnStyleIndex is 228.
        if (!StringUtils.isBlank(columnType) && "4003".equals(columnType)) {
            tool_bar_layout.setVisibility(View.VISIBLE);
            titleView.setTextColor(getResources().getColor(R.color.white));
            if (column != null && !StringUtils.isBlank(column.getCasNames())) {
                titleView.setText(column.getCasNames());
            } else {
                if (columnStyleIndex == 228) {
                    titleView.setText("看电视");
                } else {
                    titleView.setText("听广播");
                }
            }
            // A titleBarStyle of 1 takes the white style. Otherwise a non-blank theme colour
            // string is applied, and Color.parseColor throws IllegalArgumentException if that
            // string cannot be parsed.
            if (readApp != null && readApp.titleBarStyle == 1) {//白色
                BackgroundUtil.applyWhiteStyle(context, tool_bar_layout, titleView);
            } else if (readApp.uiConfig != null && !StringUtils.isBlank(readApp.uiConfig.getThemeColor())) {
                tool_bar_layout.setBackgroundColor(Color.parseColor(readApp.uiConfig.getThemeColor()));
            }

            if (readApp.uiConfig != null && !StringUtils.isBlank(readApp.uiConfig.getTopImage())) {
                titleView.setTextColor(getResources().getColor(R.color.white));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tool_bar_layout.getLayoutParams();
                // The bar is made tall enough for the status bar plus the 50 dp toolbar, so the
                // top image can reach under the status bar.
                layoutParams.height = (int)context.getResources().getDimension(R.dimen.statusbar_view_height) + DensityUtils.dipToPx(context, 50.0F);
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                tool_bar_layout.setLayoutParams(layoutParams);
                if (!StringUtils.isBlank(readApp.uiConfig.getTopImage())) { //设置顶部栏的背景图片
                    BackgroundUtil.loadBackgroundImage((Activity)context, tool_bar_layout, readApp.uiConfig.getTopImage());
                }
            }
        } else {
            tool_bar_layout.setVisibility(View.GONE);
        }

        // Tints the progress bar with the base class's themeColor, whether or not the title bar is
        // shown.
        if ( progressBar != null ) progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
    }

    @Override
    public void onRefresh() {
        // A pull refresh is dropped while an earlier one is still waiting for its callback.
        if (!refreshing) {
            if (listChannels != null) {
                listChannels.setSelectionAfterHeaderView();
                listChannels.smoothScrollToPosition(0);
                listChannels.startRefresh();
            }
            if (channelPresenter!=null){
                refreshing = true;
                channelPresenter.loadChannels(readApp.siteId, loadType);
            } else if (listChannels != null) {
                listChannels.onRefreshComplete();
            }
        }
    }


    @Override
    public void onChannelsLoaded(TVChannelListBean list) {
        refreshing = false;
        if ( progressBar != null ) progressBar.setVisibility(View.GONE);
        if (listChannels != null) listChannels.onRefreshComplete();
        // A null bean, null channels or an empty list all lead to the error layout. The previous
        // channels stay in the field, so a later retry timer still finds them.
        if (list != null && list.getChannels() != null && list.getChannels().size() > 0) {
            layout_error.setVisibility(View.GONE);
            if (listChannels != null) listChannels.setVisibility(View.VISIBLE);
            channels = list.getChannels();
            channelAdapter.setChannels(channels);
        } else {
            layout_error.setVisibility(View.VISIBLE);
            if (listChannels != null) listChannels.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFailed(String msg) {
        refreshing = false;
        // The concatenation turns a null message into the text "null" instead of passing null to
        // the toast.
        ToastUtil.showShortToast(context, "" + msg);
        layout_error.setVisibility(View.VISIBLE);
        listChannels.setVisibility(View.GONE);
        if ( progressBar != null ) progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here stops a pending retry timer from touching views after the fragment
        // leaves the foreground.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @OnClick(R.id.btn_tv_refresh)
    @Override public void onClick(View view) {
        // The spinner and list are shown before either branch runs, so the error layout disappears
        // even before any response arrives.
        if (view.getId() == R.id.btn_tv_refresh){
            if ( progressBar != null ) progressBar.setVisibility(View.VISIBLE);
            layout_error.setVisibility(View.GONE);
            listChannels.setVisibility(View.VISIBLE);
            // When ClickFilter reports a double click, nothing is reloaded. After 200 ms a timer
            // restores the list if channels already has items, or the error layout if it does not.
            if (ClickFilter.isDoubleClick()) {
                if (timer != null) return;
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override public void run() {
                        // The timer repeats every 1000 ms. Once the UI-thread block has cancelled
                        // it and cleared the field, any later tick returns here.
                        if (timer == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override public void run() {
                                if (channels != null && channels.size() > 0) {
                                    if ( progressBar != null ) progressBar.setVisibility(View.GONE);
                                    layout_error.setVisibility(View.GONE);
                                    listChannels.setVisibility(View.VISIBLE);
                                } else {
                                    if ( progressBar != null ) progressBar.setVisibility(View.GONE);
                                    layout_error.setVisibility(View.VISIBLE);
                                    listChannels.setVisibility(View.GONE);
                                }
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                            }
                        });
                    }
                }, 200, 1000);
            } else {
                // A single click reloads through the presenter. The callbacks then hide the
                // spinner and pick the list or the error layout.
                if (channelPresenter!=null){
                    channelPresenter.loadChannels(readApp.siteId, loadType);
                }
            }
        }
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
    protected void readArguments(Bundle bunlde) {
        // The Column must be stored as a Serializable under the key "Coloum". If it is absent,
        // getSerializable returns null and the next line throws NullPointerException.
        column = (Column) bunlde.getSerializable("Coloum");
        columnType = column.getColumnType();
        columnStyleIndex = column.getColumnStyleIndex();
        columnName = column.getCasNames();
        // Style 228 loads TV channels (loadType 0); every other style loads radio (loadType 1).
        if (column.getColumnStyleIndex() == 228) {//看电视
            loadType = 0;
        } else {
            loadType = 1;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_tv_more_channels;
    }

    /**
     * Refresh is on so that pull-to-refresh reaches onRefresh.
     */
    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

}
