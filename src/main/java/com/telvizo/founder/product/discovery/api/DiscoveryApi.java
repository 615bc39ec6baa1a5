package com.telvizo.founder.product.discovery.api;

import android.net.Uri;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.network.api.ApiService;
import com.telvizo.founder.product.core.network.api.RetrofitClient;
import com.telvizo.founder.product.util.LogUtil;

import java.util.HashMap;

import retrofit2.Call;

/**
 * Builds request URLs and parameter maps for the discovery pages and issues the calls through a
 * shared ApiService.
 */
public class DiscoveryApi {

    private static ApiService service;

    private static DiscoveryApi instance;

    DiscoveryApi() {

    }

    /**
     * 单例模式获取实例
     *
     * @return DiscoveryApi
     */


    public static DiscoveryApi getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (DiscoveryApi.class) {
                if (instance == null) {
                    instance = new DiscoveryApi();
                    service = RetrofitClient.create(ApiService.class);
                }
            }
        }
        return instance;
    }

    /**
     * 携带参数发起请求
     *
     * @param baseUrl 接口地址
     * @param params  请求参数
     * @return Call
     */

    public Call getArticles(String baseUrl, HashMap<String, String> params) {
        // The service is recreated on every call, so each request uses whatever
        // RetrofitClient.create returns at that moment rather than the one made in getInstance.
        service = RetrofitClient.create(ApiService.class);
        return service.getDataWithParams(baseUrl, params);
    }

    public Call getArticlesByUrl(String url) {
        service = RetrofitClient.create(ApiService.class);
        return service.getData(url);
    }


    /**
     * 动态构建订阅页URL
     *
     * @param baseUrl      基础域名
     * @param siteId       站点ID
     * @param userId       用户ID
     * @param device       设备号
     * @param parentColId  栏目ID
     * @return 构建后的完整URL字符串
     */
    public static String buildSubscribeUrl(String baseUrl, int siteId,
                                           String userId, String device, int parentColId) {
        // The path is appended directly, so baseUrl must already end with the path separator.
        // Values go in as given, with no encoding. For example, siteId 1, userId "u", device "d"
        // and parentColId 5 give baseUrl +
        // "subcribeViewV51?siteID=1&userID=u&device=d&count=2&columnId=5".
        String url = baseUrl + "subcribeViewV51" +
                "?siteID=" + siteId +
                "&userID=" + userId +
                "&device=" + device +
                "&count=2" +
                "&columnId=" + parentColId;
        LogUtil.log("AAA:urlSB:" + url);
        return url;
    }

    /**
     * 构建文章列表请求参数
     *
     * @param siteId      站点ID
     * @param columnId    栏目ID
     * @param longitude   经度
     * @param latitude    纬度
     * @param location    位置
     * @param userId      用户ID
     * @param nickName    用户昵称
     * @param device      设备号
     * @return 请求参数Map
     */
    public static HashMap<String, String> buildArticleParams(String siteId, int columnId,
                                                             String longitude, String latitude, String location,
                                                             String userId, String nickName, String device) {
        HashMap<String, String> params = new HashMap<>();
        params.put("siteID", siteId);
        // The column id is sent as text under the key "id", and type is always "1".
        params.put("id", columnId + "");
        params.put("type", "1");
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("location", location);
        params.put("userID", userId);
        params.put("userName", nickName);
        params.put("device", device);
        return params;
    }

    /**
     * 构建用户请求参数
     *
     * @param siteId     站点ID
     * @param parentColId 栏目ID
     * @param userId     用户ID
     * @param device     设备号
     * @return 请求参数Map
     */
    public static HashMap<String, String> buildUserParams(String siteId, int parentColId,
                                                          String userId, String device) {
        HashMap<String, String> params = new HashMap<>();
        params.put("siteID", siteId);
        params.put("id", parentColId + "");
        params.put("type", "1");
        params.put("userID", userId);
        params.put("device", device);
        return params;
    }

    /**
     * 构建栏目列表URL
     *
     * @param colId 父栏目ID
     * @return 完整的URL字符串
     */
    public static String buildColumnsUrl(int colId) {
        // For example, colId 12 gives apiAddress +
        // "getColumns?siteId=<siteId>&parentColumnId=12&version=0&columnType=-1".
        String url = ReaderApplication.getInstance().apiAddress + "getColumns";
        return new StringBuffer()
                .append(url)
                .append("?siteId=").append(ReaderApplication.siteId)
                .append("&parentColumnId=").append(colId)
                .append("&version=0")
                .append("&columnType=-1")
                .toString();
    }

    /**
     * 构建订阅栏目列表URL
     *
     * @param key   key参数
     * @param colId 栏目ID
     * @return URL
     */
    public static String buildSubscribeColsUrl(String key, int colId) {
        // For example, key "k" and colId 7 give apiAddress +
        // "getSubcribeCols?siteId=<siteId>&colID=7&key=k".
        String url = ReaderApplication.getInstance().apiAddress + "getSubcribeCols";
        String subColsUrl = new StringBuffer()
                .append(url)
                .append("?siteId=").append(ReaderApplication.siteId)
                .append("&colID=").append(colId)
                .append("&key=").append(Uri.encode(key))
                .toString();
        return subColsUrl;
    }

}
