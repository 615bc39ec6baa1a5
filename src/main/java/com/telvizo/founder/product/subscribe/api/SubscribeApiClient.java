/*
 * Provides a lazily created singleton that turns URLs into Retrofit calls on ApiService. The
 * fetch, add and cancel methods return apiService.get(url), and postSubscribe wraps a JSONObject
 * in a JSON request body for apiService.post. Each method first assigns a new
 * RetrofitClient.create(ApiService.class) to the static apiService, so the service built in
 * getInstance is replaced on first use. The returned calls have not run yet; callers enqueue or
 * execute them.
 */
package com.telvizo.founder.product.subscribe.api;

import com.telvizo.founder.product.core.network.api.ApiService;
import com.telvizo.founder.product.core.network.api.RetrofitClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;

public class SubscribeApiClient {
     private static SubscribeApiClient instance;
     private static ApiService apiService;
     private SubscribeApiClient(){

    }
    
    /**
     * Creation happens under a lock on the class. The second null check stops two threads that
     * both saw null from each building an instance.
     */
    public static SubscribeApiClient getInstance() {
        if(instance == null) {
            synchronized (SubscribeApiClient.class) {
                if(instance == null) {
                    instance = new SubscribeApiClient();
                    apiService = RetrofitClient.create(ApiService.class);
                }
            }
        }
        return instance;
    }

	public Call addSubscribe(String url) {
        apiService = RetrofitClient.create(ApiService.class);
		return apiService.get(url);
	}
	public Call cancelSubscribe(String url) {
        apiService = RetrofitClient.create(ApiService.class);
		return apiService.get(url);
	}
	public Call fetchSubscribeList(String url) {
        apiService = RetrofitClient.create(ApiService.class);
		return apiService.get(url);
	}

	public Call fetchRecommendList(String url) {
        apiService = RetrofitClient.create(ApiService.class);
		return apiService.get(url);
	}

	public Call fetchSubscribeStatus(String url) {
        apiService = RetrofitClient.create(ApiService.class);
		return apiService.get(url);
	}

	public Call fetchSubscribeCount(String url) {
        apiService = RetrofitClient.create(ApiService.class);
		return apiService.get(url);
	}

	public Call postSubscribe(String url,JSONObject jsonObj) {
        apiService = RetrofitClient.create(ApiService.class);
		// The body is the JSON object's text, sent with an application/json UTF-8 content type.
		RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObj.toString());
	    return apiService.post(url, body);
	}
}
