package com.telvizo.founder.product.newsdetail.view2;

import com.telvizo.founder.product.newsdetail.bean.LivingResponse;
import com.telvizo.founder.product.welcome.view.base.BaseView;

/**
 * Unlike showLivingDetail, showLivingError carries no details.
 */
public interface LivingDetailView extends BaseView {

    void showLivingDetail(LivingResponse data);

    void showLivingError();
}
