package com.telvizo.founder.product.newsdetail.view;

/**
 * T is the detail type; failures carry the is3gOr4g flag, the cause and a message.
 */
public interface NewsDetailView<T> {

    void showData(T detail);

    void showFailure(boolean is3gOr4g, Throwable t, String msg);

    void setRefreshing(boolean refreshing);
    
    void showMessage(String msg);

    void setLoading(boolean loading);

}
