/*
 * Hosts the member center fragment in a container and decides where back navigation goes. initView
 * registers with the default EventBus, tints the status bar, pads the container below the status
 * bar, and adds MemberCenterFragment only when the container is empty; onDestroy unregisters. Back
 * checks whether night mode changed since the home screen was shown, and either just finishes or
 * restarts HomeActivity. Permission results for requests 101 and 102 open the scanner or the
 * invite page, and two event types finish the activity.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.home.bean.EventMessage;
import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.memberCenter.ui.fragments.MemberCenterFragment;
import com.telvizo.founder.product.util.AdManager;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StatusBarTint;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.zxing.MipcaActivityCapture;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberCenterFragmentActivity extends BaseActivity {
    /**
     * Bound by the view binder; holds the fragment and gets the status bar padding.
     */
    @Bind(R.id.fl_member_center_container)
    FrameLayout fl_member_center_container;

    private Fragment currentFragment;
    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_center_fragment;
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        initStatusBar();
        adjustStatusBarPadding();
        fragmentManager = getSupportFragmentManager();
        // After recreation, the fragment manager already holds the fragment in the container, so
        // adding another would stack a duplicate.
        currentFragment = fragmentManager.findFragmentById(R.id.fl_member_center_container);
        if (currentFragment != null) {
            return;
        }
        currentFragment = new MemberCenterFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_member_center_container, currentFragment);
        transaction.commit();
    }

    /**
     * Looks up the platform dimension status_bar_height by name and uses its pixel size as top
     * padding, so content starts below the status bar.
     */
    private void adjustStatusBarPadding() {
        String status_bar_height = "status_bar_height";//通过Resource类找到status_bar_height
        int resourceId = getResources().getIdentifier(status_bar_height, "dimen", "android");
        int result = getResources().getDimensionPixelSize(resourceId);//获取status_bar_height值
        LogUtil.log("test55", "====" + result);
        fl_member_center_container.setPadding(0, result, 0, 0);
    }

    private void initStatusBar() {
        StatusBarTint.with(this).apply(Color.parseColor(themeColor)).init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky and on the main thread: a SaveNightModeState event posted sticky before this activity
     * registered is still delivered at registration, so the activity finishes right after it
     * starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshHomeNight(EventMessage.SaveNightModeState modeState) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitToHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Compares the flag stored under "currentNight" in "CurrentFragmentFlag" with
     * application.nightMode. If they match, it just finishes; otherwise, for example stored false
     * with nightMode now true, it starts HomeActivity with changeNightFlag=true and then finishes.
     */
    public void exitToHome() {
        //夜间模式未变化则直接退出,变化了就跳回首页
        SharedPreferences sp_currentFragment = application.getSharedPreferences("CurrentFragmentFlag", Context.MODE_PRIVATE);
        boolean currentFragmentMode = sp_currentFragment.getBoolean("currentNight", false);//默认查看白天模式首页
        if ((currentFragmentMode && application.nightMode) || (!currentFragmentMode && !application.nightMode)) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(MemberCenterFragmentActivity.this, HomeActivity.class);
            intent.putExtra("changeNightFlag", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as from a cancelled request, is ignored before grantResults[0] is
        // read.
        if (grantResults.length == 0) return;
        switch (requestCode) {
            // 相机权限
            case 101:
                // Only the first result is checked; on grant an AdManager is created with the
                // application before the scanner opens.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new AdManager(ReaderApplication.getInstance());
                    Intent intent = new Intent(MemberCenterFragmentActivity.this, MipcaActivityCapture.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showShortToast(MemberCenterFragmentActivity.this, "请开启相机权限!");
                }
                break;
            // 定位权限
            case 102:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new AdManager(ReaderApplication.getInstance());
                    // Location granted: opens the invite page, which reads the stored location for
                    // its parameters.
                    Intent intent = new Intent(MemberCenterFragmentActivity.this, InviteCodeActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showShortToast(MemberCenterFragmentActivity.this, "请开启定位权限!");
                }
                break;
        }
    }

    /**
     * Default thread mode, so this runs on the posting thread; any GlobalState.IntValue event
     * finishes this screen, whatever its value.
     */
    @Subscribe
    public void onGoToHome(GlobalState.IntValue intValue) {
        finish();
    }

    /**
     * No toolbar and no title; the fragment fills the padded container.
     */
    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }
}
