/*
 * Requests welcome data for an id through ColumnUrlBuilder's fetchWelcome call and passes the data
 * part of the parsed ResultBean to an ApiListener as a string. Unlike the other repositories, it
 * also checks the ResultBean's own success flag before calling onSuccess. A non-2xx status or a
 * network failure gives onError with null. The class is a lazily created singleton.
 */
package com.telvizo.founder.product.home.data;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.welcome.data.ColumnUrlBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeRepository {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile WelcomeRepository instance;
    public CacheManager cache = CacheManager.getInstance(ReaderApplication.instance);

    private WelcomeRepository() {
    }

    public static WelcomeRepository getInstance() {
        if (instance == null) {
            synchronized (WelcomeRepository.class) {
                if (instance == null) {
                    instance = new WelcomeRepository();
                }
            }
        }
        return instance;
    }

    public void loadWelcome(String id, final ApiListener listener) {
        if (listener != null) listener.onStart();
        ColumnUrlBuilder.getInstance().fetchWelcome(id).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        // The body's text form is parsed; the HTTP status alone does not decide
                        // success here.
                        ResultBean result = ResultBean.objectFromData(response.body().toString());
                        if (result != null) {
                            // All three conditions must hold: the result reports success, it
                            // carries data, and a listener is set.
                            if (result.isSuccess() && result.getData() != null && listener != null)
                                listener.onSuccess(result.getData().toString());
                        }
                    }
                } else {
                    if (listener != null) listener.onError(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) listener.onError(null);
            }
        });
    }
}
