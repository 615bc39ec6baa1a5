/*
 * Callback for one asynchronous load: onStart, then onSuccess or onError with a value.
 */
package com.telvizo.founder.product.digital.callback;

public interface ApiListener<T> {
    public void onStart();

    public void onError(T t);

    public void onSuccess(T t);

}
