package com.telvizo.founder.product.newsdetail.view2;

import com.telvizo.founder.product.newsdetail.bean.LivingResponse;
import com.telvizo.founder.product.welcome.view.base.BaseView;

/**
 * A live's post list: a loaded page, a hint that newer posts wait, and a reload when the live has
 * new posts.
 */
public interface LivingDetailView extends BaseView {

    void showLivingDetail(LivingResponse data);

    void showNewDataButton();

    void refreshList();
}
