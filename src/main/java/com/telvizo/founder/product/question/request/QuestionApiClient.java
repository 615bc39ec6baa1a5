/*
 * Wraps an ApiService built by RetrofitClient behind one shared client instance. Callers pass a
 * full URL, with or without a parameter map, and get back an unstarted Retrofit Call that they
 * enqueue themselves.
 */
package com.telvizo.founder.product.question.request;

import java.util.HashMap;

import com.telvizo.founder.product.core.network.api.ApiService;
import com.telvizo.founder.product.core.network.api.RetrofitClient;

import retrofit2.Call;

/**
 * 网络请求
 */

public class QuestionApiClient {

    private static QuestionApiClient instance;
    private static ApiService apiService;

    private QuestionApiClient() {
    }

    /**
     * Double-checked creation builds the instance and a first ApiService together, inside the
     * class lock.
     */
    public static QuestionApiClient getInstance() {
        if (instance == null) {
            synchronized (QuestionApiClient.class) {
                if (instance == null) {
                    instance = new QuestionApiClient();
                    apiService = RetrofitClient.create(ApiService.class);
                }
            }
        }
        return instance;
    }

    /**
     * Nothing is sent here; the request starts only when the caller enqueues or executes the
     * returned Call.
     */
    public Call request(String url) {
        apiService = RetrofitClient.create(ApiService.class);

        return apiService.get(url);
    }

    /**
     * The map is handed to getWithParams unchanged.
     */
    public Call requestWithParams(String url, HashMap<String, String > hashMap) {
        apiService = RetrofitClient.create(ApiService.class);

        return apiService.getWithParams(url, hashMap);
    }
}
