/*
 * Holds a lazily created single instance that turns a URL into a Retrofit GET call through
 * ApiService.
 */
package com.telvizo.founder.product.tvOrbroadcast.model;

import com.telvizo.founder.product.core.network.api.ApiService;
import com.telvizo.founder.product.core.network.api.RetrofitClient;
import com.telvizo.founder.product.newsdetail.model.NewsDetailService2;

import retrofit2.Call;

/*
*
*
* 视频/广播请求接口网络连接类
*
*
* */

public class TvApiClient {

    private static TvApiClient instance;
    private static ApiService service;

    public static TvApiClient getInstance() {
        if (instance == null) {
            // Double-checked creation locks on the NewsDetailService2 class object, so it shares
            // that lock with any code synchronizing on the same class.
            synchronized (NewsDetailService2.class) {
                if (instance == null) {
                    instance = new TvApiClient();
                    service = RetrofitClient.create(ApiService.class);
                }
            }
        }
        return instance;
    }

    public Call request(String url) {
        // Recreates the service on every call, replacing the one built in getInstance.
        service = RetrofitClient.create(ApiService.class);
        return service.get(url);
    }

}
