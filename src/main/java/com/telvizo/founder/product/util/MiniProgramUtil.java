package com.telvizo.founder.product.util;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a column that the server marks as a WeChat mini program (its xcxParams). The WeChat SDK
 * that would open the mini program itself is not part of the app, so WeChat is opened when it is
 * installed, and a toast tells the reader otherwise.
 */
public class MiniProgramUtil {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static void open(Context context, String xcxParams) {
        LogUtil.d("mini program: " + xcxParams);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent == null) {
            ToastUtil.showShortToast(context, "请先安装微信");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launch(Context context, String xcxParams) {
        open(context, xcxParams);
    }

    public static void openProgram(Context context, String xcxParams) {
        open(context, xcxParams);
    }
}
