/*
 * Shows one leader's profile: a header with photo, name, description and duty, above a two-tab
 * pager holding a news list and a résumé text. readArguments restores the leader bean from saved
 * state, initView builds the tabs and the refresh handling from it, and bindLeaderInfo fills the
 * header. A pull-to-refresh asks LeaderDetailPresenter to reload by leaderId; onLeaderLoaded or
 * showError then ends the refresh and posts the details text over EventBus for the résumé tab. The
 * activity also binds MediaAudioService, listens for local audio-update broadcasts, and shows the
 * floating audio window through the overlay-permission flow; onDestroy releases the receiver, the
 * binding and the presenter.
 */
package com.telvizo.founder.product.politicalSituation.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.FileTypes;
import com.telvizo.founder.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.telvizo.founder.product.home.ui.newsFragments.NewsColumnListFragment;
import com.telvizo.founder.product.newsdetail.model.MediaAudioService;
import com.telvizo.founder.product.politicalSituation.presenter.LeaderDetailPresenter;
import com.telvizo.founder.product.politicalSituation.bean.PSEventBean;
import com.telvizo.founder.product.politicalSituation.bean.PSLeaderInfoBean;
import com.telvizo.founder.product.politicalSituation.view.LeaderDetailView;
import com.telvizo.founder.product.politicalSituation.fragment.PoliticalInfoFragment;
import com.telvizo.founder.product.util.DensityUtils;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.view.SubscribePagerTitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * 具体介绍
 */

public class PoliticalSituationArticleNewActivity extends BaseActivity implements ServiceConnection, LeaderDetailView {

    private ArrayList<HashMap<String, String>> hashItems = new ArrayList<>();
    /**
     * fragments and tabTitles are parallel lists: the title at index i labels the fragment at
     * index i. initView fills both in the same order, and the navigator adapter reads them by
     * position.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Set from the leader bean, and used as both this id and the parent id of the news tab.
     */
    private int columnId = 0;

    @Bind(R.id.tv_ps_detail_username)
    TextView tv_name;
    @Bind(R.id.tv_ps_detail_info)
    TextView tv_info;
    @Bind(R.id.tv_ps_detail_duty)
    TextView tv_duty;
    @Bind(R.id.img_ps_detail_photo)
    ImageView img_photo;
    @Bind(R.id.layout_ps_detail_indicator)
    LinearLayout layout_ps_detail_indicator;
    @Bind(R.id.ps_detail_indicator)
    MagicIndicator magicIndicator;
    @Bind(R.id.ps_detail_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.img_ps_detail_duty_icon)
    ImageView img_duty;
    @Bind(R.id.layout_ps_detail_duty)
    LinearLayout layout_ps_detail_duty;
    @Bind(R.id.appbar_layout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.refreshLayout_list_ps)
    SmartRefreshLayout smartRefreshLayout;


