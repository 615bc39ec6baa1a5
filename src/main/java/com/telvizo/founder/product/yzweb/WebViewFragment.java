/*
 * Abstract base fragment that inflates a layout chosen by the subclass, finds the YouzanBrowser in
 * it by a subclass-given id, and forwards pause, resume and destroy to that browser. The browser
 * outlives onDestroyView and is destroyed only in onDestroy or when a new view replaces it, while
 * viewReady makes getBrowser return null between onDestroyView and the next onCreateView.
 */
package com.telvizo.founder.product.yzweb;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvizo.founder.product.base.BaseFragment;
import com.youzan.androidsdkx5.YouzanBrowser;

public abstract class WebViewFragment extends BaseFragment {


    private YouzanBrowser browser;
    private boolean viewReady;

    protected abstract int getWebViewId();
    protected abstract int getLayoutId();


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A browser is still held when the view is recreated after onDestroyView without
        // onDestroy, so it is destroyed before the reference is replaced.
        if (browser != null) {
            browser.destroy();
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        browser = (YouzanBrowser) view.findViewById(getWebViewId());
        viewReady = true;
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        browser.onPause();
    }

    @Override
    public void onResume() {
        browser.onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (browser != null) {
            browser.destroy();
            browser = null;
        }
        super.onDestroy();
    }

    /**
     * Default: the back press is not consumed, so the host falls back to normal back handling.
     */
    public boolean handleBackPressed() {
        return false;
    }

    public YouzanBrowser getBrowser() {
        return viewReady ? browser : null;
    }
}
