package com.telvizo.founder.product.welcome.view;

import com.telvizo.founder.product.welcome.beans.ConfigResponse;
import com.telvizo.founder.product.welcome.view.base.BaseView;

/**
 * A screen that waits for the app's config (SplashPresenterImpl): it is handed the config once it
 * is loaded.
 */
public interface LoadingView extends BaseView {

    void onConfigLoaded(ConfigResponse config);
}
