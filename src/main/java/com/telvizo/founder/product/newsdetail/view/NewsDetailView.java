package com.telvizo.founder.product.newsdetail.view;

/**
 * Told how an article's detail loads: the loaded detail (its bean), the request's outcome (failed
 * or not, with the cause and a message), and whether the progress and the content show.
 */
public interface NewsDetailView {

    void onDataLoaded(Object detail);

    void onRequestResult(boolean failed, Throwable t, String msg);

    void setContentVisible(boolean visible);
    
    void showMessage(String msg);

    void setProgressVisible(boolean visible);

}
