package com.telvizo.founder.product.welcome.view.base;

/**
 * What every screen a presenter drives can show: progress, an error message, a network error
 * and an exception message.
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void showError(String msg);

    void showNetError();

    void showException(String msg);
}
