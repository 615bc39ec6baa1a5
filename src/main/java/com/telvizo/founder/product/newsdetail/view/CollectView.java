package com.telvizo.founder.product.newsdetail.view;

/**
 * Told about an article's favourite state: a request started, whether it is a favourite, and the
 * answer of adding or removing it ("true" on success, else the server's message or null).
 */
public interface CollectView {
    void onCollectResult(String result);


    void onCollectStatus(boolean collected);

    /**
     * 收藏请求开始
     */
    void onCollectStart();

}
