/*
 * Builds the search URL and issues plain GET requests for search and for module loading through a
 * Retrofit ApiService; SearchRepository uses it to start each call.
 */
package com.telvizo.founder.product.search.model;

import android.net.Uri;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.network.api.ApiService;
import com.telvizo.founder.product.core.network.api.RetrofitClient;

import retrofit2.Call;

public class SearchService {

    private static final String TAG = "a";

    private static SearchService instance;

    private static ApiService apiService;

    /**
     * Read from resources when the class loads, so the application instance must already exist at
     * that point.
     */
    private static String baseUrl = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address);

    private SearchService() {

    }

    public static SearchService getInstance() {
        if (instance == null) {
            synchronized (SearchService.class) {
                if (instance == null) {
                    instance = new SearchService();
                    apiService = RetrofitClient.create(ApiService.class);
                }
            }
        }
        return instance;
    }

    /**
     * 执行搜索
     */
    public Call requestSearch(String url) {
        // Creates a new ApiService on every request, replacing the one made in getInstance.
        apiService = RetrofitClient.create(ApiService.class);
        return apiService.get(url);
    }

    /**
     * 拼接搜索url
     */
    public String buildSearchUrl(String searchKey, int start, int columnId, int type) {
        // type is not used here. Example: key "a b", start 0 and columnId 5 give
        // <address>searchAll?siteID=<siteId>&columnId=5&key=a%20b&start=0&count=20. Uri.encode
        // escapes the key, and count is always 20.
        String url = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address)
                + "searchAll?siteID=" + ReaderApplication.siteId + "&columnId=" + columnId
                + "&key=" + Uri.encode(searchKey) + "&start=" + start + "&count=20";
        return url;
    }

    /**
     * 加载频道列表和热门搜索
     */
    public Call requestModules(String url) {
        apiService = RetrofitClient.create(ApiService.class);
        return apiService.get(url);
    }
}
