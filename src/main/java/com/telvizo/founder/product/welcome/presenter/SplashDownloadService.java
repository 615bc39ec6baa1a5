/*
 * Loads the app configuration when the splash screen starts, running as an IntentService so each
 * start intent is handled on a worker thread. It reads a ResultReceiver from the intent and
 * reports through it with result code 8344 and a DownloadProgress value: 202 once config has been
 * applied, 206 when it could not be obtained. With a network it fetches config through
 * AppRepository, copies it onto ReaderApplication via applyConfig, then checks the article
 * template and loads score rules. Without a network it rebuilds config and columns from cached
 * JSON. SplashPresenterImpl starts it and reacts to these statuses.
 */
package com.telvizo.founder.product.welcome.presenter;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.Settings;

import com.founder.mobile.common.InfoHelper;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.welcome.data.AppRepository;
import com.telvizo.founder.product.welcome.beans.ColumnsResponse;
import com.telvizo.founder.product.welcome.beans.ConfigData;
import com.telvizo.founder.product.welcome.beans.ConfigResponse;
import com.telvizo.founder.product.welcome.beans.ScoreRuleBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台服务 - 获取配置信息 下载内容模板
 *
 */
public class SplashDownloadService extends IntentService {
    /**
     * Application context taken in onCreate and used for the network check.
     */
    private Context context;
    private ReaderApplication app = null;
    private ResultReceiver receiver = null;
    private long columnId = 0;
    private long lastDownloadTime = 0;

    SharedPreferences preferences;

