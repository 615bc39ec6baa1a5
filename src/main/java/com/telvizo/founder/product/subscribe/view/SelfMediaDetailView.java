/*
 * Receives a loaded self-media detail bean to display.
 */
package com.telvizo.founder.product.subscribe.view;

import com.telvizo.founder.product.subscribe.bean.SelfMediaDetailBean;

public interface SelfMediaDetailView {
    void showDetail(SelfMediaDetailBean detail);
}
