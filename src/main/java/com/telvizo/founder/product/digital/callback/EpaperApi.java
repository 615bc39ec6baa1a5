/*
 * Builds Retrofit calls for the e-paper endpoints without running them; callers such as
 * EpaperRepository enqueue the returned Call. getInstance fills the shared static application,
 * service and base address once, under a lock, so it must run before any builder is used. Each
 * builder joins the base address with an endpoint name. It puts the site id and its own arguments
 * into a query map, logs both, and passes them to the service's getWithParams.
 */
package com.telvizo.founder.product.digital.callback;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.network.api.ApiService;
import com.telvizo.founder.product.core.network.api.RetrofitClient;
import com.telvizo.founder.product.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class EpaperApi {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile EpaperApi instance = null;

    private static ReaderApplication application;
    /**
     * 接口基类
     */
    private static ApiService service = null;
    //根地址
    private static String baseUrl;

    public EpaperApi() {

    }


    public static EpaperApi getInstance() {
        if (instance == null) {
            synchronized (EpaperApi.class) {
                // The second null check stops a thread that waited on the lock from building the
                // instance again.
                if (instance == null) {
                    application = ReaderApplication.getInstance();
                    service = RetrofitClient.create(ApiService.class);
                    baseUrl = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address);
                    instance = new EpaperApi();
                }
            }
        }
        return instance;
    }

    /**
     * 获取报纸列表
     */
    public Call getPapers() {

        String EpaperUrl = baseUrl + "getPapers";
        Map<String, String> mapParams = new HashMap<>();
            // siteId is turned into a string by concatenation. For siteId 5 the map is {siteID=5}
            // and the URL is the base address followed by "getPapers".
            mapParams.put("siteID", ReaderApplication.siteId + "");

        // The service is recreated if it is still null, so the call can always be built.
        if (service == null) {
            service = RetrofitClient.create(ApiService.class);
        }

        LogUtil.debug("EpaperUrl  " + EpaperUrl + " params " + mapParams.toString());
        return service.getWithParams(EpaperUrl, mapParams);
    }

    /**
     * 获取电子报的日期列表
     *
     * @param id 电子报id
     */
    public Call getPaperDates(String id) {
        String EpaperUrl = baseUrl + "getPaperDates";
        Map<String, String> mapParams = new HashMap<>();


            mapParams.put("siteID", ReaderApplication.siteId + "");

        mapParams.put("id", id);

        if (service == null) {
            service = RetrofitClient.create(ApiService.class);
        }

        LogUtil.debug("EpaperUrl  " + EpaperUrl + " params " + mapParams.toString());
        return service.getWithParams(EpaperUrl, mapParams);
    }

    /**
     * 得到报纸的布局
     *
     * @param id   电子报id
     * @param date 日期
     */
    public Call getPaperLayouts(String id, String date) {
        String layoutsUrl = baseUrl + "getPaperLayouts";
        Map<String, String> mapParams = new HashMap<>();

            mapParams.put("siteID", ReaderApplication.siteId + "");
            mapParams.put("id", id);
            // date is sent exactly as given, so its format is up to the caller.
            mapParams.put("date", date);

        if (service == null) {
            service = RetrofitClient.create(ApiService.class);
        }

        LogUtil.debug("EpaperUrl  " + layoutsUrl + " params " + mapParams.toString());
        return service.getWithParams(layoutsUrl, mapParams);
    }

    /**
     * 获取电子报 具体 内容
     *
     * @param id 稿件id
     */
    public Call getPaperArticle(String id) {
        String paperArticle = baseUrl + "getPaperArticle";
        Map<String, String> mapParams = new HashMap<>();

            mapParams.put("siteID", ReaderApplication.siteId + "");
        // Here id is the article id, passed as a string.
        mapParams.put("id", id);

        if (service == null) {
            service = RetrofitClient.create(ApiService.class);
        }

        LogUtil.debug("EpaperUrl  " + paperArticle + " params " + mapParams.toString());
        return service.getWithParams(paperArticle, mapParams);
    }


    /**
     * 获取查询用户权限
     */
    public Call getUserPermission(String uid) {
        // Unlike the other calls, this one uses apiAddress and builds the query into the URL. It
        // also creates a new service each time.
        String url = application.apiAddress + "amuc/api/read/getUserPermission" + "?uid=" + uid + "&siteID=" + ReaderApplication.siteId;
        service = RetrofitClient.create(ApiService.class);
        LogUtil.debug("EpaperUrl  " + url);
        return service.get(url);
    }
}
