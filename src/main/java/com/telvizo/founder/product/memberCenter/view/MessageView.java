/*
 * View contract that displays a single text message.
 */
package com.telvizo.founder.product.memberCenter.view;

import com.telvizo.founder.product.welcome.view.base.BaseView;

public interface MessageView extends BaseView {
    void showMessage(String content);

}
