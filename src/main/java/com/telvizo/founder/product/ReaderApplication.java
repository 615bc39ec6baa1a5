package com.telvizo.founder.product;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.storage.FileStorage;
import com.telvizo.founder.product.subscribe.bean.XYSelfMediaBean;
import com.telvizo.founder.product.util.AdManager;
import com.telvizo.founder.product.util.TaskSubmitUtil;
import com.telvizo.founder.product.welcome.beans.ConfigResponse;
import com.telvizo.founder.product.welcome.beans.DiscussConfBean;
import com.telvizo.founder.product.welcome.beans.QaConfBean;
import com.telvizo.founder.product.welcome.beans.ScoreRuleBean;
import com.telvizo.founder.product.welcome.beans.TipoffConfBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The application: the app-wide state that the screens share. Server addresses start from the
 * settings in res/values (the stand-in server on this machine); SplashDownloadService.applyConfig
 * fills the config objects and the addresses the config hands out. The logged-in member is the
 * Account that the login screens store in the cache under "login_siteID_" + siteId.
 */
public class ReaderApplication extends Application {

    public static ReaderApplication instance;

    // ---- site, app and login state ----
    public static int siteId;
    public static String appId;
    /** The app's version name, sent to the server as "appVersion". */
    public static String appVersion;
    /** True while a member is logged in. */
    public static boolean isConnected;
    /** Set while a third-party login is under way; the login screens read it on failure. */
    public static boolean thirdLoginPending;
    public static boolean loginStarted;
    public static String appToken;
    public static String loginKey;
    public static int lastActiveTime;
    public static String savedCity = "";
    public static String headlineColumnName = "头条";
    public static boolean isFirstLaunch;
    public static List<Column> allColumns = new ArrayList<Column>();

    // ---- server addresses (res/values settings; the config may hand out others) ----
    /** The app's API and member-centre server, ending with "/". */
    public String apiAddress;
    /** The config's root URL, the member centre under it, and the single sign-on API. */
    public String rootUrl;
    public String memberCenterUrl;
    public String ssoApiUrl;
    public String appAddress;
    public String appAddressBackup;
    public String appAddressAlt;
    public String appDownloadUrl;
    /** Base of the share pages the app links to. */
    public String shareBaseUrl;
    /** Picture shared from the invite page. */
    public String shareAddress;
    public String tenantCode;

    // ---- error reports (ErrorReporter.report(source, message, type, ...)) ----
    public String errorReportSource = "android";
    public String requestFailedType = "request";
    public String fetchFailedType = "response";
    public String jsonParseFailedType = "json";

    // ---- config from the server ----
    public ConfigResponse.AppUIConfBean uiConfig;
    public ConfigResponse.AppGlobalConfBean globalConfig;
    public ConfigResponse.AppTemplateConfBean templateConfig;
    public ConfigResponse.AppVersionBean versionInfo;
    public ConfigResponse.AppParameterConfBean parameterConfig;
    public ConfigResponse.AppSpecialConfBean specialConfig;
    public QaConfBean qaConfig;
    public DiscussConfBean discussConfig;
    public TipoffConfBean tipoffConfig;
    public String defaultFlag;
    public int appRecordId;
    public String appName;
    public String appIcon;
    public String appDescription;
    public String appPubTime;
    public String articleTemplateUrl;
    public String peopleDailyContentKey;
    public String peopleDailyAppKey;
    public String shareAppKey;
    public int liveUserOpen;
    public int topWhite;
    public int carouselStyle;
    public boolean carouselFlagBo = true;
    public boolean carouselFlagBp = true;
    public int audioVideoMode;
    public List<ScoreRuleBean> scoreRules = new ArrayList<ScoreRuleBean>();
    /** Android id of the device, sent as the device id. */
    public String androidId;

    // ---- auth handshake (AuthPresenterImpl) ----
    public String appKey;
    public String appSecret;
    public String authToken;
    public long authTokenExpiry;

    // ---- display state ----
    public boolean nightMode;
    public ConnectionState connectionState = new ConnectionState();
    public boolean headerTransparent;
    public int themeStyle;
    public int titleBarStyle;
    public int headerStyle;
    public int bigPicTitlePos;
    public int imageListTitlePos;
    public int showOnlineCount;
    public String resolution = "";
    public String logoUrl;
    public boolean hidePasswordEdit;
    private Bitmap primaryBitmap;
    private Bitmap secondaryBitmap;
    private Typeface typeface;

