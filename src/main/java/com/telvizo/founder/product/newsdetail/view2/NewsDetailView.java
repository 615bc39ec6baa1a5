package com.telvizo.founder.product.newsdetail.view2;

import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;

/**
 * Title, images and content arrive through separate calls.
 */
public interface NewsDetailView extends BaseView {

    void showTitle(String title);

    void showImages(ArrayList<String> images);

    void showContent(String content);
}
