// Stand-in for the Youzan shop SDK (com.youzan.androidsdk, X5 flavour; vendor repository only): the
// answer to YouzanSDK.yzlogin.
package com.youzan.androidsdk;

public interface YzLoginCallback {

    void onSuccess(YouzanToken token);

    void onFail(String errorMsg);
}
