/*
 * Asks the server whether a newer app version exists and passes the answer to an UpdateDialogView
 * through the SharePayloadView interface. checkUpdate builds the request URL from app.apiAddress,
 * the app_Id string resource, osType=0 and the installed version name, loads it through
 * WelcomeRepository, and reads the JSON reply. The static updateChecked flag is set once any reply
 * arrives, so later calls from any instance return at once. An error leaves the flag false and
 * lets the next call retry. The first argument to showPayload is "Yes", "No" or "Error".
 */
package com.telvizo.founder.product.home.presenter;

import android.content.Context;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.common.ArticleParser;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.callback.SharePayloadView;
import com.telvizo.founder.product.home.data.WelcomeRepository;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.UpdateDialogView;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import org.json.JSONObject;

public class UpdatePresenter implements AuthPresenter {

    private Context context;
    private SharePayloadView view;
    private ReaderApplication app;

    public UpdatePresenter(Context context,  ReaderApplication app) {
        this.context = context;
        this.view = new UpdateDialogView(context);
        this.app = app;
    }

    /**
     * Static, so it is shared by every instance for the life of the process; only onSuccess sets
     * it, and nothing resets it.
     */
    private static boolean updateChecked = false;

    public void checkUpdate() {
        if (updateChecked) return;

        ArticleParser.init(context, "UMENG_APPKEY");

        ArticleParser.init(context);

        String appPackageName = context.getPackageName(); // 当前程序的包名

        // Kept as "0" when the package lookup throws, so the URL still carries versionCode=0.
        String appVersionName = "0";
        try {
            appVersionName = context.getPackageManager().getPackageInfo(appPackageName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String updateUrl = app.apiAddress + "MobileApp?appID=" + context.getResources().getString(R.string.app_Id)
                + "&osType=0&versionCode=" + appVersionName;
        LogUtil.debug("updateUrl: " + updateUrl);

        WelcomeRepository.getInstance().loadWelcome(updateUrl, new ApiListener<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // Set before the body is checked, so a blank or malformed reply also stops any
                // later check; a blank reply shows nothing at all.
                updateChecked = true;
                LogUtil.debug("result: " + result);

                if (!StringUtils.isBlank(result)) {

                    try {
                        String isNeedUpdate = "";

                        JSONObject jsonObject = new JSONObject(result);
                        // A missing update key counts as false and is reported as No.
                        boolean update = jsonObject.optBoolean("update", false);
                        if (update) {
                            isNeedUpdate = "Yes";
                            String newVersion = jsonObject.optString("new_version", "-1");
                            String apkUrl = jsonObject.optString("apk_url", "");
                            String updateLog = jsonObject.optString("update_log", "");
                            int forceUpgrade = jsonObject.optInt("force_upgrade", 0);
                            String targetSize = jsonObject.optString("target_size", "");
                            //换算一下大小
                            if (!StringUtils.isBlank(targetSize)) {
                                // Sizes over 1048576 bytes become MB and sizes over 1024 become
                                // KB, cut (not rounded) to two decimals: 3500000 gives 3.33786...
                                // and so "3.33MB", 2048 gives "2.0KB", and 1024 or less stays as
                                // the bare number.
                                try {
                                    // Text that is not an int throws NumberFormatException here,
                                    // which is caught, leaving target_size as sent.
                                    int sizeBytes = Integer.valueOf(targetSize);
                                    if (sizeBytes > 1024 * 1024) {

                                        float sizeFloat = (float) sizeBytes / (1024 * 1024);
                                        String sizeNumberStr = String.valueOf(sizeFloat);
                                        // Math.min keeps substring in range when the text has
                                        // fewer than two digits after the point, as in "5.0".
                                        sizeNumberStr = sizeNumberStr.substring(0, Math.min(sizeNumberStr.indexOf(".") + 3, sizeNumberStr.length()));
                                        sizeNumberStr = sizeNumberStr + "MB";
                                        targetSize = sizeNumberStr;

                                    } else if (sizeBytes > 1024) {

                                        String sizeNumberString = String.valueOf(sizeBytes / 1024f);
                                        sizeNumberString = sizeNumberString.substring(0, Math.min(sizeNumberString.indexOf(".") + 3, sizeNumberString.length()));
                                        sizeNumberString = sizeNumberString + "KB";
                                        targetSize = sizeNumberString;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            view.showPayload(isNeedUpdate, newVersion + "", apkUrl, updateLog, targetSize, forceUpgrade);

                        } else {
                            isNeedUpdate = "No";
                            view.showPayload(isNeedUpdate, "", "", "", "", 0);
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any JSON parse failure is reported as Error with empty details.
                        view.showPayload("Error", "", "", "", "", 0);
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    // Network errors leave updateChecked false, so the next checkUpdate call asks
                    // again.
                    view.showPayload("Error", "", "", "", "", 0);
                }
            }
        });
    }

    @Override
    public void start() {

    }
}