    public SplashDownloadService() {
        super("SplashDownloadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = (ReaderApplication) getApplication();
        context = app.getApplicationContext();

        // Set in onCreate, before any intent is handled, because both the online config request
        // and the offline cache key use appId.
        ReaderApplication.appId = context.getString(R.string.app_Id);


        preferences = getSharedPreferences("weatherSp", Context.MODE_PRIVATE);//获取sp
        // Every creation of the service empties the weatherSp preferences; commit writes
        // synchronously, so this finishes before the first intent is handled.
        preferences.edit().clear().commit();
    }

    /**
     * 获取配置信息
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Every outcome below is reported through this receiver without a null check, so the
        // starting intent must carry one under "receiver".
        receiver = intent.getParcelableExtra("receiver");

        if (InfoHelper.checkNetWork(context)) {

            // Only this online path checks the template and fetches score rules; the offline
            // branch stops after reporting.
            AppRepository.getInstance().fetchConfig(ReaderApplication.appId, new ApiListener<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String data) {

                    LogUtil.log("SplashDownloadService-loadAppConfig-" + data);

                    ConfigData configData = null;
                    ConfigResponse config = null;

                    if (data != null) {
                        // Parsing takes two stages: the envelope first, then its data part turned
                        // back into a string and parsed as ConfigResponse. Either stage yielding
                        // null leads to the 206 branch.
                        configData = ConfigData.objectFromData(data);
                        if (configData != null && configData.getData() != null) {
                            config = ConfigResponse.objectFromData(configData.getData().toString());
                        }
                    }

                    if (data != null && config != null) {
                        //应用参数全局化
                        applyConfig(config);
                        // applyConfig has already run, so the app fields are filled before 202 is
                        // sent.
                        Bundle resultData = new Bundle();
                        resultData.putInt("DownloadProgress", 202);
                        receiver.send(8344, resultData);
                        //下载模板文件
                        String articleTemplateUrl = "";
                        if (app.templateConfig != null && app.templateConfig.getArticleTemplate() != null)
                            articleTemplateUrl = app.templateConfig.getArticleTemplate().getUrl();
                        String templateName = "";
                        // templateName is the text after the last slash, so a URL ending in
                        // /tpl/article.zip gives article.zip. A URL with no slash is kept whole,
                        // since lastIndexOf returns -1.
                        if (articleTemplateUrl != null && articleTemplateUrl.length() > 0)
                            templateName = articleTemplateUrl.subSequence(
                                    articleTemplateUrl.lastIndexOf("/") + 1, articleTemplateUrl.length())
                                    .toString();

                        // The same cache key ends up holding either "true" from this branch or,
                        // after a successful download, the template URL.
                        if (AppRepository.getInstance().isTemplateDownloaded(templateName))
                            AppRepository.getInstance().cache.put("newsTemplateDown_siteID_" + ReaderApplication.siteId, "true");
                        else
                            downloadTemplate(articleTemplateUrl);

                        // Score rules load after the 202 report and do not change it.
                        loadScoreRules();

                    } else {
                        //config.json数据下载失败
                        Bundle resultData = new Bundle();
                        // Reached when the callback data is null or either parsing stage gave
                        // nothing.
                        resultData.putInt("DownloadProgress", 206);
                        receiver.send(8344, resultData);
                    }

                }

                @Override
                public void onError(String msg) {
                    LogUtil.log("SplashDownloadService-4");
                    Bundle resultData = new Bundle();
                    resultData.putInt("DownloadProgress", 206);
                    receiver.send(8344, resultData);
                }
            });

        } else {//无网络
            // Offline, success needs both cached config and at least one cached column, as
            // loadOfflineConfig decides.
            if (!loadOfflineConfig()) {
                LogUtil.log("SplashDownloadServiceloadAppConfig-5");
                Bundle resultData = new Bundle();
                resultData.putInt("DownloadProgress", 206);
                receiver.send(8344, resultData);
            } else {
                LogUtil.log("SplashDownloadServiceloadAppConfig-6");
                Bundle resultData = new Bundle();
                resultData.putInt("DownloadProgress", 202);
                receiver.send(8344, resultData);
            }
        }

    }

    /**
     * 应用参数全局化
     *
     */
    public void applyConfig(ConfigResponse config) {
        ReaderApplication.siteId = config.getSiteID();
        app.defaultFlag = config.getVersion();
        LogUtil.log("SplashDownloadService-setDefaultServerUrl-" + app.articleTemplateUrl);
        app.androidId = Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);
        //app信息
        app.appRecordId = config.getId();
        app.siteId = config.getApp_siteID();
        ReaderApplication.siteId = config.getApp_siteID();
        app.appName = config.getApp_name();
        app.appIcon = config.getApp_icon();
        app.appDescription = config.getApp_description();
        app.appPubTime = config.getApp_pubTime();
        //设置
        app.uiConfig = config.getApp_UIConf();
        app.globalConfig = config.getApp_globalConf();
        app.templateConfig = config.getApp_templateConf();
        app.versionInfo = config.getApp_version();
        app.parameterConfig = config.getApp_parameterConf();
        app.specialConfig = config.getApp_specialConf();
        // String concatenation turns a null SSO URL into "null/v1/api" rather than failing.
        app.ssoApiUrl = config.getSsoUrl() + "/v1/api";//拼接
        // appAddress, its backup and its alternate all copy apiAddress, which this method leaves
        // unchanged.
        app.appAddress = app.apiAddress;
        app.rootUrl = config.getRootUrl();
        app.memberCenterUrl = config.getRootUrl() + "/amuc/";
        app.appAddressBackup = app.appAddress;
        app.appAddressAlt = app.apiAddress;
        app.appDownloadUrl = config.getApp_downloadUrl();
        app.tenantCode = config.getTenantCode();
        // articleTemplateUrl keeps its previous value when the config has no article template.
        if (app.templateConfig != null && app.templateConfig.getArticleTemplate() != null)
            app.articleTemplateUrl = app.templateConfig.getArticleTemplate().getUrl();

        // qaConfig is copied unchecked and may be null. In the next step, a theme colour survives
        // only when its last '#' is at index 0. For example, "#ff0000" stays, while "ff0000"
        // (lastIndexOf -1) or "#a#b" (2) is replaced by the default colour.
        app.qaConfig = config.getQa();

        //调整颜色值
        if (app.uiConfig != null && app.uiConfig.getThemeColor() != null
                && app.uiConfig.getThemeColor().lastIndexOf("#") != 0)
            app.uiConfig.setThemeColor("#ff0499f3");

        //问政互动
        app.discussConfig = config.getDiscussConf();
        //随手拍
        app.tipoffConfig = config.getTipoff();

        //其它设置
        if (config != null && config.getLive() != null) {
            // liveUserOpen keeps its previous value when the config has no live section.
            app.liveUserOpen = config.getLive().getLiveUserOpen();
        }

        if (app.uiConfig != null) {
            app.topWhite = app.uiConfig.getTopWhite();
            // Top style 2 forces topWhite to 0 regardless of getTopWhite().
            if (app.uiConfig.getTopSyle() == 2)
                app.topWhite = 0;

            //判断图片链接地址是否是空
            if (StringUtils.isBlank(app.uiConfig.getTopFrontImage())
                    && (app.carouselStyle == 2
                    || app.carouselStyle == 3 || app.carouselStyle == 10)) {
                // Both carousel flags are cleared only for carousel styles 2, 3 and 10 with a
                // blank top image. carouselStyle is read from the app and not set by this method,
                // so its earlier value decides.
                app.carouselFlagBo = false;
                app.carouselFlagBp = false;
            }
        }

        // audioVideoMode keeps its previous value when globalConfig is absent.
        if (app.globalConfig != null)
            app.audioVideoMode = app.globalConfig.getShowOperationExpose();

        //人民日报SDK的contentKey以及clientKey
        if (null != app.parameterConfig) {
            if (null != app.parameterConfig.getRmrbAgentSDKConf()) {
                // Both keys are set together, and only when the RmrbAgentSDKConf section exists;
                // otherwise the earlier values remain.
                app.peopleDailyContentKey = app.parameterConfig.getRmrbAgentSDKConf().getContentKey();
                app.peopleDailyAppKey = app.parameterConfig.getRmrbAgentSDKConf().getClientKey();
            }
        }
    }