    // ---- share switches and default share texts ----
    public boolean showWechat = true;
    public boolean showWechatMoments = true;
    public boolean showSina = true;
    public boolean showQQ = true;
    public boolean showQZone = true;
    public boolean showDingDing = true;
    /** Share text used when an article has no abstract of its own. */
    public String defaultAbstract;

    // ---- columns and subscriptions ----
    public ArrayList<Column> columns = new ArrayList<Column>();
    public Column currentColumn;
    public Column parentColumn;
    public Column selectedColumn;
    public Column messageTreeColumn;
    public String currentColumnName;
    public List<Column> subscribedColumns = new ArrayList<Column>();
    public List<XYSelfMediaBean.XYEntity> subscribeCats = new ArrayList<XYSelfMediaBean.XYEntity>();
    public boolean subscribeChanged;
    public Set<Integer> favoriteIds = new HashSet<Integer>();
    public Map<Integer, Integer> countMap = new HashMap<Integer, Integer>();
    public List selectedIds;
    public int currentEpaperIndex;
    public String currentEpaperDate;
    public int freeReadMode;
    public int freeReadCount;
    public int pendingCount;
    public String qaTag = "";
    public String forumTag = "";

    // ---- member flow flags ----
    public boolean isThirdLoginFlow;
    public boolean thirdPartyLogin;
    public boolean loginFlag;
    public boolean loginState;
    public boolean bindLogin;

