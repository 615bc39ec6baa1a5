package com.telvizo.founder.product.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import butterknife.ButterKnife;

/**
 * The app's fragments. readArguments(arguments, when there are any) runs in onCreate; once the
 * view of getLayoutId() is made: initViewsAndEvents(), initPresenter(), initListeners(),
 * onLoadCache() when isCacheEnabled(), initData(), and loadData() unless isLazyLoad().
 * <p>
 * Visibility: onFirstUserVisible() when the user first sees the fragment (which calls loadData()
 * for lazy fragments), then onUserVisible()/onUserInvisible() as it is shown and hidden again,
 * by a pager (setUserVisibleHint) or by a fragment transaction (show/hide).
 * <p>
 * context and mContext are the same value.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    protected String TAG;
    protected Context context;
    protected Context mContext;
    protected Activity activity;
    protected ReaderApplication readApp;
    protected CacheManager cache;
    protected Account account;
    protected String themeColor;
    protected boolean isNight;
    /** The config's turnGray: the whole app is shown in grey. */
    protected boolean isGray;
    /** Whether the fragment's top bar is drawn transparent over its content. */
    protected boolean isAllTopTransparent;
    /** Whether the fragment's tab indicator is drawn transparent over its content. */
    protected boolean isTopIndicatorTransparent;

    private boolean isPrepared;
    private boolean isFirstVisible = true;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = mContext = ctx;
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        readApp = ReaderApplication.getInstance();
        cache = CacheManager.getInstance(readApp);
        account = readApp.getAccount();
        isNight = readApp.nightMode;
        isGray = readApp.specialConfig != null && readApp.specialConfig.getTurnGray() == 1;
        themeColor = isGray ? "#999999" : readApp.getThemeColor();
        Bundle args = getArguments();
        if (args != null) {
            readArguments(args);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() != 0) {
            return inflater.inflate(getLayoutId(), container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initViewsAndEvents();
        initPresenter();
        initListeners();
        if (isCacheEnabled()) {
            onLoadCache();
        }
        initData();
        if (!isLazyLoad()) {
            loadData();
        }
        isPrepared = true;
        if (getUserVisibleHint() && !isHidden()) {
            becameVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        isPrepared = false;
        isFirstVisible = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isPrepared) {
            return;
        }
        if (isVisibleToUser) {
            becameVisible();
        } else {
            onUserInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isPrepared) {
            return;
        }
        if (hidden) {
            onUserInvisible();
        } else {
            becameVisible();
        }
    }

    private void becameVisible() {
        if (isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    // ---- hooks ----

    /** The fragment's layout, or 0 when the subclass makes its view itself. */
    protected int getLayoutId() {
        return 0;
    }

    /** Reads the fragment's arguments; called only when there are any. */
    protected void readArguments(Bundle arguments) {
    }

    protected void initViewsAndEvents() {
    }

    protected void initPresenter() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    /** Whether the first load waits until the user sees the fragment. */
    protected boolean isLazyLoad() {
        return true;
    }

    /** The fragment's first load. */
    protected void loadData() {
    }

    /** Whether the fragment first shows what it cached (onLoadCache). */
    protected boolean isCacheEnabled() {
        return false;
    }

    protected void onLoadCache() {
    }

    /** The user sees the fragment for the first time: lazy fragments load now. */
    protected void onFirstUserVisible() {
        if (isLazyLoad()) {
            loadData();
        }
    }

    protected void onUserVisible() {
    }

    protected void onUserInvisible() {
    }

    // ---- what subclasses call ----

    /**
     * The member logged in now (read again from where the login stored it), or null. Also asked
     * before the fragment is created (HomeActivity refreshes a new member centre tab at once).
     */
    public Account getAccount() {
        return ReaderApplication.getInstance().getAccount();
    }

    /** The logged-in member changed (a login or a logout, then null). */
    protected void onAccountChanged(Account newAccount) {
        account = newAccount;
    }

    protected FragmentManager obtainFragmentManager() {
        return getChildFragmentManager();
    }

    // ---- BaseView: fragments that a presenter drives override what they show ----

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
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
}
