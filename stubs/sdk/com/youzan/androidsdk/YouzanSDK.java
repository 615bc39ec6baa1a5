// Stand-in for the Youzan shop SDK (com.youzan.androidsdk, X5 flavour; vendor repository only): shop
// sign-in. A sign-in is not rebuilt: yzlogin answers on the main thread with a token for the given
// user (or fails without a user id); the stand-in keeps no shop session, so logout has nothing to end.
package com.youzan.androidsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class YouzanSDK {

    public static void yzlogin(String userId, String avatar, String extra, String nickName, String gender,
                               final YzLoginCallback callback) {
        final YouzanToken token = TextUtils.isEmpty(userId) ? null : new YouzanToken();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null) {
                    callback.onFail("no user id");
                } else {
                    callback.onSuccess(token);
                }
            }
        });
    }

    public static void userLogout(Context context) {
    }
}
