/*
 * Base fragment that, when created, reads the application's UI and special configs to pick a theme
 * color and gray mode. It also loads the saved login account for the current site from the cache.
 * Subclasses read these public fields after calling super.onCreate.
 */
package com.telvizo.founder.product.digital;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.util.StringUtils2;

public class BaseFragment extends Fragment {
    public ReaderApplication app = null;//全局配置文件

    public CacheManager cache = CacheManager.getInstance(ReaderApplication.instance);

    public String themeColor = "#D24844";//主题色

    public boolean nightMode = false;//是否是夜间黑白模式

    public Account account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application is looked up only when the field is still null, so a value assigned
        // earlier is kept.
        if (app == null) {
            app = (ReaderApplication) getActivity().getApplication();
        }

        if (app.specialConfig != null && app.specialConfig.getTurnGray() == 1) {
            nightMode = true;
        } else {
            nightMode = false;
        }
        if (app.uiConfig != null && !StringUtils2.isEmpty(app.uiConfig.getThemeColor())) {
            themeColor = app.uiConfig.getThemeColor();
        }
        // Order matters here. Gray mode overrides the config color, and the length check then
        // resets any string longer than seven characters to the default.
        if (nightMode) {
            themeColor = "#999999";
        }
        if (themeColor.length() > 7) {
            themeColor = "#D24844";
        }
        String accountJson = cache.getAsString("login_siteID_" + ReaderApplication.siteId);
        // A missing or blank cached string leaves account null.
        if (accountJson != null && !accountJson.trim().equals("")) {
            account = Account.objectFromData(accountJson);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
