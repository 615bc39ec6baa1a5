package com.telvizo.founder.product.campaign.model;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;

import retrofit2.Call;

/**
 * The campaign (活动) requests: the list of a site's campaigns, page by page, and one campaign's
 * detail. Both answer in the envelope, and the listener gets its data.
 */
public class ActivityService {

    private static volatile ActivityService instance;

    private ActivityService() {
    }

    public static ActivityService getInstance() {
        if (instance == null) {
            synchronized (ActivityService.class) {
                if (instance == null) {
                    instance = new ActivityService();
                }
            }
        }
        return instance;
    }

    /**
     * GET activityList?siteID=&page=&lastFileId=&userID= : data {"list":[ActivityBean...],
     * "docList":[fileId...]}, 20 campaigns a page.
     */
    public Call getActivityList(int siteId, int page, int lastFileId, ApiListener listener, String userId) {
        String url = ReaderApplication.getInstance().apiAddress + "activityList?siteID=" + siteId + "&page=" + page
                + "&lastFileId=" + lastFileId + "&userID=" + userId;
        return HttpRequestManager.getInstance().fetch(url, listener);
    }

    /**
     * The detail of campaign newsId at detailUrl (the campaign's theContentUrl, or
     * activityDetail?siteID=&fileId=); attId is the column style the detail is cached under.
     */
    public Call getActivityDetail(String detailUrl, int attId, int newsId, ApiListener listener) {
        return HttpRequestManager.getInstance().fetch(detailUrl, listener);
    }
}
