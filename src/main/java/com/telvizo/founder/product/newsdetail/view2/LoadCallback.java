package com.telvizo.founder.product.newsdetail.view2;

/**
 * A live page's extra data: the live's data answer as text, and the number of users online.
 */
public interface LoadCallback {
    void onResult(String data);

    void showOnlineCount(int count);
}
