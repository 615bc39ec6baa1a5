/*
 * Adds one callback whose boolean flag shows or hides a loading indicator.
 */
package com.telvizo.founder.product.comment.view;

import com.telvizo.founder.product.welcome.view.base.BaseView;

public interface ProgressView extends BaseView {
    void showLoading(boolean isShow);
}
