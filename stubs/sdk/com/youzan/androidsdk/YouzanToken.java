// Stand-in for the Youzan shop SDK (com.youzan.androidsdk, X5 flavour; vendor repository only): the
// shop sign-in of one user, handed from YouzanSDK.yzlogin to YouzanBrowser.sync.
package com.youzan.androidsdk;

public class YouzanToken {

    YouzanToken() {
    }
}
