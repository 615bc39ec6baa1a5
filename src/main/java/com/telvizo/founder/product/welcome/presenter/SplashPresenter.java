package com.telvizo.founder.product.welcome.presenter;

/**
 * Loads the app's config for the start screen: startDownload runs SplashDownloadService and hands
 * the loaded config to the LoadingView.
 */
public interface SplashPresenter {

    void startDownload();

    void release();
}
