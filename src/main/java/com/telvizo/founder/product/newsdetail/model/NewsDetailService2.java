/*
 * A thin gateway from the news-detail code to the Retrofit ApiService. Each method takes a
 * complete URL and returns an unexecuted Call from getData, getDataByIndex, postMap or postBody,
 * which the caller must enqueue or execute. Every request method first rebuilds the ApiService
 * through RetrofitClient and stores it in the shared static field, replacing the one created in
 * getInstance. Many of the GET methods differ only in name and send the same request.
 */
package com.telvizo.founder.product.newsdetail.model;

import com.telvizo.founder.product.core.network.api.ApiService;
import com.telvizo.founder.product.core.network.api.RetrofitClient;
import com.telvizo.founder.product.util.LogUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;

public class NewsDetailService2 {
    private static NewsDetailService2 instance = null;
    /**
     * Shared by all callers and reassigned by every request method, not only getInstance.
     */
    private static ApiService service;

    private NewsDetailService2() {
    }

    public static NewsDetailService2 getInstance() {
        if (instance == null) {
            synchronized (NewsDetailService2.class) {
                if (instance == null) {
                    instance = new NewsDetailService2();
                    service = RetrofitClient.create(ApiService.class);
                }
            }
        }
        return instance;
    }

    /**
     * Logs the URL, then returns a GET Call that has not been sent yet.
     */
    public Call getNewsDetail(String url) {
        LogUtil.info("getNewsDetail --getNewsDetail--urlParams:" + url);
        service = RetrofitClient.create(ApiService.class);
        return service.getData(url);
    }

    public Call getNewsActivityDetail(String url) {
        LogUtil.info("getNewsActivityDetail --getNewsDetail--urlParams:" + url);
        service = RetrofitClient.create(ApiService.class);
        return service.getData(url);
    }

    /**
     * The map is sent as a JSON body when a JSONObject can be built from it. postMap is used only
     * when that conversion throws and json stays null.
     */
    public Call postNewsDetail(String url, HashMap map) {
        service = RetrofitClient.create(ApiService.class);

        JSONObject json = null;
        try {
            json = new JSONObject(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json != null) {
            // The JSON text becomes the body with a UTF-8 JSON content type; e.g. a map {id=5} is
            // sent as {"id":5}.
            okhttp3.RequestBody jsonBody = okhttp3.RequestBody
                    .create(okhttp3.MediaType.parse("application/json;charset=UTF-8"),
                            json.toString());
            return service.postBody(url, jsonBody);
        }
        return service.postMap(url, map);
    }

    public Call getNewsExtra(String url) {
        service = RetrofitClient.create(ApiService.class);
        return service.getData(url);
    }

    public Call getNewsSubscribe(String url) {
        service = RetrofitClient.create(ApiService.class);
        return service.getData(url);
    }

    /**
     * Unlike postNewsDetail, this always sends the map through postMap, with no JSON attempt.
     */
    public Call postNewsActivityDetail(String url, HashMap map) {
        service = RetrofitClient.create(ApiService.class);
        return service.postMap(url, map);
    }

    public Call postNewsExtra(String url, HashMap map) {
        service = RetrofitClient.create(ApiService.class);
        return service.postMap(url, map);
    }

    public Call postNewsSubscribe(String url, HashMap map) {
        service = RetrofitClient.create(ApiService.class);
        return service.postMap(url, map);
    }

    public Call getNewsRelated(String url) {
        service = RetrofitClient.create(ApiService.class);
        return service.getData(url);
    }

    public Call getNewsTopic(String url) {
        service = RetrofitClient.create(ApiService.class);
        return service.getData(url);
    }

    /**
     * The body is passed through unchanged, so the caller chooses its media type.
     */
    public Call postNewsDetailBody(String url, RequestBody body) {
        service = RetrofitClient.create(ApiService.class);
        return service.postBody(url, body);
    }

    public Call getNewsRecommend(String url) {
        service = RetrofitClient.create(ApiService.class);
        return service.getData(url);
    }

    /**
     * index is forwarded to ApiService.getDataByIndex together with the URL.
     */
    public Call getNewsDetailByIndex(String url, int index) {
        service = RetrofitClient.create(ApiService.class);
        return service.getDataByIndex(url, index);
    }

    public Call getNewsActivityByIndex(String url, int index) {
        service = RetrofitClient.create(ApiService.class);
        return service.getDataByIndex(url, index);
    }

    public Call getNewsOther(String url) {
        //直接传入http/http链接
        service = RetrofitClient.create(ApiService.class);
        return service.getData(url);
    }

}