    @Bind(R.id.collapsingLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @Bind(R.id.main_layout)
    CoordinatorLayout main_layout;
    private NewsFragmentPagerAdapter pagerAdapter;
    private Column column, newsColumn;
    private String fullNodeName;
    private String parentColumnName;
    private int parentColumnId;
    private String duty;
    /**
     * Created in initView; the refresh listener checks it for null, and onDestroy detaches and
     * clears it.
     */
    private LeaderDetailPresenter presenter;
    /**
     * Only readArguments and onLeaderLoaded assign it; initView reads it without a null check.
     */
    private PSLeaderInfoBean leaderInfo;

    /**
     * Reacts to any non-null local broadcast by refreshing the player and the float window through
     * the binder. It does nothing until the audio service has connected.
     */
    public class DetailAudioReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && audioBinder != null) {
                audioBinder.updateAudio();
                audioBinder.updateFloatWindow();
            }
        }
    }

    private DetailAudioReceiver audioReceiver;
    private LocalBroadcastManager localBroadcastManager;

    @Override
    public boolean canSwipeBack(float x, float y) {
        return false;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_political_situation_article_new;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "政情";
    }

    /**
     * Binds the audio service, registers the audio receiver, and builds the news and résumé tabs
     * with the indicator and the pull-to-refresh.
     */
    @Override
    protected void initView() {
        // The first bind sets skipServiceCallback, so the connection it triggers only stores the
        // binder and neither shows the float window nor asks for permission.
        if (audioBinder == null) {
            bindService(new Intent(this, MediaAudioService.class), this, Context.BIND_AUTO_CREATE);
            audioBound = true;
            skipServiceCallback = true; // 跳过第一次服务连接回调的处理
        }
        // Any earlier receiver is unregistered before a new one is registered, so a repeated
        // initView never leaves two receivers on the same action.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        if (audioReceiver != null) {
            localBroadcastManager.unregisterReceiver(audioReceiver);
            audioReceiver = null;
        }
        if (audioReceiver == null) {
            audioReceiver = new DetailAudioReceiver();
            IntentFilter intentFilter = new IntentFilter("com.founder.audio.update.political");
            localBroadcastManager.registerReceiver(audioReceiver, intentFilter);
        }
        tintDutyIcon();
        //构造fragments tablayout titles

        columnId = leaderInfo.getColumnID();
        // leaderInfo must already be set by readArguments, because it is read here without a
        // null check. The column id serves as both this id and the parent id of the news list.
        NewsColumnListFragment newsColumnListFragment = new NewsColumnListFragment();
        // The news fragment reads its column from these arguments, with isPolitication set to 1,
        // plus a Column built from the leader's column id and name.
        Bundle bundle = new Bundle();
        bundle.putInt("thisAttID", columnId);
        bundle.putString("theParentColumnName", leaderInfo.getColumn());
        bundle.putInt("theParentColumnID", columnId);
        bundle.putInt("isPolitication", 1);
        newsColumn = new Column();
        newsColumn.setColumnId(columnId);
        newsColumn.setColumnName(leaderInfo.getColumn());
        newsColumn.setColumnStyle(101);
        newsColumn.setColumnType("4001");
        bundle.putSerializable("column", newsColumn);
        newsColumnListFragment.setArguments(bundle);
        fragments.add(newsColumnListFragment);

        // The second tab gets only the leader's details text as its introduction.
        Bundle bundle2 = new Bundle();
        PoliticalInfoFragment politicalInfoFragment = new PoliticalInfoFragment();
        bundle2.putString("introduction", leaderInfo.getDetails());
        politicalInfoFragment.setArguments(bundle2);
        fragments.add(politicalInfoFragment);
        // Titles are added in fragment order: index 0 is the news list and index 1 is the résumé.
        tabTitles.add("相关新闻");
        tabTitles.add("履历介绍");
        pagerAdapter = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        mViewPager.setAdapter(pagerAdapter);
        // Runs after the adapter is set because the indicator counts fragments and binds to
        // mViewPager.
        setupMagicIndicator();
        presenter = new LeaderDetailPresenter(mContext, readApp, this);
        smartRefreshLayout.setEnableRefresh(true);
        // A pull reloads by leaderId. The result comes back through onLeaderLoaded or showError,
        // and both of them call finishRefresh to stop the header.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (presenter != null) {
                    presenter.loadLeaderInfo(leaderId);
                }
            }
        });
        // Only pull-down refresh is used; loading more at the bottom is turned off.
        smartRefreshLayout.setEnableLoadmore(false);
        ClassicsHeader header = new ClassicsHeader(mContext);
        smartRefreshLayout.setRefreshHeader(header);
    }

    @Override
    protected void initData() {
        bindLeaderInfo();
    }

    /**
     * Fills the header from leaderInfo and does nothing while it is null. It is called on first
     * display and again after each successful reload.
     */
    private void bindLeaderInfo() {
        if (leaderInfo != null) {
            // Concatenating with "" turns a null value into the text "null". The same applies to
            // the name, description and duty below, so a null duty counts as non-empty and shows
            // the duty row.
            String imageUrl = leaderInfo.getIcon() + "";
            Glide.with(mContext)
                    .load(imageUrl)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.images_album_default_ps_leader1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(img_photo) {
                        // After the default bitmap is set, it is replaced with a drawable whose
                        // corners are rounded by 5dp, converted to pixels for this screen.
                        @Override
                        protected void setResource(Bitmap resource) {
                            super.setResource(resource);
                            RoundedBitmapDrawable roundedDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            roundedDrawable.setCornerRadius(DensityUtils.dip2px(mContext, 5.0F));
                            img_photo.setImageDrawable(roundedDrawable);
                        }
                    });
            // In gray mode the photo gets the shared gray color filter on top of the image.
            if (isGrayMode) {
                img_photo.setColorFilter(DrawableUtil.getColorFilter());
            }
            tv_name.setText(leaderInfo.getName() + "");
            String info = leaderInfo.getDescription() + "";
            if (!StringUtils2.isEmpty(info))
                tv_info.setText(info);
            else
                tv_info.setText("");
            duty = leaderInfo.getDuty() + "";
            // The duty row is hidden entirely when the duty text is empty, instead of showing a
            // blank label.
            if (!StringUtils2.isEmpty(duty)) {
                tv_duty.setText(duty);
                layout_ps_detail_duty.setVisibility(View.VISIBLE);
            } else
                layout_ps_detail_duty.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the tab strip. Adjust mode spreads the titles across the full width, and the count
     * follows fragments, so there are two tabs.
     */
    private void setupMagicIndicator() {
        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator =
                new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(this);
        commonNavigator.setAdjustMode(true);  // 自动调节大小
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int position) {
                // Normal and selected colors are the same, so only the indicator line marks the
                // current tab. Tapping a title switches the pager to that page.
                SubscribePagerTitleView simplePagerTitleView = new SubscribePagerTitleView(context);
                simplePagerTitleView.setText(tabTitles.get(position));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color_333));
                String color = readApp.uiConfig.getThemeColor();
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.text_color_333));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            // The line under the selected title spans the title's content width and takes the
            // theme color. Color.parseColor throws if the configured string is not a color.
            @Override
            public IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator =
                        new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                indicator.setMode(net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor(readApp.uiConfig.getThemeColor()));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        magicIndicator.setBackgroundColor(Color.WHITE);
        // Binding keeps the indicator in step with swipes on the pager as well as with taps on
        // titles.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    /**
     * Parses themeColor as a color string and applies it as a filter on the duty icon.
     */
    private void tintDutyIcon() {
        img_duty.setColorFilter(Color.parseColor(themeColor));
    }

    /**
     * Restores state only from savedInstanceState; when that is null, none of these fields change
     * and leaderInfo stays null.
     */
    @Override
    protected void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            parentColumnName = savedInstanceState.getString("parentColumnName", "");
            parentColumnId = savedInstanceState.getInt("parentColumnId", -1);
            column = (Column) savedInstanceState.getSerializable("column");
            String fullNodeNameStr = savedInstanceState.getString("fullNodeName");
            // An empty fullNodeName falls back to the parent column name.
            if (!StringUtils2.isEmpty(fullNodeNameStr))
                fullNodeName = fullNodeNameStr;
            else
                fullNodeName = parentColumnName;
            //获取传递过来的领导人信息
            leaderInfo = (PSLeaderInfoBean) savedInstanceState.getSerializable("leaderInfo");
            // The id, column id and details are copied out so that refresh and the EventBus posts
            // can use them without reading the bean.
            if (leaderInfo != null) {
                columnId = leaderInfo.getColumnID();
                leaderId = leaderInfo.getId();
                details = leaderInfo.getDetails();
            }
        }
    }


    /**
     * Stops the refresh, then reposts the details already held so the résumé tab keeps the last
     * known text, and shows the message as a toast.
     */
    @Override
    public void showError(String msg) {
        if (smartRefreshLayout != null)
            smartRefreshLayout.finishRefresh();
        //更新详情fragement内容
        org.greenrobot.eventbus.EventBus.getDefault().post(new PSEventBean(details));
        ToastUtil.show(mContext, msg + "");
    }

    /**
     * A null bean only ends the refresh. Otherwise the ids and details are replaced, the résumé
     * tab is updated through EventBus, and the header is rebound. The tabs are not rebuilt, so the
     * news tab keeps the column id it was created with.
     */
    @Override
    public void onLeaderLoaded(PSLeaderInfoBean bean) {
        if (smartRefreshLayout != null)
            smartRefreshLayout.finishRefresh();
        if (bean == null) {
            return;
        }
        leaderInfo = bean;
        columnId = leaderInfo.getColumnID();
        leaderId = leaderInfo.getId();
        details = leaderInfo.getDetails();
        //更新详情fragement内容
        org.greenrobot.eventbus.EventBus.getDefault().post(new PSEventBean(details));
        bindLeaderInfo();
    }

    /**
     * Only when the service is already connected and asks for the float window: ensureAudioService
     * then takes its connected branch, and the flag is cleared so the window is shown once per
     * request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //绑定音频播放service
        if (audioBinder != null && audioBinder.isNeedShowFloat()) {
            ensureAudioService();
            audioBinder.setNeedShowFloat(false);
        }
    }

    /**
     * Stores the binder and records in CacheManager that an activity created the service. Unless
     * this is the skipped first connection, it then shows the float window or runs the
     * overlay-permission flow.
     */
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        audioBinder = (MediaAudioService.AudioBinder) service;
        if (audioBinder != null) {
            //告诉缓存层是由activity建立的service
            CacheManager.getInstance(getApplicationContext()).put(FileTypes.audioServiceCreate, true);
        }
        if (!skipServiceCallback) {
            // Below Android M no overlay permission is checked at runtime, so the window is shown
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    if (audioBinder != null) {
                        audioBinder.showFloatWindow();
                    }
                } else {
                    String overlayPermission = CacheManager.getInstance(getApplicationContext()).getAsString(FileTypes.OVERLAY_PERMISSION_ASKED);
                    // A stored "1" means the settings screen was already opened once, as recorded
                    // by the 1002 result. The window is then hidden and a toast asks for the
                    // permission instead of opening settings again.
                    if (!StringUtils2.isEmpty(overlayPermission) && overlayPermission.equals("1")) {
                        //表示用户已经被设置成不再弹出提示了
                        if (audioBinder != null) {
                            audioBinder.hideFloatWindow();
                        }
                        ToastUtil.show(this, "请开启悬浮窗权限！");
                    } else {
                        // Opens this app's overlay-permission settings; the answer returns to
                        // onActivityResult with code 1002.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 1002);
                    }
                }
            } else {
                if (audioBinder != null) {
                    audioBinder.showFloatWindow();
                }
            }
        } else {
            // Only the first connection after initView is skipped; clearing the flag lets later
            // connections show the window.
            skipServiceCallback = false;
        }
    }

    /**
     * Drops the binder and resets the skip flag so the next connection shows the window.
     * audioBound stays true, so onDestroy still unbinds.
     */
    @Override
    public void onServiceDisconnected(ComponentName className) {
        audioBinder = null;
        skipServiceCallback = false;
    }

    /**
     * When no binder is held, it binds, and the float-window flow runs in onServiceConnected.
     * Otherwise it runs the same permission check and show-or-hide steps right away.
     */
    public void ensureAudioService() {
        if (audioBinder == null) {
            bindService(new Intent(this, MediaAudioService.class), this, Context.BIND_AUTO_CREATE);
            audioBound = true;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    if (audioBinder != null) {
                        audioBinder.showFloatWindow();
                    }
                } else {
                    String overlayPermission = CacheManager.getInstance(getApplicationContext()).getAsString(FileTypes.OVERLAY_PERMISSION_ASKED);
                    if (!StringUtils2.isEmpty(overlayPermission) && overlayPermission.equals("1")) {
                        //表示用户已经被设置成不再弹出提示了
                        if (audioBinder != null) {
                            audioBinder.hideFloatWindow();
                        }
                        ToastUtil.show(this, "请开启悬浮窗权限！");
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 1002);
                    }
                }
            } else {
                if (audioBinder != null) {
                    audioBinder.showFloatWindow();
                }
            }
        }
    }

    private MediaAudioService.AudioBinder audioBinder;
    private boolean overlayPermissionRequested = false;
    /**
     * True from the first bind in initView until the first onServiceConnected or a disconnect.
     */
    private boolean skipServiceCallback = false;
    /**
     * Set by every bindService call here, and cleared only by the unbind in onDestroy.
     */
    private boolean audioBound = false;
    /**
     * The id passed to the presenter on refresh; it stays 0 until a leader bean is read.
     */
    private int leaderId = 0;
    /**
     * Last known leader details, reposted to the résumé tab after every reload or error.
     */
    private String details = "";

    /**
     * Code 1001 retries ensureAudioService. Code 1002 returns from overlay settings: it stores "1"
     * so that settings are not opened again, then shows the window if permission is now granted
     * and toasts otherwise.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (overlayPermissionRequested) {
                overlayPermissionRequested = false;
            }
            ensureAudioService();
        } else if (requestCode == 1002) {
            CacheManager.getInstance(getApplicationContext()).put(FileTypes.OVERLAY_PERMISSION_ASKED, "1");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    if (audioBinder != null) {
                        audioBinder.showFloatWindow();
                    }
                } else {
                    ToastUtil.show(this, "请开启悬浮窗权限！");
                }
            } else {
                if (audioBinder != null) {
                    audioBinder.showFloatWindow();
                }
            }
        }
    }

    /**
     * Unregisters the receiver, unbinds the service if it was bound, and detaches the presenter,
     * so no callback reaches this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioReceiver != null) {
            localBroadcastManager.unregisterReceiver(audioReceiver);
            audioReceiver = null;
            localBroadcastManager = null;
        }
        // Unbinds whenever bindService was called, whether or not the service connected.
        if (audioBound) {
            unbindService(this);
            audioBound = false;
        }
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