    /**
     * 离线模式加载本地缓存的app配置信息
     */
    public boolean loadOfflineConfig() {
        // Returns true only when the cached config was parsed and applied and at least one column
        // survives loadLocalColumns.
        LogUtil.log("离线模式");

        ConfigResponse config = null;
        boolean isConfigOK = false;
        boolean isColumnOK = false;
        // Reads the JSON cached under the appID key; the config itself sits in its "data" object.
        String config_json = AppRepository.getInstance().cache.getString("cache_config_appID_" + ReaderApplication.appId);
        JSONObject jsonObject;

        if (config_json != null) {
            try {
                jsonObject = new JSONObject(config_json);
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    LogUtil.log("test55", "====" + data.toString());
                    config = JsonParser.fromJson(data.toString(), ConfigResponse.class);
                }

            } catch (JSONException e) {
                // Malformed cached JSON is printed and leaves config null, so the method returns
                // false.
                e.printStackTrace();
            }

        }
        if (config != null) {
            // Config is applied before columns are read because the column cache key uses
            // ReaderApplication.siteId, which applyConfig sets.
            applyConfig(config);
            isConfigOK = true;
        }

        //加载本地栏目信息
        isColumnOK = loadLocalColumns();
        // Columns load even when config failed, so app.columns may grow even when false is
        // returned.
        if (!isConfigOK)
            return false;
        if (!isColumnOK)
            return false;
        return true;
    }


    /**
     * 加载本地缓存栏目信息
     *
     */
    private boolean loadLocalColumns() {
        ColumnsResponse response = null;

        // columnId stays 0 in this class, so with siteId 7 the key is
        // "cache_allColumns_0_siteID_7".
        String column_json = AppRepository.getInstance().cache.getString("cache_allColumns_" + columnId
                + "_siteID_" + ReaderApplication.siteId);
        response = JsonParser.fromJson(column_json, ColumnsResponse.class);

        if (response != null && response.columns != null
                && response.columns.size() > 0) {
            // Cached columns are appended to whatever app.columns already holds.
            app.columns.addAll(response.columns);
        }

        //隐藏栏目，从展现栏目中把隐藏栏目剔除
        List<Column> tempColumnIsShowList = new ArrayList<Column>();
        for (int i = 0; i < app.columns.size(); i++) {
            Column column = app.columns.get(i);
            LogUtil.log("column[" + i + "]===" + column.toString());
            if (column.isShowcolumn())
                tempColumnIsShowList.add(column);
        }

        // Removal happens in a second pass so the indexed loop above never runs over a list that
        // is shrinking.
        for (int i = 0; i < tempColumnIsShowList.size(); i++) {
            Column column = tempColumnIsShowList.get(i);
            app.columns.remove(column);
        }

        // Returns false when no columns remain after the removal.
        if (app.columns == null || app.columns.size() == 0)
            return false;
        LogUtil.log("SplashDownloadService-splash-getLocalColumn-" + app.columns);
        return true;
    }


    /**
     * 下载内容模板
     */
    public void downloadTemplate(String TemplateUrl) {
        // The outcome is not reported through the receiver. Success only records the template URL
        // in the cache, and errors are dropped.
        AppRepository.getInstance().downloadTemplate(TemplateUrl,new ApiListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object response) {
                AppRepository.getInstance().cache.put("newsTemplateDown_siteID_"
                        + ReaderApplication.siteId, TemplateUrl);
            }

            @Override
            public void onError(Object info) {

            }
        });

    }
    private void loadScoreRules() {
        // apiAddress is concatenated directly, so it must end with "/".
        String url = app.apiAddress + "amuc/api/event/scoreRuleList?siteID=" + app.siteId;
        AppRepository.getInstance().fetchScoreRules(url, new ApiListener<String>() {
            @Override
            public void onStart() {
                // The list is emptied when the request starts, so rules from an earlier run never
                // mix with the new ones.
                app.scoreRules.clear();
            }

            @Override
            public void onSuccess(String data) {
                if (!StringUtils.isBlank(data)) {
                    try {
                        JSONArray jsonList = new JSONArray();
                        JSONObject dataN = new JSONObject(data);
                        // The body must be an object with an array under "list"; a missing key or
                        // a wrong type throws and is handled by the catch below.
                        jsonList = (JSONArray) dataN.get("list");
                        //如果解析的json为null 或者为0 跳出步骤

                        int jsonListN = 0;
                        if (jsonList != null) {
                            jsonListN = jsonList.length();
                        }
                        // An empty list adds no rules.
                        if (jsonListN == 0) {

                        } else {
                            for (int i = 0; i < jsonListN; i++) {
                                JSONObject json = null;
                                json = (JSONObject) jsonList.get(i);
                                ScoreRuleBean scoreRuleBean = new ScoreRuleBean(json);
                                app.scoreRules.add(scoreRuleBean);
                            }
                        }
                    } catch (Exception e) {
                        // Any parse error partway through the list clears the rules, so a partial
                        // list is never kept.
                        app.scoreRules.clear();
                    }

                }

            }

            @Override
            public void onError(String msg) {
                // A failed request also leaves the rules empty.
                app.scoreRules.clear();
            }
        });
    }
}
