/*
 * Wraps the Retrofit ApiService for the Q&A list. getInstance lazily builds the singleton,
 * fetchList sends a call for a prebuilt URL through getData, and buildListUrl assembles that URL
 * from its query parameters.
 */
package com.telvizo.founder.product.askgovold.model;

import com.telvizo.founder.product.core.network.api.ApiService;
import com.telvizo.founder.product.core.network.api.RetrofitClient;

import retrofit2.Call;

public class AskGovApi {

    private AskGovApi() {

    }

    public static AskGovApi instance;

    public static AskGovApi getInstance() {
        if (instance == null) {
            synchronized (AskGovApi.class) {
                if (instance == null) {
                    instance = new AskGovApi();
                    service = RetrofitClient.create(ApiService.class);
                }
            }
        }

        return instance;
    }

    private static ApiService service;

    /**
     * 获取新闻列表信息
     */
    public Call fetchList(String url) {
        service = RetrofitClient.create(ApiService.class);
        return service.getData(url);
    }

    /**
     * Example: baseUrl B, siteId 1, count 20, lastFileId 0, page 0 and groupId 0 give
     * BqaList?siteID=1&page=0&count=20&lastFileId=0. groupId is appended only when it is non-zero.
     */
    public static String buildListUrl(String baseUrl, int siteId, int count, int lastFileId, int page, int groupId) {
        String url = baseUrl + "qaList";
        StringBuffer httpUrlBuffer = new StringBuffer();
        httpUrlBuffer.append(url);
        httpUrlBuffer.append("?siteID=").append(siteId);
        httpUrlBuffer.append("&page=").append(page);
        httpUrlBuffer.append("&count=").append(count);
        httpUrlBuffer.append("&lastFileId=").append(lastFileId);
        if (groupId != 0) {
            httpUrlBuffer.append("&groupId=").append(groupId);
        }
        return httpUrlBuffer.toString();
    }

}