    // ---- helpers ----
    public TaskSubmitUtil taskSubmitUtil;
    public AdManager adManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appId = getString(R.string.app_Id);
        qaTag = getString(R.string.app_qa_tag);
        forumTag = getString(R.string.app_forum_tag);
        apiAddress = getString(R.string.app_global_address);
        shareBaseUrl = apiAddress;
        defaultAbstract = getString(R.string.app_name);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = info.versionName;
        } catch (Exception e) {
            appVersion = "";
        }
        taskSubmitUtil = new TaskSubmitUtil(this);
        nightMode = getSharedPreferences("NightModeMsg", MODE_PRIVATE).getBoolean("nightState", false);
    }

    public static ReaderApplication getInstance() {
        return instance;
    }

    /**
     * The logged-in member as the login screens stored it in the cache under
     * "login_siteID_" + siteId, or null when nobody is logged in.
     */
    public Account getAccount() {
        String json = CacheManager.getInstance(this).getAsString("login_siteID_" + siteId);
        if (TextUtils.isEmpty(json) || json.trim().length() == 0) {
            return null;
        }
        try {
            return Account.objectFromData(json);
        } catch (Exception e) {
            return null;
        }
    }

    /** Starts the location helper (SplashActivity after the privacy consent). */
    public void initAdManager() {
        adManager = new AdManager(this);
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    /** The configured theme colour, or the default one before the config is loaded. */
    public String getThemeColor() {
        if (uiConfig != null && !TextUtils.isEmpty(uiConfig.getThemeColor())) {
            return uiConfig.getThemeColor();
        }
        return String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.theme_color));
    }

    /** Shows the night mask over an activity's content. */
    public void showNightOverlay(Activity activity, View mask) {
        if (mask != null) {
            mask.setBackgroundColor(Color.parseColor("#80000000"));
            mask.setVisibility(View.VISIBLE);
        }
    }

    public void hideNightOverlay(Activity activity, View mask) {
        if (mask != null) {
            mask.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the reading font: fontFile is the file name the font list downloaded into
     * FileStorage.getDownloadPath(); a blank name goes back to the system font.
     */
    public void setFont(String fontFile, String fontName) {
        getSharedPreferences("fontTypeMsg", MODE_PRIVATE).edit()
                .putString("fontFile", fontFile).putString("fontName", fontName).apply();
        typeface = null;
    }

    /** The chosen reading font, or the system default. */
    public Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
            String fontFile = getSharedPreferences("fontTypeMsg", MODE_PRIVATE).getString("fontFile", "");
            if (!TextUtils.isEmpty(fontFile)) {
                try {
                    File file = new File(FileStorage.getDownloadPath() + fontFile);
                    if (file.exists()) {
                        typeface = Typeface.createFromFile(file);
                    }
                } catch (Exception e) {
                    typeface = Typeface.DEFAULT;
                }
            }
        }
        return typeface;
    }

    public void setSelectedIds(List ids) {
        this.selectedIds = ids;
    }

    public Bitmap getPrimaryBitmap() {
        return primaryBitmap;
    }

    public void setPrimaryBitmap(Bitmap bitmap) {
        this.primaryBitmap = bitmap;
    }

    public Bitmap getSecondaryBitmap() {
        return secondaryBitmap;
    }

    public void setSecondaryBitmap(Bitmap bitmap) {
        this.secondaryBitmap = bitmap;
    }

    /** Stores the subscribed columns of this site. */
    public void saveSubscribeColumns() {
        getSharedPreferences("subscribeColumns", MODE_PRIVATE).edit()
                .putString("siteID_" + siteId, new Gson().toJson(subscribedColumns)).apply();
    }

    /** Reads the stored subscribed columns of this site into subscribedColumns. */
    public void loadSubscribeColumns() {
        String json = getSharedPreferences("subscribeColumns", MODE_PRIVATE).getString("siteID_" + siteId, null);
        subscribedColumns.clear();
        if (!TextUtils.isEmpty(json)) {
            try {
                List<Column> list = new Gson().fromJson(json, new TypeToken<List<Column>>() {}.getType());
                if (list != null) {
                    subscribedColumns.addAll(list);
                }
            } catch (Exception e) {
                // A stored list that no longer parses counts as no subscription.
            }
        }
    }

    /**
     * Network, image-loading and list-display state. isWifi follows the connection
     * (ConnectionChangeReceiver); wifiOnlyImages is the "pictures only on Wi-Fi" setting.
     */
    public static class ConnectionState {
        public boolean isWifi = true;
        public boolean wifiOnlyImages;
        public int state;
        public boolean showHelpPage = true;
        public int splashAnimType;
        public int toolbarMode;
        public boolean verticalPaging;
        /** The third-party logins the login screen offers (NewLoginActivity). */
        public String[] thirdLoginTypes = {"Wechat", "QQ", "Sina"};
        public List<Integer> detailTypes = new ArrayList<Integer>();
        /**
         * What a list row's four info texts (NewsAdapter detail0..detail3) show, by kind: 3
         * source, 0 publish time, 1 comment count, 2 click count.
         */
        public List<Integer> moduleIndexes = java.util.Arrays.asList(3, 0, 1, 2);
        /** Whether a live stream may start by itself on mobile data. */
        public boolean allowMobilePlay;

        // list layout: picture width / height by layout and picture style
        public int layoutMode;
        public int imageRatioType;
        public float ratioLayout0 = 1.78f;
        public float ratioLayout1 = 1.5f;
        public float ratioLayout2 = 1.33f;
        public float ratioTypeZero = 1.33f;
        public float ratioTypeOne = 1.5f;
        public float ratioTypeOther = 1.78f;
        public float ratioBig1 = 1.78f;
        public float ratioBig2 = 2.0f;
        public float ratioBig3 = 2.4f;
        public float ratioSmall = 1.33f;
        public float ratioNormal = 1.5f;
        public float ratioBig = 1.78f;
        public float thumbnailRatio = 1.33f;
        public boolean enabled = true;
        public int margin = 8;
        public boolean useCardMargin;
        public int cardMargin = 8;
        public int itemSpacing = 8;
        public int gridSpacing = 8;
        public int backgroundColor = Color.WHITE;

        // list text colours
        public int textColor = Color.parseColor("#333333");
        public int titleColor = Color.parseColor("#333333");
        public int titleReadColor = Color.parseColor("#999999");
        public int textColorDay = Color.parseColor("#999999");
        public int textColorNight = Color.parseColor("#777777");
        public int textColorDayRead = Color.parseColor("#BBBBBB");
        public int textColorNightRead = Color.parseColor("#555555");

        public void setCardBgColor(int color) {
            this.backgroundColor = color;
        }
    }
}
