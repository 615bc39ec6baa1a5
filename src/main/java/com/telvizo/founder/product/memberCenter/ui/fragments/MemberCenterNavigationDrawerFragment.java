/*
 * Drives the home screen's left navigation drawer: a header with avatar and nickname, a list of
 * columns, and a weather strip read from saved preferences. Account updates arrive through
 * showUserAccount, the sticky AccountHolder event or the first visible callback, and are all
 * funnelled into accountHandler, which updates the header and loads the avatar through Glide. A
 * failed avatar load schedules one delayed reload through the same handler. setUp must be called
 * by HomeActivity before the drawer state or tap handling can work, because it supplies the
 * activity, the DrawerLayout and the drawer view.
 */
package com.telvizo.founder.product.memberCenter.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.memberCenter.api.IdCaptionPair;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.memberCenter.ui.PersonalInfoActivity;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ThemeUtil;
import com.telvizo.founder.product.view.NewUIRoundImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberCenterNavigationDrawerFragment extends MemberCenterBaseFragment {

    @Bind(R.id.login_head_left)
    NewUIRoundImageView loginHeadLeft;
    @Bind(R.id.title_nickname_left)
    TextView titleNicknameLeft;
    @Bind(R.id.list_left_drawer)
    ListView listLeftDrawer;
    @Bind(R.id.left_weather_city)
    TextView weatherCity;
    @Bind(R.id.left_weather_icon)
    ImageView weatherIcon;
    @Bind(R.id.left_weather_text)
    TextView weatherText;
    @Bind(R.id.pg_left_drawer)
    View mProgressBar;
    @Bind(R.id.draw_top)
    LinearLayout draw_top;
    @Bind(R.id.drawer_weather)
    LinearLayout draw_weather;

    HomeActivity homeActivity;
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    private NavigationDrawerCallbacks callbacks;
    private ActionBarDrawerToggle drawerToggle;

    private DrawerLayout drawerLayout;
    private View drawerView;
    private boolean userLearnedDrawer; //该用户是否已经打开过抽屉
    private boolean fromSavedInstanceState; // 是否创建抽屉时是否重新载入之前的状态
    /**
     * Restored from the saved state in onCreate and written back in onSaveInstanceState; it is not
     * changed anywhere else in this class.
     */
    private int selectedPosition = 0;

    com.telvizo.founder.product.memberCenter.adapter.MemberColumnAdapter adapter;
    private SharedPreferences weatherPrefs;
    /**
     * Limits avatar reload to one attempt per 1001 refresh: reset on each 1001 message, set on the
     * first load failure.
     */
    private boolean headRetried = false;


    @SuppressLint("HandlerLeak")
    private Handler accountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1001：刷新登录信息；其他消息（如头像加载失败后延迟发送的 404）：重新加载头像
            if (msg.what == 1001) {
                // Example: a 1001 message arrives, the load fails, headRetried becomes true and
                // 404 is posted; the 404 reload fails again and no further retry is posted until
                // the next 1001.
                headRetried = false;
                if (msg.obj != null) {
                    // A null obj keeps the previously held account, so a 1001 without payload just
                    // redraws the header from it.
                    account = (Account) msg.obj;
                }
                if (account != null && account.getMember() != null) {
                    titleNicknameLeft.setText(account.getMember().getNickname());
                    // With wifiOnlyImages on, the member image loads on Wi-Fi only, else the
                    // default one shows. With it off, the member image is always loaded.
                    if (readApp.connectionState.wifiOnlyImages) {
                        if (readApp.connectionState.isWifi) {
                            loadHeadImage(account.getMember().getHead());
                        } else { // 显示默认头像
                            loginHeadLeft.setImageResource(R.drawable.me_icon_head);
                        }
                    } else {
                        loadHeadImage(account.getMember().getHead());
                    }
                    // Column data is refreshed only when a logged-in member is shown.
                    refreshData();
                } else {
                    titleNicknameLeft.setText("立即登录");
                    loginHeadLeft.setImageResource(R.drawable.me_icon_head);
                }
            }else {
                // Re-reads the current account from the application rather than using the message
                // payload, so a retry always uses the latest login.
                account = readApp.getAccount();
                if (account != null && account.getMember() != null) {
                    loadHeadImage(account.getMember().getHead());
                }
            }

        }
    };

    @OnClick({R.id.login_head_left, R.id.title_nickname_left})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.login_head_left:
            case R.id.title_nickname_left:
                // Connected opens the personal info screen, otherwise the login screen; both are
                // started from homeActivity, so setUp must have run first.
                if (ReaderApplication.isConnected) { // 个人信息
                    intent.setClass(homeActivity, PersonalInfoActivity.class);
                } else { // 登录
                    intent.setClass(homeActivity, NewLoginActivity.class);
                }
                homeActivity.startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The first time the drawer becomes visible, the header is filled from the account
        // currently held.
        showUserAccount(getAccount());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same preference key that onDrawerOpened sets to true on the first opening.
        userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("navigation_drawer_learned", false);
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            fromSavedInstanceState = true;
        }
        // The weatherSp preferences are read in initViewsAndEvents to fill the weather strip.
        weatherPrefs = getActivity().getApplicationContext().getSharedPreferences("weatherSp",
                Context.MODE_PRIVATE);
    }

    public boolean isDrawerOpen() {
        // Returns false until setUp has supplied the DrawerLayout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    public void closeDrawer() {
        if (isDrawerOpen()) {
            drawerLayout.closeDrawer(drawerView);
        }
    }

    public void setUp(HomeActivity activity, Toolbar toolbar, int actionBarId, DrawerLayout drawer) {

        homeActivity = activity;
        // The drawer view is found in the activity by the passed id and is the view that
        // isDrawerOpen and closeDrawer act on.
        drawerView = activity.findViewById(actionBarId);
        drawerLayout = drawer;
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The toggle can report drawer events after the fragment is detached, when
                // getContext() returns null, so the preference write is skipped then.
                if (!isAdded()) {
                    return;
                }
                if (!userLearnedDrawer) {
                    userLearnedDrawer = true;
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
                    sp.edit().putBoolean("navigation_drawer_learned", true).apply();
                }
                activity.invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (!isAdded()) {
                    return;
                }

            }
        };

        // The toolbar's drawer indicator is hidden; the toggle is still used for the listener
        // callbacks and syncState.
        drawerToggle.setDrawerIndicatorEnabled(false);
        // syncState is posted so it runs after the pending layout work, matching the toggle to the
        // drawer's state at that point.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
        drawerLayout.setDrawerListener(drawerToggle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement NavigationDrawerCallbacks; otherwise attaching
            // fails with a ClassCastException carrying a clearer message.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    protected void initViewsAndEvents() {
        // columns is only created here, after views are bound, so showColumns copies nothing
        // before this runs.
        columns = new ArrayList<Column>();
        adapter = new com.telvizo.founder.product.memberCenter.adapter.LeftColumnAdapter(mContext, columns);
        listLeftDrawer.setAdapter(adapter);
        listLeftDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // A position outside the columns list throws; the exception is caught and
                    // logged, so a stale tap does nothing.
                    Column column = columns.get(position);
                    openColumn(column);
                } catch (Exception e) {
                    LogUtil.error(TAG + "  " + e.toString());
                }

            }
        });

        // Weather data counts as present only when a non-blank city is saved; otherwise the
        // application's saved city and an unknown-weather text are shown.
        if (!StringUtils.isBlank(weatherPrefs.getString("city",""))){
            weatherCity.setText(weatherPrefs.getString("city",""));
            // Example: temperature "25" and weather "Sunny" give the text "25℃ Sunny".
            weatherText.setText(weatherPrefs.getString("temperature","")+"℃ "+weatherPrefs.getString("weather",""));

            String url = DeviceUtil.getWeatherIconUrl(getContext(),weatherPrefs.getBoolean("isDay",true),weatherPrefs.getString("icon",""));
            // A null or empty icon URL leaves the weather icon unchanged.
            if (url != null && !url.equals("")){
                Glide.with(getContext()).load(url).asBitmap().fitCenter().into(weatherIcon);
            }

            weatherCity.setText(weatherPrefs.getString("city",""));
        }else {
            // 没有天气数据的情况
            weatherCity.setText(ReaderApplication.savedCity);
            weatherText.setText("  未知天气");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle must receive configuration changes to keep its indicator in step; this
        // assumes setUp ran first.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields through the generated binder after the view hierarchy is
        // destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void showColumns(ArrayList<Column> cs) {
        super.showColumns(cs);
        if (columns != null) {
            // The list is changed in place because the adapter was built around this same list
            // object; an empty cs clears the drawer list.
            columns.clear();
            columns.addAll(cs);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showUserAccount(Account account) {
        // Message 1001 carries the account to accountHandler, which sets the header and resets the
        // one-retry flag.
        accountHandler.obtainMessage(1001, account).sendToTarget();
    }

    private void loadHeadImage(String url) {
        // Skipped when setUp has not run or the fragment is not added, so Glide is never started
        // for a detached fragment.
        if (homeActivity != null && isAdded()) {
            Glide.with(homeActivity).load(url).asBitmap()
                    .listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            // Posts message 404 after 500 ms, once per account refresh. Any
                            // non-1001 message makes the handler reload the head image from the
                            // current login account.
                            if (!headRetried) {
                                headRetried = true;
                                new Thread() {
                                    @Override
                                    public void run() {
                                        accountHandler.sendEmptyMessageDelayed(404, 500);
                                    }
                                }.start();
                            }
                            // Returning false leaves Glide's normal failure handling in place, so
                            // the placeholder head image stays shown.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    }).placeholder(R.drawable.me_icon_head).into(loginHeadLeft);
        }
    }

    @Override
    public void showTip(String message) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.drawer_home;
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        listLeftDrawer.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
        listLeftDrawer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String error) {
    }

    /**
     * Redraws every column row on each RedDotUpdatedEvent.
     */
    @Subscribe
    public void refreshRedDoc(GlobalState.RedDotUpdatedEvent event) {
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(IdCaptionPair type) {
        // Only a pair with id 2 triggers the theme refresh; other ids are ignored.
        if (type.id == 2) {
            if (adapter != null)
            adapter.notifyDataSetChanged();

            // The header and weather views are null after unbind, so the theme is applied only
            // while the view hierarchy exists.
            if (draw_top != null)
            ThemeUtil.applyThemeColor(context, draw_top, readApp.getThemeColor());

            if (draw_weather != null)
                ThemeUtil.applyThemeColor(context, draw_weather, readApp.getThemeColor());

        }

    }

    /**
     * Being sticky, the last AccountHolder posted before this fragment subscribed is delivered on
     * subscription, so the header shows the current login right away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshLoginInfo(GlobalState.AccountHolder holder) {
        if (holder != null && holder.account != null) {
            showUserAccount(holder.account);
        }
    }

    /**
     * Marker type the host activity must implement for onAttach to succeed; it declares no
     * methods.
     */
    public static interface NavigationDrawerCallbacks {

    }

}
