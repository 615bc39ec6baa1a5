package com.telvizo.founder.product.newsdetail.view2;

import com.telvizo.founder.product.welcome.view.base.BaseView;

/**
 * Adds report success, error and tip callbacks on top of BaseView.
 */
public interface ReportView extends BaseView{
    void onReportSuccess(String result);

    void onReportError(String message);

    void showReportTip(String message);
}
