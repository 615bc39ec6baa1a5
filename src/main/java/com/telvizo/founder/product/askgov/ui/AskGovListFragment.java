/*
 * Shows a pull-to-refresh list of AskGovBean entries for one group and drives it through
 * AskGovListPresenter, which reports back through the AskGovView methods here. readArguments
 * stores the group id, the column and the display flags. initData creates the presenter with that
 * group id and starts it, and initViewsAndEvents wires up the title bar, the error panels, the ask
 * button and the theme. Presenter callbacks replace or extend the shared items list and push it to
 * one lazily created adapter, while setCurrentPage records the key sent with the next loadMore.
 * When the title bar is shown, a background ConfigTask downloads the app config, caches it and
 * turns its question groups into tabs that open AskGovActivity.
 */
package com.telvizo.founder.product.askgov.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.founder.mobile.common.InfoHelper;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.askgov.adapter.AskGovAdapter;
import com.telvizo.founder.product.askgov.bean.AskGovBean;
import com.telvizo.founder.product.askgov.presenter.AskGovListPresenter;
import com.telvizo.founder.product.askgov.view.AskGovView;
import com.telvizo.founder.product.base.NewsListBaseFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.memberCenter.api.IdCaptionPair;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.common.ArticleParser;
import com.telvizo.founder.product.util.BackgroundUtil;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.util.JsonValidator;
import com.telvizo.founder.product.util.DensityUtils;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.view.RoundBackChange;
import com.telvizo.founder.product.view.ThirdTabBarView;
import com.telvizo.founder.product.welcome.beans.QaConfBean;
import com.telvizo.founder.product.widget.ListViewOfNews;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AskGovListFragment extends NewsListBaseFragment implements AskGovView, NewsListBaseFragment.NewsListCallback {
    @Bind(R.id.title_bar_layout)
    RelativeLayout toolbarLayout;
    @Bind(R.id.tv_living_title)
    TextView toolbarTV;
    @Bind(R.id.third_column_bg)
    View thirdColumnLayout;
    @Bind(R.id.news_third_column)
    ThirdTabBarView thirdColumnBar;
    @Bind(R.id.newslist_fragment)
    ListViewOfNews listView;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar progressinner;
    @Bind(R.id.add_btn)
    FrameLayout askBtn;
    @Bind(R.id.ask_btn_back)
    RoundBackChange askBtnBackView;

    @Bind(R.id.layout_error)
    View layout_error;
    @Bind(R.id.layout_error2)
    View layout_error2;
    @Bind(R.id.error_text)
    TextView error_text;
    @Bind(R.id.btn_refresh)
    Button btn_refresh;
    @Bind(R.id.error_text2)
    TextView error_text2;
    @Bind(R.id.btn_refresh2)
    Button btn_refresh2;

    /**
     * One backing list shared with the adapter. createAdapter hands it over by reference,
     * showAskGovList clears and refills it, and appendAskGovList adds to its end. Its size is
     * passed to loadMore and to updateLoadMore.
     */
    private ArrayList<AskGovBean> items = new ArrayList<>();
    /**
     * The fileId of the last question the presenter reported through setCurrentPage; it is passed
     * back as lastFileId on the next loadMore.
     */
    private int pageNo;

    /**
     * Built by ConfigTask with one Column per configured group, holding the group's id and name.
     * It stays null until a config containing a "qa" object has been parsed.
     */
    private ArrayList<Column> columns;
    private boolean loadingMore = false;
    private Column column;
    /**
     * Filled from the downloaded config. It is null if the task has not finished, did not run
     * because the title bar is off, or hit a parse error. Either way it is passed as it stands to
     * AskGovSubmitActivity.
     */
    private QaConfBean qaConfig;

    /**
     * Stays 0 until readArguments runs; a missing "groupId" key also yields 0.
     */
    private int groupId = 0;
    private AskGovAdapter adapter;

    private AskGovListPresenter presenter;
    private CacheManager dataCache;
    private boolean firstLoad = true;
    private Activity hostActivity;
    /**
     * Read from "isShowTitleBar". Besides the title bar, it also decides whether ConfigTask runs
     * at all.
     */
    private boolean showTitleBar;//是否显示标题栏
    /**
     * readArguments overwrites this with the "add_btn" argument, which is null when the key is
     * absent. A null or empty value shows the ask button; any text hides it.
     */
    private String addBtnText = "";

    private String columnType;
    private String columnName;

    @Override
    protected int getLayoutId() {
        return R.layout.ask_gov_list_fragment;
    }


    @Override
    protected boolean isCacheEnabled() {
        return true;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }


    @Override
    protected void initData() {
        hostActivity = getActivity();
        dataCache = CacheManager.getInstance(context);
        // The presenter gets groupId once here, so it sees whatever value the field holds at this
        // moment, which is 0 if readArguments has not run. Later reload and loadMore calls pass
        // groupId again explicitly.
        presenter = new AskGovListPresenter(context, this, readApp, groupId);
        presenter.start();
    }

    @Override
    protected void readArguments(Bundle args) {
        // Missing keys fall back to the Bundle defaults of 0, null and false. A null column leaves
        // columnType and columnName null, which keeps the title bar hidden.
        this.groupId = args.getInt("groupId");
        this.addBtnText = args.getString("add_btn");
        this.showTitleBar = args.getBoolean("isShowTitleBar");
        this.column = (Column) args.getSerializable("column");
        if (column != null) {
            columnType = column.getColumnType();
            columnName = column.getColumnName();
        }
    }


    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // Registers this fragment as the list's NewsListCallback, so list gestures reach onRefresh
        // and onLoadMore here.
        initListView(listView, this);

        // The title bar appears only for a column whose type is "4003" and only when showTitleBar
        // is set; every other case hides it.
        if (!StringUtils.isBlank(columnType) && "4003".equals(columnType) && showTitleBar) {
            toolbarLayout.setVisibility(View.VISIBLE);
            toolbarTV.setText(columnName);
            toolbarTV.setTextColor(getResources().getColor(R.color.white));
            // topWhite == 1 selects the white style. Otherwise a configured theme colour, if
            // present, paints the bar.
            if (readApp != null && readApp.topWhite == 1) {
                //白色主题
                BackgroundUtil.applyWhiteStyle(context, toolbarLayout, toolbarTV);
            } else {
                if (readApp.uiConfig != null && !StringUtils.isBlank(readApp.uiConfig.getThemeColor())) {
                    toolbarLayout.setBackgroundColor(Color.parseColor(readApp.uiConfig.getThemeColor()));
                }
            }
            //背景设置
            if (readApp.uiConfig != null && !StringUtils.isBlank(readApp.uiConfig.getTopImage())) {
                toolbarTV.setTextColor(getResources().getColor(R.color.white));

                // The cast requires the title bar's parent to be a LinearLayout. The bar is
                // stretched to full width, and its height is set to the status-bar dimension plus
                // 50dp converted to pixels.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toolbarLayout.getLayoutParams();
                layoutParams.height = (int) context.getResources().getDimension(R.dimen.statusbar_view_height) + DensityUtils.dip2px(context, 50.0F);
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                toolbarLayout.setLayoutParams(layoutParams);
                if (!StringUtils.isBlank(readApp.uiConfig.getTopImage())) {
                    //从服务器取图片
                    BackgroundUtil.loadBackgroundImage((Activity) context, toolbarLayout, readApp.uiConfig.getTopImage());
                }
            }
        } else {
            toolbarLayout.setVisibility(View.GONE);
        }

        // Each retry button hides its own error panel, shows the spinner and reloads the same
        // group.
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_error.setVisibility(View.GONE);
                if (progressinner != null) {
                    progressinner.setVisibility(View.VISIBLE);
                }
                presenter.reload(groupId);
            }
        });
        btn_refresh2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_error2.setVisibility(View.GONE);
                if (progressinner != null) {
                    progressinner.setVisibility(View.VISIBLE);
                }
                presenter.reload(groupId);
            }
        });
        applyTheme();
        if (!showTitleBar) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            layoutParams.setMargins(0, 0, 0, DeviceUtil.dip2px(context, 108.0F));
        }
        // The ask button is visible only when no "add_btn" text was supplied.
        if (TextUtils.isEmpty(addBtnText)) {
            askBtn.setVisibility(View.VISIBLE);
        } else {
            askBtn.setVisibility(View.GONE);
        }

        askBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true ReaderApplication.isConnected flag opens AskGovSubmitActivity with the
                // current qaConfig, which may still be null, and the column. Otherwise the user is
                // sent to NewLoginActivity.
                if (ReaderApplication.isConnected) {
                    Intent intent = new Intent();
                    intent.setClass(hostActivity, AskGovSubmitActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("configSerializable", qaConfig);
                    bundle.putSerializable("column", column);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, NewLoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // ConfigTask runs only when the title bar is shown. executeOnExecutor does not exist
        // before HONEYCOMB, so older devices use plain execute. Newer ones use the shared thread
        // pool, so the task does not wait behind other AsyncTasks on the serial default executor.
        if (showTitleBar) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
                new ConfigTask().execute();
            } else {
                new ConfigTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Night mode darkens both error panels, their retry buttons and the group tab strip. Day mode
     * resets only the panels and the strip, and leaves the buttons' backgrounds as the layout set
     * them.
     */
    private void applyTheme() {
        if (isNight) {
            if (layout_error != null) {
                layout_error.setBackgroundColor(context.getResources().getColor(R.color.night_262626));
            }
            if (layout_error2 != null) {
                layout_error2.setBackgroundColor(context.getResources().getColor(R.color.night_262626));
            }
            if (btn_refresh != null) {
                btn_refresh.setBackgroundResource(R.drawable.bg_corner_inner_transparent_grag_night);
            }
            if (btn_refresh2 != null) {
                btn_refresh2.setBackgroundResource(R.drawable.bg_corner_inner_transparent_grag_night);
            }
            if (thirdColumnLayout != null) {
                thirdColumnLayout.setBackgroundColor(context.getResources().getColor(R.color.night_1E1E1E));
            }
        } else {
            if (layout_error != null) {
                layout_error.setBackgroundColor(context.getResources().getColor(R.color.card_bg_day));
            }
            if (layout_error2 != null) {
                layout_error2.setBackgroundColor(context.getResources().getColor(R.color.card_bg_day));
            }
            if (thirdColumnLayout != null) {
                thirdColumnLayout.setBackgroundColor(context.getResources().getColor(R.color.background));
            }
        }

        // Gray mode turns the ask button grey first. A configured theme colour is applied
        // afterwards and wins, and the same colour tints the progress bar. Color.parseColor throws
        // IllegalArgumentException on a malformed colour string.
        if (isGray) {
            askBtnBackView.setBackColor(Color.parseColor("#999999"));
        }
        if (readApp != null && readApp.uiConfig != null
                && !StringUtils2.isEmpty(readApp.uiConfig.getThemeColor())) {
            askBtnBackView.setBackColor(Color.parseColor(readApp.uiConfig.getThemeColor()));
        }
        if (progressinner != null && readApp != null && readApp.uiConfig != null
                && !StringUtils2.isEmpty(readApp.uiConfig.getThemeColor())) {
            progressinner.setProgressTintList(ColorStateList.valueOf(Color.parseColor(readApp.uiConfig.getThemeColor())));
        }

    }

    private void createAdapter() {
        // The adapter receives the items list itself, so later changes to items are what it draws
        // after a notify.
        adapter = new AskGovAdapter(context, getActivity(), items, column, false);
        listView.setAdapter(adapter);
    }

    /**
     * Called after every change to items. The first call builds the adapter; later calls pass the
     * same list again and request a redraw.
     */
    private void updateAdapter() {
        if (adapter != null) {
            adapter.setData(items);
            adapter.notifyDataSetChanged();
        } else {
            createAdapter();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showError(String errorMsg) {
    }

    @Override
    public void showException(String exceptionMsg) {
    }

    @Override
    public void showLoading() {
        if (progressinner != null) {
            progressinner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (progressinner != null) {
            progressinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        loadingMore = true;
        presenter.reload(groupId);
    }

    @Override
    public void onLoadMore() {
        // Paging asks for the page after the last one, passing the last question's fileId (the
        // item count is ignored). When offline, the footer is closed at once and no request is sent.
        if (InfoHelper.checkNetWork(context)) {
            presenter.loadMore(items.size(), groupId, pageNo);
        } else {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void showAskGovList(ArrayList<AskGovBean> askGovList) {
        items.clear();
        items.addAll(askGovList);
        updateAdapter();
        isFirstLoad = false;
        progressinner.setVisibility(View.GONE);
        listView.onRefreshComplete();
    }

    @Override
    public void appendAskGovList(ArrayList<AskGovBean> askGovList) {
        if (askGovList != null && askGovList.size() > 0) {
            items.addAll(askGovList);
            updateAdapter();
        }
        listView.onRefreshComplete();
    }

    @Override
    public void setCurrentPage(int page) {
        pageNo = page;
    }

    @Override
    public void setLoadingState(boolean refreshing, boolean loadingMore) {

    }

    @Override
    public void showHasMore(boolean hasMore) {
        updateLoadMore(hasMore, items.size());
    }

    @Override
    public void setLoadMoreVisible(boolean visible) {
        if (visible) {
            layout_error2.setVisibility(View.GONE);
            layout_error.setVisibility(View.VISIBLE);
            error_text.setText("抱歉,暂无问政内容可显示...");
        } else {
            layout_error.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyView(boolean emptyVisible) {
        if (emptyVisible) {
            layout_error.setVisibility(View.GONE);
            layout_error2.setVisibility(View.VISIBLE);
            error_text2.setText("抱歉,暂无问政内容可显示...");
        } else {
            layout_error2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    /**
     * Downloads the app config off the main thread, then parses it in onPostExecute on the main
     * thread, where fields and views can be touched.
     */
    private class ConfigTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            return fetchConfig(params);
        }

        @Override
        protected void onPostExecute(String s) {
            parseConfig(s);
        }

        protected String fetchConfig(Void... args) {
            // The URL is the configured API address followed by getConfig, with the app id as the
            // appID query parameter.
            return ArticleParser.getContent(readApp.apiAddress + "getConfig?appID=" + ReaderApplication.appId);
        }

        protected void parseConfig(String json) {
            // A null or empty response does nothing, which keeps any earlier qaConfig and columns.
            if (!StringUtils2.isEmpty(json)) {
                //解析数据
                if (JsonValidator.isValid(json)) {
                    // Only well-formed JSON is cached, under a key built from the site id.
                    dataCache.put("getCats_QA_siteID_" + ReaderApplication.siteId, json);
                }
                ResultBean bean = ResultBean.objectFromData(json);
                if (bean != null && bean.getData() != null) {
                    // qaConfig is cleared before parsing. A response without a "qa" object, or
                    // with bad JSON, therefore leaves it null, while columns keep their previous
                    // value.
                    qaConfig = null;
                    try {
                        JSONObject object = new JSONObject(bean.getData().toString()).optJSONObject("qa");
                        if (object != null) {
                            qaConfig = JsonParser.parseQaConfig(object.toString());
                            columns = new ArrayList<>();
                            if (qaConfig != null) {
                                // One tab per configured group, in config order. For example,
                                // groups A (id 3) and B (id 7) give two Columns carrying 3/A and
                                // 7/B.
                                for (int i = 0; i < qaConfig.getGroups().size(); i++) {
                                    Column column = new Column();
                                    column.setColumnId(qaConfig.getGroups().get(i).getGroupId());
                                    column.setColumnName(qaConfig.getGroups().get(i).getGroupName());
                                    columns.add(column);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The tab strip is refreshed whenever a non-empty response arrived, even if
                // parsing produced no columns.
                if (showTitleBar) {
                    updateThirdColumnBar();
                }
            }
        }
    }


    private void updateThirdColumnBar() {
        // The strip is shown only when there is at least one group and the application-level
        // readApp.qaConfig, not the one parsed in ConfigTask, has groupDisplay 1.
        if (columns != null && columns.size() > 0 && readApp.qaConfig.getGroupDisplay() == 1) {
            thirdColumnLayout.setVisibility(View.VISIBLE);
            thirdColumnBar.bindColumns(context, columns, true, 0, new BaseActivity.OnIndexChangedListener() {
                @Override
                public void onIndexChanged(int currentIndex) {
                    // Selecting a tab opens AskGovActivity for that group by id and name, carrying
                    // this fragment's column. A tab with a null name does nothing.
                    int id = columns.get(currentIndex).getColumnId();
                    String name = columns.get(currentIndex).getColumnName();
                    if (name != null) {
                        Intent intent = new Intent();
                        intent.setClass(context, AskGovActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("groupId", id);
                        bundle.putString("groupName", name);
                        bundle.putSerializable("column", column);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        } else {
            thirdColumnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * EventBus delivers IdCaptionPair events on the main thread. Only id 2 triggers a redraw, and
     * only once the adapter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAdapter(IdCaptionPair pair) {
        if (pair.id == 2 && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
