/*
 * Starts SplashDownloadService for the splash screen and turns the statuses it reports into view
 * calls. startDownload shows loading and passes a SplashDownloadReceiver to the service. The
 * receiver records each status in flags and shows network or data errors. Once config is marked
 * downloaded with no data error, loadCachedConfig reads the cached config JSON and hands it to the
 * view. Every view call is guarded by a null check, so after detachView later results touch no
 * view.
 */
package com.telvizo.founder.product.welcome.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.welcome.view.LoadingView;
import com.telvizo.founder.product.welcome.beans.ConfigResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashPresenterImpl implements SplashPresenter{
    private static final String TAG = "SplashPresenterImpl";
    private Context context = null;
    private LoadingView view = null;
    /**
     * These flags live as long as the presenter and are never reset; once isDataError is set, it
     * blocks config loading for every later result.
     */
    private boolean isConfigDownload = false, isColumnDownload = true, isNetError = false, isDataError = false;
    public CacheManager cache;


    public SplashPresenterImpl(Context context, LoadingView view){
        this.context=context;
        this.view = view;
    }

    @Override
    public void startDownload(){
        if (view != null)
            view.showLoading();
        Intent intent = new Intent(context, SplashDownloadService.class);
        // new Handler() binds to the calling thread's Looper, so startDownload must run on a
        // thread that has one, and onReceiveResult is delivered on that thread.
        SplashDownloadReceiver receiver = new SplashDownloadReceiver(new Handler());
        intent.putExtra("receiver", receiver);
        context.startService(intent);
    }

    @SuppressLint("ParcelCreator")
    public class SplashDownloadReceiver extends ResultReceiver {

        public SplashDownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Only results tagged 8344 update the flags; the check further down still runs for any
            // code.
            if (resultCode == 8344) {
                int status = resultData.getInt("DownloadProgress");
                if (status == 202) {
                    isConfigDownload = true;
                } else if (status == 204) {
                    isColumnDownload = true;
                } else if (status == 205) {
                    isNetError = true;
                    if (view != null)
                        view.showNetError();
                } else if (status == 206) {
                    isDataError = true;
                    if (view != null)
                        view.showError(context.getString(R.string.loading_error));
                }
            }

            LogUtil.log(TAG + ", isConfigDownload=" + isConfigDownload
                    + ", isTemplateDownload=" + ", isColumnDownload=" + isColumnDownload
                    + ", isDataError=" + isDataError + ", isNetError=" + isNetError);

            // Only isConfigDownload and isDataError decide this, so a repeated 202 loads the
            // cached config again.
            if (isConfigDownload && !isDataError) {
                loadCachedConfig();
            }
        }
    }

    /**
     * 加载本地的app配置信息
     *
     */
    private void loadCachedConfig() {
        if (view != null)
            view.hideLoading();
        // The public cache field is assigned on the first load.
        cache = CacheManager.getInstance(ReaderApplication.instance);

        ConfigResponse config = null;
        String config_json = cache.getString("cache_config_appID_" + ReaderApplication.appId);

        JSONObject jsonObject;
        // The cached text must be non-null, non-empty and not the literal word null before it is
        // parsed.
        if (config_json != null && !"null".equalsIgnoreCase(config_json) && config_json.length() > 0) {
            try {
                jsonObject = new JSONObject(config_json);
                JSONObject data = jsonObject.optJSONObject("data");
                LogUtil.log("test55", "====" + data.toString());
                config = ConfigResponse.objectFromData(data.toString());
                if (view != null)
                    view.onConfigLoaded(config);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release() {

    }
    //////////////////// view methods /////////////////////////////
    public void detachView() {
        // After this, receiver results still update the flags but touch no view.
        if (view != null)
            view = null;
    }
}
