/*
 * Callback for an asynchronous load: a result, an error, or a change in loading state.
 */
package com.telvizo.founder.product.digital.epaperhistory.callback;

/**
 * 加载回调接口
 */
public interface LoadCallback<T> {
    void onSuccess(T result);
    void onError(Throwable error);
    void onLoading(boolean isLoading);
}
