package com.telvizo.founder.product.newsdetail.view2;

/**
 * Progress arrives as an int, and success carries a style string.
 */
public interface LoadCallback {
    void onLoadSuccess(String style);

    void onLoadProgress(int progress);
}
