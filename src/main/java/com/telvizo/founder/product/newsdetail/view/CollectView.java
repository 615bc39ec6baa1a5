package com.telvizo.founder.product.newsdetail.view;

/**
 * Covers messages, the collected flag, and a change notice for collecting.
 */
public interface CollectView {
    void showMessage(String msg);


    void setCollected(boolean success);

    /**
     * 收藏状态变化
     */
    void onCollectChanged();

}
