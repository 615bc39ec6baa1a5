package com.telvizo.founder.product.tvOrbroadcast.view;

import com.telvizo.founder.product.tvOrbroadcast.bean.TelevisionDetailBean;

/**
 * The screen that TelevisionDetailPresenter fills with one channel's detail.
 */
public interface TelevisionDetailView {

    void getTelevisionDetailData(TelevisionDetailBean detail);

    void onError(String msg);
}
