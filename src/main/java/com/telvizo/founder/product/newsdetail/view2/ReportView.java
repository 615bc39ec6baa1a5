package com.telvizo.founder.product.newsdetail.view2;

import com.telvizo.founder.product.welcome.view.base.BaseView;

/**
 * Adds sign-up success, failure and request-error callbacks on top of BaseView.
 */
public interface ReportView extends BaseView{
    void showSuccess(String message);

    void showFailure(String message);

    void showRequestError(String message);
}
