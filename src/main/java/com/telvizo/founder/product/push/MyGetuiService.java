package com.telvizo.founder.product.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push process service that SplashActivity hands to the Getui PushManager. It only keeps the
 * push connection's process alive; messages arrive through MyGetuiIntentService.
 */
public class MyGetuiService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
