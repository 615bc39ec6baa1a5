/*
 * Hosts one column's content fragment in a full-screen layout and adapts the title bar, back
 * handling and window flags to that fragment's type. The Column arrives in the launch bundle,
 * initView reads it, and attachContentFragment creates or recovers the fragment and gives it that
 * same bundle with extra keys. A TV channel fragment reports orientation switches through a
 * callback that sets screenState, which decides whether back presses are handled here. The
 * activity also binds MediaAudioService to show a floating playback window gated by the overlay
 * permission, pauses audio on a local broadcast, and on restart reports leaving a live room
 * announced earlier by an EventBus message.
 */
package com.telvizo.founder.product.home.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.askgov.ui.AskGovListFragment;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.FileTypes;
import com.telvizo.founder.product.home.ui.newsFragments.NewsWebViewFragment;
import com.telvizo.founder.product.home.ui.newsFragments.TabViewPagerFargment;
import com.telvizo.founder.product.memberCenter.ui.fragments.MyReadRecordListFragment;
import com.telvizo.founder.product.newsdetail.bean.LivingMessageEvent;
import com.telvizo.founder.product.newsdetail.model.MediaAudioService;
import com.telvizo.founder.product.newsdetail.presenter.NewsDetailPresenter;
import com.telvizo.founder.product.tvOrbroadcast.ui.TVColumnChannelDetailH5Fragment;
import com.telvizo.founder.product.util.ColumnUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.widget.TypefaceTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColumnFragmentActivity extends BaseActivity implements ServiceConnection {

    @Bind(R.id.tv_home_title)
    TextView tvHomeTitle;
    @Bind(R.id.title_submit)
    TextView rightBtn;
    @Bind(R.id.title_bar_layout)
    RelativeLayout title_bar_layout;
    @Bind(R.id.my_delete)
    ImageView my_delete;
    @Bind(R.id.my_delete_quxiao)
    TextView my_delete_quxiao;
    @Bind(R.id.delete_split)
    View deleteSplitView;
    @Bind(R.id.delete_bottom)
    LinearLayout deleteBottomLayout;
    @Bind(R.id.delete_all_textview)
    TextView delete_all_textview;
    @Bind(R.id.delete_textview)
    TextView delete_textview;
    @Bind(R.id.img_right_submit)
    TypefaceTextView img_right_submit;

    @Bind(R.id.bt_fragment_left1)
    ImageView bt_fragment_left_tv;
    @Bind(R.id.tv_home_title1)
    TextView tv_home_title_tv;

    @Bind(R.id.layout_tvbroadcast)
    RelativeLayout layout_tvbroadcast;

    /**
     * Set only in initView, and dereferenced by initView, attachContentFragment and canSwipeBack,
     * so those rely on the bundle holding a Column under "column".
     */
    private Column column;
    /**
     * The fragment in fl_member_center_container, recovered or newly created; its runtime type
     * drives the title bar, delete controls, back handling and orientation handling.
     */
    private Fragment currentFragment;
    private FragmentManager fragmentManager;
    private Bundle argumentsBundle = null; //参数
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; every use checks it
     * first.
     */
    private MediaAudioService.AudioBinder mediaService;
    /**
     * Tracks a successful bindService call separately from the connection, so onDestroy unbinds
     * even if no connection ever arrived.
     */
    private boolean serviceBound = false;
    private LocalBroadcastManager localBroadcastManager;
    private ColumnFragmentActivity.DetailAudioReceiver audioReceiver;
    private boolean overlayPending = false;
    /**
     * When true, the next onServiceConnected skips the floating-window handling once and resets
     * the flag.
     */
    private boolean skipNextConnect = false;
    /**
     * Filled by getLiveData and consumed in onRestart, which calls exitLive with this id while the
     * pending flag is set.
     */
    private int liveId;
    private boolean liveMessagePending = false;

    /**
     * 存储参数
     *
     * @param args
     */
    @Override
    protected void readArguments(Bundle args) {
        // Must be set before initView, which reads "column" from this bundle.
        argumentsBundle = args;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }


    @Override
    protected void initListeners() {
        // EventBus rejects registering the same subscriber twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Any previous receiver is unregistered first, so repeated calls leave exactly one
        // receiver registered with the local broadcast manager.
        if (audioReceiver != null) {
            localBroadcastManager.unregisterReceiver(audioReceiver);
            audioReceiver = null;
        }
        if (audioReceiver == null) {
            audioReceiver = new ColumnFragmentActivity.DetailAudioReceiver();
            localBroadcastManager.registerReceiver(audioReceiver, new IntentFilter("com.founder.audio.update.history"));
        }
    }

    /**
     * 标题
     */
    @Override
    protected String getTitleText() {
        return "个人中心";
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    /*
    ** 初始化页面
    */
    @Override
    protected void initView() {
        // The column must be read before attachContentFragment, which builds the fragment from it
        // and copies its id and name into the arguments.
        column = (Column) argumentsBundle.getSerializable("column");

        fragmentManager = getSupportFragmentManager();


        // Runs before the checks below because they inspect currentFragment's type.
        attachContentFragment();

        if (column.getColumnStyleIndex() == 229 || column.getColumnStyleIndex() == 228) {  //特殊处理直播间需求，隐藏标题栏
            hideTitleBar();
            // These pages show the layout_tvbroadcast header, with the column name in
            // tv_home_title_tv, instead of the normal title bar.
            layout_tvbroadcast.setVisibility(View.VISIBLE);
            tv_home_title_tv.setText(column.getColumnName());
        } else {
            // Tab pager fragments lose the title bar; every other fragment type gets the column
            // name and theme color.
            if (isNotTabPage()) {
                showColumnTitle();
            } else {
                hideTitleBar();
            }
        }

        my_delete.setVisibility(View.GONE);
        // Only the read-record list gets the delete icon; it is handed the six delete-related
        // views to drive them itself.
        if (currentFragment instanceof MyReadRecordListFragment) {
            my_delete.setVisibility(View.VISIBLE);
            ((MyReadRecordListFragment) currentFragment).bindViews(my_delete, my_delete_quxiao, deleteSplitView, deleteBottomLayout, delete_all_textview, delete_textview);
        }

        bt_fragment_left_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In landscape (screenState 1) the header's back arrow does nothing.
                if (screenState == 0) {
                    onBackPressed();
                }
            }
        });
    }


    /**
     * 手机返回键监听
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // In landscape the back key falls through to super.onKeyDown instead of closing the
            // page.
            if (screenState == 0) {
                onBackPressed();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 隐藏标题栏
     */
    private void hideTitleBar() {
        title_bar_layout.setVisibility(View.GONE);

    }

    private boolean isNotTabPage() {
        // True for every fragment that is not a TabViewPagerFargment, including a null fragment.
        return !(currentFragment instanceof TabViewPagerFargment);
    }


    private void showColumnTitle() {
        tvHomeTitle.setText(column.getColumnName());
        applyTitleColor();
    }

    private void applyTitleColor() {
        // An unparsable themeColor makes Color.parseColor throw IllegalArgumentException.
        int color = Color.parseColor(themeColor);

        // Both right-side controls get the same parsed theme color.
        rightBtn.setTextColor(color);
        img_right_submit.setTextColor(color);
    }


    public View showRightButton() {
        // Returns the now visible button for the caller to configure.
        rightBtn.setVisibility(View.VISIBLE);
        return rightBtn;
    }


    /**
     * 创建并添加栏目内容(Fragment)
     */
    private void attachContentFragment() {
        // After the activity is recreated the FragmentManager restores the fragment into the
        // container, so a new one is created and added only when the container is empty, which
        // avoids stacking a second copy.
        currentFragment = fragmentManager.findFragmentById(
                R.id.fl_member_center_container
        );

        if (currentFragment == null) {
            currentFragment = ColumnUtil.createColumnFragment(column, null);

            // This is the activity's own bundle, not a copy, so every key written below also lands
            // in argumentsBundle.
            Bundle args = argumentsBundle;

            /*问政列表需要传递的参数*/
            if (currentFragment instanceof AskGovListFragment) {
                args.putBoolean("isShowTitleBar", true);
            }

            // The column id goes under both "thisAttID" and "theParentColumnID", and the Column
            // itself under both "Coloum" and "column".
            args.putInt("thisAttID", column.getColumnId());
            args.putString("theParentColumnName", column.getColumnName());
            args.putInt("theParentColumnID", column.getColumnId());
            args.putSerializable("Coloum", column);
            args.putSerializable("column", column);

            currentFragment.setArguments(args);

            if (currentFragment != null) {
                // commit() is applied asynchronously, but currentFragment is already assigned, so
                // initView's type checks work right away.
                fragmentManager.beginTransaction().add(
                        R.id.fl_member_center_container,
                        currentFragment).commit();
            }
        }

        // This sits outside the creation branch, so a restored TV fragment also gets the
        // orientation listener again after recreation.
        if (currentFragment != null && currentFragment instanceof TVColumnChannelDetailH5Fragment) {
            ((TVColumnChannelDetailH5Fragment) currentFragment).setTvScreenOrienation(new TVColumnChannelDetailH5Fragment.OrientationListener() {
                @Override
                public void toHengPing() {
                    // Landscape sets screenState to 1, which disables the back arrow and the
                    // back-key handling here, and hides both headers.
                    screenState = 1;
                    if (layout_tvbroadcast != null) {
                        layout_tvbroadcast.setVisibility(View.GONE);
                    }

                    hideTitleBar();
                }

                @Override
                public void toShuPing() {
                    screenState = 0;
                    if (title_bar_layout != null) {
                        // The cast requires title_bar_layout's parent to be a LinearLayout,
                        // otherwise it throws ClassCastException; the bar is collapsed to 0x0 as
                        // well as hidden.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) title_bar_layout.getLayoutParams();
                        params.width = 0;
                        params.height = 0;
                        title_bar_layout.setLayoutParams(params);
                        title_bar_layout.setVisibility(View.GONE);
                    }

                    if (layout_tvbroadcast != null) {
                        layout_tvbroadcast.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }

    /**
     * The Column goes under "column", the key initView reads.
     */
    public static void launch(Context context, Column column) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("column", column);

        intent.putExtras(bundle);
        intent.setClass(context, ColumnFragmentActivity.class);
        context.startActivity(intent);
    }

    public static void launchWithStyle(Context context, int style, String title) {
        // For example, a style of 12 and a title of "News" give a Column whose style string is
        // "12" and whose name is "News", with all other fields left at their defaults.
        Column column = new Column();
        column.setColumnStyle(style + "");
        column.setColumnName(title);

        launch(context, column);
    }

    /**
     * 是否可以侧滑 销毁当前页面
     *
     * @param downX
     * @param downY
     * @return
     */
    @Override
    public boolean canSwipeBack(float downX, float downY) {
        // Swipe-back is disabled only for these two style indexes; every other column allows it.
        if (column.getColumnStyleIndex() == 301 || column.getColumnStyleIndex() == 1000001) {
            return false;

        }

        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only TV channel pages react to rotation; other fragments keep the window as it is.
        if (currentFragment != null && currentFragment instanceof TVColumnChannelDetailH5Fragment) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                hideTitleBar();
                // FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so the opposite flag is
                // cleared before the new one is added, both here and in the portrait branch.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The bar comes back only for non-tab pages, matching initView.
                if (title_bar_layout != null && isNotTabPage()) {
                    title_bar_layout.setVisibility(View.VISIBLE);
                }

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home button follows the back path for web fragments and otherwise
                // finishes; either way the item is consumed.
                if (currentFragment != null && currentFragment instanceof NewsWebViewFragment) {
                    ((NewsWebViewFragment) currentFragment).handleBackPressed(this);
                } else {
                    finish();
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        if (currentFragment != null && currentFragment instanceof NewsWebViewFragment) {
            ((NewsWebViewFragment) currentFragment).handleBackPressed(this);
        } else {
            // The TV fragment's video is stopped before finishing, so playback does not outlive
            // the page.
            if (currentFragment != null && currentFragment instanceof TVColumnChannelDetailH5Fragment) {
                ((TVColumnChannelDetailH5Fragment) currentFragment).setStopVideo();
            }

            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs only when a connected service is already playing, so ensureMediaService takes its
        // connected branch and re-checks the overlay permission before background play is turned
        // off.
        if (mediaService != null && mediaService.isPlaying()) {
            ensureMediaService();

            mediaService.setBackgroundPlay(false);
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast requires the service to return a MediaAudioService.AudioBinder.
        mediaService = (MediaAudioService.AudioBinder) iBinder;

        if (mediaService != null) {
            CacheManager.getInstance(getApplicationContext()).put(FileTypes.audioServiceCreate, true);
        }

        if (!skipNextConnect) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//*****ANDROID6.0以上版本处理方式*****

                // Granted permission shows the window. When it is denied, a cached "1" (asked
                // before) pauses the window and shows a toast; otherwise system settings open with
                // request code 1002. The first denial therefore opens settings, and
                // onActivityResult stores "1", so later denials only show the toast.
                if (Settings.canDrawOverlays(this)) {
                    if (mediaService != null) {
                        mediaService.showFloatingWindow();
                    }
                } else {
                    String value = CacheManager.getInstance(getApplicationContext()).get(FileTypes.OVERLAY_PERMISSION_ASKED);

                    if (!StringUtils2.isEmpty(value) && value.equals("1")) {
                        if (mediaService != null) {
                            mediaService.pauseFloatingWindow();
                        }

                        ToastUtil.showShortToast(this, "请开启悬浮窗权限！");
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 1002);
                    }
                }

            } else {

                // Below API 23 there is no runtime overlay permission to check, so the window is
                // shown directly.
                if (mediaService != null) {
                    mediaService.showFloatingWindow();
                }
            }
        } else {
            skipNextConnect = false;
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        mediaService = null;
        skipNextConnect = false;
    }

    public void ensureMediaService() {
        // When not connected, this only binds; the floating-window handling then happens in
        // onServiceConnected. When already connected, the same permission decision runs
        // immediately.
        if (mediaService == null) {
            Intent service = new Intent(this, MediaAudioService.class);
            // serviceBound is set only when bindService reports success, so onDestroy never
            // unbinds a failed bind.
            if (bindService(service, this, Context.BIND_AUTO_CREATE)) {
                serviceBound = true;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//*****ANDROID6.0以上版本处理方式*****

                if (Settings.canDrawOverlays(this)) {
                    if (mediaService != null) {
                        mediaService.showFloatingWindow();
                    }
                } else {
                    String value = CacheManager.getInstance(getApplicationContext()).get(FileTypes.OVERLAY_PERMISSION_ASKED);

                    if (!StringUtils2.isEmpty(value) && value.equals("1")) {
                        if (mediaService != null) {
                            mediaService.pauseFloatingWindow();
                        }

                        ToastUtil.showShortToast(this, "请开启悬浮窗权限！");
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 1002);
                    }
                }

            } else {

                if (mediaService != null) {
                    mediaService.showFloatingWindow();
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1001) {
            if (overlayPending) {
                overlayPending = false;
            }
            // Request 1001 re-enters ensureMediaService, which binds or re-checks the window.
            ensureMediaService();
        } else if (requestCode == 1002) {

            // The permission is marked as asked whatever the user chose, so a later denial leads
            // to a toast rather than opening settings again.
            CacheManager.getInstance(getApplicationContext()).put(FileTypes.OVERLAY_PERMISSION_ASKED, "1");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//*****ANDROID6.0以上版本处理方式*****

                if (Settings.canDrawOverlays(this)) {
                    if (mediaService != null) {
                        mediaService.showFloatingWindow();
                    }
                } else {
                    ToastUtil.showShortToast(this, "请开启悬浮窗权限！");
                }

            } else {

                if (mediaService != null) {
                    mediaService.showFloatingWindow();
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown mirrors the setup: EventBus from initListeners, the local receiver, then the
        // service binding.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (audioReceiver != null) {
            localBroadcastManager.unregisterReceiver(audioReceiver);
            audioReceiver = null;
            localBroadcastManager = null;
        }

        // The binding stays registered until unbound, even before connection or after disconnection.
        if (serviceBound) {
            unbindService(this);
            serviceBound = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLiveData(LivingMessageEvent liveData) {
        // Delivered on the main thread. The id is kept in the field and also cached as a string,
        // for example 42 becomes "42".
        liveMessagePending = true;
        liveId = liveData.getLiveId();
        CacheManager.getInstance(getApplicationContext()).put("online_liveId", liveId + "");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A pending flag whose cached id reads as empty is dropped, so no exit call is made for
        // it.
        if (StringUtils2.isEmpty(CacheManager.getInstance(getApplicationContext()).get("online_liveId"))) {
            liveMessagePending = false;
        }

        // For example, after an event with id 42 the first restart calls exitLive(42) and blanks
        // the cached entry. A second event is needed before another exit call.
        if (liveMessagePending) {
            liveMessagePending = false;
            new NewsDetailPresenter().exitLive(liveId);
            CacheManager.getInstance(getApplicationContext()).put("online_liveId", "");
        }
    }


    /**
     * An inner class, so it reads the activity's current mediaService. It is registered in
     * initListeners for the history-update action and does nothing while the service is not
     * connected.
     */
    public class DetailAudioReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                if (mediaService != null) {
                    mediaService.pauseAudio();

                    mediaService.saveHistory();
                }

            }
        }
    }

    /**
     * Starts at 0 (portrait) and changes only through the TV fragment's orientation callbacks.
     */
    private int screenState = 0;//屏幕方向标志位  0-竖屏  1-横屏

    @Override
    protected int getLayoutId() {
        // This layout must contain every id the ViewBinder requires, plus
        // fl_member_center_container for the content fragment.
        return R.layout.member_center_activity_fullscreen;
    }


}
