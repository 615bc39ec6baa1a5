/*
 * Receives an ActivityDetailBean result to show, and a message to display as a toast.
 */
package com.telvizo.founder.product.newsdetail.view;

import com.telvizo.founder.product.newsdetail.bean.ActivityDetailBean;

public interface ActivityDetailView {


    void showActivityDetail(ActivityDetailBean result);

    void showToast(String message);
}
