package com.telvizo.founder.product.push;

import android.app.IntentService;
import android.content.Intent;

import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.welcome.ui.SplashActivity;

/**
 * Receives the push messages that the Getui PushManager delivers (registered by SplashActivity).
 * A message's payload (JSON with type, getui_title and the article's ids) opens the app at the
 * start screen with the extra "getuiData", which HomeActivity reads to open the pushed article.
 */
public class MyGetuiIntentService extends IntentService {

    public MyGetuiIntentService() {
        super("MyGetuiIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String payload = intent == null ? null : intent.getStringExtra("getuiData");
        LogUtil.log("MyGetuiIntentService-payload-" + payload);
        if (StringUtils2.isBlank(payload)) {
            return;
        }
        Intent open = new Intent(this, SplashActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open.putExtra("getuiData", payload);
        startActivity(open);
    }
}
