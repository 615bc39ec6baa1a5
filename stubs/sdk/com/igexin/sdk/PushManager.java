// Stand-in for the Getui push SDK (com.igexin.sdk, GTSDK; vendor repository only). Push is not
// rebuilt: initialize and registerPushIntentService register the app's service classes, and
// nothing is delivered by the stand-in itself.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<?> serviceClass;
    private Class<?> intentServiceClass;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
        this.intentServiceClass = intentServiceClass;
    }
}
