/*
 * A single callback that hands over a loaded WenJuanScoreBean.
 */
package com.telvizo.founder.product.newsdetail.view2;

import com.telvizo.founder.product.newsdetail.bean.WenJuanScoreBean;

public interface FocusActionListener {
    void onScoreLoaded(WenJuanScoreBean score);
}
