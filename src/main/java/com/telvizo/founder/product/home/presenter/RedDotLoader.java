/*
 * Fetches red-dot data for the home screen and caches it. loadRedDot builds the request URL, adds
 * the member's userid when HomeActivity has an account, and requests it through getCachedString. A
 * non-blank result is stored under "reddot" in CacheManager, then a RedDotUpdatedEvent is posted
 * on the default EventBus so subscribers can read the cache. Errors and blank results are dropped
 * without notice.
 */
package com.telvizo.founder.product.home.presenter;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.memberCenter.beans.Account;

import org.greenrobot.eventbus.EventBus;

public class RedDotLoader {
    private ReaderApplication application;



    private final HomeActivity homeActivity;
    private CacheManager cacheManager;


    public RedDotLoader(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
        // The application context must be a ReaderApplication, or this cast throws.
        application = (ReaderApplication)homeActivity.getApplicationContext();
    }

    /*
     * 获取红点数据，缓存后发送红点更新事件
     */
    public void loadRedDot() {
        // Assigned before the request starts so the callback below finds it set.
        cacheManager = CacheManager.getInstance(ReaderApplication.instance);
        Account account = homeActivity.getAccount();
        // Guests get no userID parameter. apiAddress must end with a slash: "base/" with siteId 7
        // gives "base/redDot?siteID=7".
        final StringBuffer buffer = new StringBuffer();
        buffer.append(application.apiAddress);
        buffer.append("redDot");
        buffer.append("?siteID=");
        buffer.append(ReaderApplication.siteId);
        if(account != null) {
            buffer.append("&userID=");
            buffer.append(account.getMember().getUserid());
        }
        HttpRequestManager.getInstance().getCachedString(buffer.toString(), new ApiListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    if(!StringUtils.isBlank(result)) {
                        // The cache write comes before the event, so the new value is already
                        // stored when subscribers are notified.
                        cacheManager.put("reddot", result);
                        EventBus.getDefault().post(new GlobalState.RedDotUpdatedEvent());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
            }
        });

    }







}
