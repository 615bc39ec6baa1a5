package com.telvizo.founder.product.discovery.view;

import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;

/**
 * View for the discovery screen. Recommended and subscribed columns are delivered through separate
 * calls.
 */
public interface DiscoveryColumnView extends BaseView {
    void showRecommendedColumns(ArrayList<Column> columns);

    void showSubscribedColumns(ArrayList<Column> columns);

    /** The recommended columns of a chosen category are being loaded. */
    void showRecommendedLoading();

    void hideLoading();
}
