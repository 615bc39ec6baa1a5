// Stand-in for the Getui push SDK (com.igexin.sdk, GTSDK; vendor repository only). Push is not
// rebuilt: registerPushIntentService registers the app's intent service, and nothing is delivered
// by the stand-in itself; deliver hands a message to the registered service as the push channel
// would when one arrives (tests call it). initialize has no push process to start.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<?> intentServiceClass;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> serviceClass) {
    }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
        this.intentServiceClass = intentServiceClass;
    }

    /**
     * A message arrives: its payload goes to the registered intent service as the extra
     * "getuiData". False when no intent service is registered, so the message is lost.
     */
    public boolean deliver(Context context, String payload) {
        if (intentServiceClass == null) {
            return false;
        }
        context.startService(new Intent(context, intentServiceClass).putExtra("getuiData", payload));
        return true;
    }
}
